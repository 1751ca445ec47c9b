/*
 * Asks the server to open the shoulder-mounted iron launcher's ammo menu for the stack in one
 * hand. The hand travels as an InteractionHand enum value, so encode and decode must name the same
 * enum type. handle runs ShoulderMountedIronLauncherItem.openMenu on the server's main thread for
 * the player who sent the packet, and nothing happens when there is no sender.
 */
package com.mellavel.borderzero.network;

import com.mellavel.borderzero.item.ShoulderMountedIronLauncherItem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.network.NetworkEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Client to server: open the launcher's ammo menu for the stack in this hand. Wire layout is the
 * hand as an enum.
 */
public record OpenShoulderMountedIronLauncherPacket(InteractionHand hand) {
    public static void encode(@NotNull OpenShoulderMountedIronLauncherPacket packet, @NotNull FriendlyByteBuf buffer) {
        // decode reads the value back by passing InteractionHand.class, so both sides agree on the
        // enum type.
        buffer.m_130068_(packet.hand());
    }

    public static @NotNull OpenShoulderMountedIronLauncherPacket decode(@NotNull FriendlyByteBuf buffer) {
        return new OpenShoulderMountedIronLauncherPacket(buffer.m_130066_(InteractionHand.class));
    }

    public static void handle(@NotNull OpenShoulderMountedIronLauncherPacket packet, @NotNull Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Opening a menu changes the player's container, so it is deferred to the main thread
        // rather than done on the network thread.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A missing sender means no menu is opened.
            if (player != null) {
                ShoulderMountedIronLauncherItem.openMenu(player, packet.hand());
            }
        });
        context.setPacketHandled(true);
    }
}
