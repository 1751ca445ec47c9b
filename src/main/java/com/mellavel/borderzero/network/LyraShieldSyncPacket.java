/*
 * Carries the Lyra prototype shield state from server to client as a flag, a float value and a
 * long depletedUntil, and on receipt hands them to LyraPrototypeShieldStatus.setClientState.
 */
package com.mellavel.borderzero.network;

import com.mellavel.borderzero.shield.LyraPrototypeShieldStatus;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.jetbrains.annotations.NotNull;

public record LyraShieldSyncPacket(boolean enabled, float shieldValue, long depletedUntil) {
    public static void encode(@NotNull LyraShieldSyncPacket packet, @NotNull FriendlyByteBuf buffer) {
        // The field order boolean, float, long must match decode exactly.
        buffer.writeBoolean(packet.enabled());
        buffer.writeFloat(packet.shieldValue());
        buffer.writeLong(packet.depletedUntil());
    }

    public static @NotNull LyraShieldSyncPacket decode(@NotNull FriendlyByteBuf buffer) {
        return new LyraShieldSyncPacket(buffer.readBoolean(), buffer.readFloat(), buffer.readLong());
    }

    public static void handle(@NotNull LyraShieldSyncPacket packet, @NotNull Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The update is queued on the context and runs only on the client dist; the packet is
        // marked handled either way.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
            () -> LyraPrototypeShieldStatus.setClientState(packet.enabled(), packet.shieldValue(), packet.depletedUntil())
        ));
        context.setPacketHandled(true);
    }
}
