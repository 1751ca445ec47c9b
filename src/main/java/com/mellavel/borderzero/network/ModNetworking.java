/*
 * Owns the single border_zero:main SimpleChannel, registers five packet types and wraps sending
 * them. register must run before any send. Packet ids come from a static counter, so each type's
 * id is its registration position, 0 to 4, and both sides must register in the same order. Two
 * packets go from client to server (thruster input and opening the launcher), and three go from
 * the server to a single player (Lyra shield, health HUD and nano shield).
 */
package com.mellavel.borderzero.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import org.jetbrains.annotations.NotNull;

public final class ModNetworking {
    private static final String PROTOCOL_VERSION = "3";
    private static int packetId = 0;

    /**
     * Both the client and server predicates accept only an exact match of this string, so a peer
     * with any other version is rejected.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        ResourceLocation.fromNamespaceAndPath("border_zero", "main"),
        () -> PROTOCOL_VERSION,
        version -> PROTOCOL_VERSION.equals(version),
        version -> PROTOCOL_VERSION.equals(version)
    );

    private ModNetworking() {
    }

    public static void register() {
        // Order matters: DustLightThrusterInputPacket gets id 0, the launcher packet 1,
        // LyraShieldSyncPacket 2, NanoRiftHealthHudSyncPacket 3 and NanoShieldSyncPacket 4.
        // Inserting a new type in the middle shifts every later id.
        CHANNEL.messageBuilder(DustLightThrusterInputPacket.class, nextPacketId(), NetworkDirection.PLAY_TO_SERVER)
            .encoder(DustLightThrusterInputPacket::encode)
            .decoder(DustLightThrusterInputPacket::decode)
            .consumerMainThread(DustLightThrusterInputPacket::handle)
            .add();
        CHANNEL.messageBuilder(OpenShoulderMountedIronLauncherPacket.class, nextPacketId(), NetworkDirection.PLAY_TO_SERVER)
            .encoder(OpenShoulderMountedIronLauncherPacket::encode)
            .decoder(OpenShoulderMountedIronLauncherPacket::decode)
            .consumerMainThread(OpenShoulderMountedIronLauncherPacket::handle)
            .add();
        CHANNEL.messageBuilder(LyraShieldSyncPacket.class, nextPacketId(), NetworkDirection.PLAY_TO_CLIENT)
            .encoder(LyraShieldSyncPacket::encode)
            .decoder(LyraShieldSyncPacket::decode)
            .consumerMainThread(LyraShieldSyncPacket::handle)
            .add();
        CHANNEL.messageBuilder(NanoRiftHealthHudSyncPacket.class, nextPacketId(), NetworkDirection.PLAY_TO_CLIENT)
            .encoder(NanoRiftHealthHudSyncPacket::encode)
            .decoder(NanoRiftHealthHudSyncPacket::decode)
            .consumerMainThread(NanoRiftHealthHudSyncPacket::handle)
            .add();
        CHANNEL.messageBuilder(NanoShieldSyncPacket.class, nextPacketId(), NetworkDirection.PLAY_TO_CLIENT)
            .encoder(NanoShieldSyncPacket::encode)
            .decoder(NanoShieldSyncPacket::decode)
            .consumerMainThread(NanoShieldSyncPacket::handle)
            .add();
    }

    public static void sendDustLightThrusterInput(boolean jumpDown) {
        CHANNEL.sendToServer(new DustLightThrusterInputPacket(jumpDown));
    }

    public static void sendOpenShoulderMountedIronLauncher(@NotNull InteractionHand hand) {
        CHANNEL.sendToServer(new OpenShoulderMountedIronLauncherPacket(hand));
    }

    public static void sendLyraShieldSync(@NotNull ServerPlayer player, boolean enabled, float shieldValue, long depletedUntil) {
        // PacketDistributor.PLAYER targets only this player, so other clients never receive the
        // state.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new LyraShieldSyncPacket(enabled, shieldValue, depletedUntil));
    }

    public static void sendNanoRiftHealthHudSync(@NotNull ServerPlayer player) {
        // The value sent is read from the player's m_21223_ at the time of the call.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new NanoRiftHealthHudSyncPacket(player.m_21223_()));
    }

    public static void sendNanoShieldSync(@NotNull ServerPlayer player, boolean enabled, float shieldValue, long depletedUntil) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new NanoShieldSyncPacket(enabled, shieldValue, depletedUntil));
    }

    private static int nextPacketId() {
        // The post-increment returns the current value before adding one, so the first id is 0.
        return packetId++;
    }
}
