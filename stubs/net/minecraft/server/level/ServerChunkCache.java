// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ServerChunkCache {
    private final ServerLevel level;

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** broadcastAndSend: to every player of the level (the entity itself included when it is one). */
    public void m_8394_(Entity entity, Packet<?> packet) {
        for (ServerPlayer player : level.m_6907_()) {
            if (player.f_8906_ != null) {
                player.f_8906_.m_9829_(packet);
            }
        }
    }
}
