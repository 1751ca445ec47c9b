// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.server.level;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;

/** A server level of a stand-in server (isClientSide false). */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType dimensionType) {
        super(dimension, dimensionType, false);
        this.server = server;
        File root = server.m_129843_(LevelResource.f_78182_).toFile();
        File folder = dimension == Level.f_46428_ ? root
                : new File(root, "dimensions/" + dimension.m_135782_().getNamespace() + "/" + dimension.m_135782_().getPath());
        this.dataStorage = new DimensionDataStorage(new File(folder, "data"));
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    /** Game rules are the server's. */
    @Override
    public GameRules m_46469_() {
        return server.m_129900_();
    }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** getChunkSource */
    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    /** players */
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof ServerPlayer player && !player.m_213877_()) {
                players.add(player);
            }
        }
        return players;
    }

    /** getEntity(uuid) */
    public Entity m_8791_(UUID uuid) {
        for (Entity entity : entities) {
            if (uuid.equals(entity.m_20148_()) && !entity.m_213877_()) {
                return entity;
            }
        }
        return null;
    }

    /** sendParticles: recorded; answers the number of players in the level. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double xDist,
            double yDist, double zDist, double speed) {
        particles.add(new ParticleRecord(particle, x, y, z, count, xDist, yDist, zDist, speed));
        return m_6907_().size();
    }

    /** One level tick: time advances, then each entity present at the start of the tick ticks once; removed ones leave. */
    public void tick(BooleanSupplier haveTime) {
        gameTime++;
        dayTime++;
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.m_213877_() && entity.m_9236_() == this && entities.contains(entity)) {
                entity.m_8119_();
            }
        }
        entities.removeIf(Entity::m_213877_);
    }
}
