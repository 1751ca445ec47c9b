/*
 * Sends one float health value from the server to a player and, on the client only, passes it to
 * NanoRiftHealthHudSyncClient.refresh through the queued work.
 */
package com.mellavel.borderzero.network;

import com.mellavel.borderzero.client.NanoRiftHealthHudSyncClient;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.jetbrains.annotations.NotNull;

public record NanoRiftHealthHudSyncPacket(float health) {
    public static void encode(@NotNull NanoRiftHealthHudSyncPacket packet, @NotNull FriendlyByteBuf buffer) {
        // A single float is written and read, so encode and decode stay in step.
        buffer.writeFloat(packet.health());
    }

    public static @NotNull NanoRiftHealthHudSyncPacket decode(@NotNull FriendlyByteBuf buffer) {
        return new NanoRiftHealthHudSyncPacket(buffer.readFloat());
    }

    public static void handle(@NotNull NanoRiftHealthHudSyncPacket packet, @NotNull Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
            () -> NanoRiftHealthHudSyncClient.refresh(packet.health())
        ));
        // The packet is marked handled on both dists, even where the client-only refresh is
        // skipped.
        context.setPacketHandled(true);
    }
}
