/*
 * Carries the jump key's state from client to server and stores it for the sending player through
 * DustLightThrusterItem.setJumpDown. encode and decode must stay in step, one writeBoolean against
 * one readBoolean. handle defers the store to the server's main thread and marks the packet
 * handled at once.
 */
package com.mellavel.borderzero.network;

import com.mellavel.borderzero.item.DustLightThrusterItem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Client to server: the jump key's state for the dust light thruster. Wire layout is one boolean.
 */
public record DustLightThrusterInputPacket(boolean jumpDown) {
    public static void encode(@NotNull DustLightThrusterInputPacket packet, @NotNull FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.jumpDown());
    }

    public static @NotNull DustLightThrusterInputPacket decode(@NotNull FriendlyByteBuf buffer) {
        return new DustLightThrusterInputPacket(buffer.readBoolean());
    }

    public static void handle(@NotNull DustLightThrusterInputPacket packet, @NotNull Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The store is queued instead of done on the network thread, so the item's player state is
        // changed only on the main thread.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // With no sending server player the packet is dropped and nothing is stored.
            if (player != null) {
                DustLightThrusterItem.setJumpDown(player, packet.jumpDown());
            }
        });
        // The packet is marked handled right away, before the queued work has run.
        context.setPacketHandled(true);
    }
}
