// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

/** A player's connection: the packets sent to the player are kept in order. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    /** Every packet sent to this player. */
    public final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** send */
    public void m_9829_(Packet<?> packet) {
        sent.add(packet);
    }
}
