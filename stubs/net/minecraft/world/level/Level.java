// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/**
 * A level: block states by position (air where nothing was set), its entities, time, game rules,
 * and the recorded sounds, particles, level events, explosions and loot chests.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ =
            ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));

    private static final RegistryAccess REGISTRY_ACCESS = new RegistryAccess();

    /** isClientSide (settable). */
    public boolean f_46443_;
    public final RandomSource f_46441_;
    /** The entities in this level, in the order they joined. */
    public final List<Entity> entities = new ArrayList<>();
    public final List<SoundRecord> sounds = new ArrayList<>();
    public final List<ParticleRecord> particles = new ArrayList<>();
    public final List<LevelEventRecord> levelEvents = new ArrayList<>();
    public final List<Explosion> explosions = new ArrayList<>();
    public final List<LootChest> lootChests = new ArrayList<>();
    /** The shared spawn position (getSharedSpawnPos). */
    public BlockPos sharedSpawnPos = new BlockPos(0, 64, 0);

    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final GameRules gameRules = new GameRules();
    private final Map<Long, TreeMap<Integer, BlockState>> columns = new HashMap<>();
    protected long gameTime;
    protected long dayTime;

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, boolean isClientSide) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.f_46443_ = isClientSide;
        // Seeded from the dimension key's hash, so every level of one dimension draws the same
        // sequence on every run, unlike the game's level random.
        this.f_46441_ = RandomSource.m_216335_(dimension.toString().hashCode());
    }

    /** registryAccess */
    public RegistryAccess m_9598_() {
        return REGISTRY_ACCESS;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** dimensionType */
    public DimensionType m_6042_() {
        return dimensionType;
    }

    /** getServer: null but on a server level. */
    public MinecraftServer m_7654_() {
        return null;
    }

    /** getGameRules */
    public GameRules m_46469_() {
        return gameRules;
    }

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    /** getSharedSpawnPos */
    public BlockPos m_220360_() {
        return sharedSpawnPos;
    }

    @Override
    public int m_141928_() {
        return dimensionType.height();
    }

    @Override
    public int m_141937_() {
        return dimensionType.minY();
    }

    /** getMaxLightLevel */
    public int m_7469_() {
        return 15;
    }

    // ---- blocks ----

    private static long column(int x, int z) {
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        TreeMap<Integer, BlockState> col = columns.get(column(pos.m_123341_(), pos.m_123343_()));
        BlockState state = col == null ? null : col.get(pos.m_123342_());
        // Any position with nothing set, including one outside the build height, reads as plain
        // air; the game returns void air outside the build height.
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151562_(pos.m_123342_())) {
            return false;
        }
        long key = column(pos.m_123341_(), pos.m_123343_());
        // Only the default air state clears a cell, and cave air is stored like any other state.
        // Flags are ignored, so no neighbour updates or block callbacks run, and true comes back
        // even when the state is unchanged, where the game returns false.
        if (state == Blocks.f_50016_.m_49966_()) {
            TreeMap<Integer, BlockState> col = columns.get(key);
            if (col != null) {
                col.remove(pos.m_123342_());
            }
        } else {
            columns.computeIfAbsent(key, k -> new TreeMap<>()).put(pos.m_123342_(), state);
        }
        return true;
    }

    /** setBlockAndUpdate */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    /** isEmptyBlock */
    public boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    /** isLoaded: every position inside the build height is loaded. */
    public boolean m_46749_(BlockPos pos) {
        return !m_151562_(pos.m_123342_());
    }

    /** hasChunk */
    public boolean m_7232_(int chunkX, int chunkZ) {
        return true;
    }

    /** getChunk */
    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        // Each call builds a new chunk object, while the game hands back the loaded chunk, so two
        // calls never give the same instance.
        return new LevelChunk(this, new ChunkPos(chunkX, chunkZ));
    }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        TreeMap<Integer, BlockState> col = columns.get(column(x, z));
        if (col != null) {
            for (Map.Entry<Integer, BlockState> entry : col.descendingMap().entrySet()) {
                BlockState state = entry.getValue();
                // Every heightmap type but WORLD_SURFACE_WG counts a block with a collision shape
                // or a fluid, so types the game tells apart, such as the ocean-floor and no-leaves
                // kinds, give one height here.
                boolean counts = type == Heightmap.Types.WORLD_SURFACE_WG
                        ? !state.m_60795_()
                        : !state.m_60812_(this, new BlockPos(x, entry.getKey(), z)).m_83281_()
                                || !state.m_60819_().m_76178_();
                if (counts) {
                    return entry.getKey() + 1;
                }
            }
        }
        return m_141937_();
    }

    private boolean collides(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        // Any non-empty collision shape fills the whole cell here, whereas the game tests the
        // shape's own boxes, so a partial block blocks its full cube.
        return !m_8055_(pos).m_60812_(this, pos).m_83281_();
    }

    /** noCollision(box): no colliding block inside the box (entities are not counted). */
    public boolean m_45772_(AABB box) {
        int x0 = (int) Math.floor(box.f_82288_), x1 = (int) Math.floor(box.f_82291_ - 1.0E-7D);
        int y0 = (int) Math.floor(box.f_82289_), y1 = (int) Math.floor(box.f_82292_ - 1.0E-7D);
        int z0 = (int) Math.floor(box.f_82290_), z1 = (int) Math.floor(box.f_82293_ - 1.0E-7D);
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    if (collides(x, y, z)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** noCollision(entity, box) */
    public boolean m_45756_(Entity entity, AABB box) {
        // The entity is ignored; the game also checks collisions with other entities and the world
        // border.
        return m_45772_(box);
    }

    /** clip: the first colliding block cell along the segment, or a miss at its end. */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.from;
        Vec3 to = context.to;
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        int ex = (int) Math.floor(to.f_82479_), ey = (int) Math.floor(to.f_82480_), ez = (int) Math.floor(to.f_82481_);
        int sx = Double.compare(dx, 0.0D), sy = Double.compare(dy, 0.0D), sz = Double.compare(dz, 0.0D);
        double tdx = sx == 0 ? Double.MAX_VALUE : Math.abs(1.0D / dx);
        double tdy = sy == 0 ? Double.MAX_VALUE : Math.abs(1.0D / dy);
        double tdz = sz == 0 ? Double.MAX_VALUE : Math.abs(1.0D / dz);
        double tx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? 1.0D - frac(from.f_82479_) : frac(from.f_82479_));
        double ty = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? 1.0D - frac(from.f_82480_) : frac(from.f_82480_));
        double tz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? 1.0D - frac(from.f_82481_) : frac(from.f_82481_));
        int steps = Math.abs(ex - x) + Math.abs(ey - y) + Math.abs(ez - z);
        for (int i = 0; i <= steps; i++) {
            if (collides(x, y, z)) {
                // The hit is tested against the whole unit cube rather than the block's shape, and
                // the context's block, fluid and entity settings play no part.
                Optional<Vec3> hit = new AABB(x, y, z, x + 1, y + 1, z + 1).m_82371_(from, to);
                if (hit.isPresent()) {
                    Vec3 h = hit.get();
                    return new BlockHitResult(h, faceOf(h, x, y, z, sx, sy, sz), new BlockPos(x, y, z), false);
                }
            }
            if (tx <= ty && tx <= tz) {
                x += sx;
                tx += tdx;
            } else if (ty <= tz) {
                y += sy;
                ty += tdy;
            } else {
                z += sz;
                tz += tdz;
            }
        }
        Direction missFace = Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) >= Math.abs(dz)
                ? (dx > 0 ? Direction.WEST : Direction.EAST)
                : Math.abs(dy) >= Math.abs(dz) ? (dy > 0 ? Direction.DOWN : Direction.UP)
                : (dz > 0 ? Direction.NORTH : Direction.SOUTH);
        return BlockHitResult.m_82426_(to, missFace, BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
    }

    private static double frac(double v) {
        return v - Math.floor(v);
    }

    private static Direction faceOf(Vec3 h, int x, int y, int z, int sx, int sy, int sz) {
        double e = 1.0E-7D;
        if (sx > 0 && Math.abs(h.f_82479_ - x) < e) return Direction.WEST;
        if (sx < 0 && Math.abs(h.f_82479_ - (x + 1)) < e) return Direction.EAST;
        if (sy > 0 && Math.abs(h.f_82480_ - y) < e) return Direction.DOWN;
        if (sy < 0 && Math.abs(h.f_82480_ - (y + 1)) < e) return Direction.UP;
        if (sz > 0 && Math.abs(h.f_82481_ - z) < e) return Direction.NORTH;
        return Direction.SOUTH;
    }

    // ---- entities ----

    /** addFreshEntity: posts EntityJoinLevelEvent; a cancelled event keeps the entity out. */
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_()) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        // Adding an entity already in the list returns true without a second copy, whereas the
        // game's server level refuses a duplicate with false.
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
        return true;
    }

    /** getEntitiesOfClass(class, box, predicate) */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : new ArrayList<>(entities)) {
            if (type.isInstance(entity) && !entity.m_213877_() && entity.m_20191_().m_82381_(box)) {
                T t = type.cast(entity);
                if (predicate.test(t)) {
                    found.add(t);
                }
            }
        }
        return found;
    }

    /** getEntitiesOfClass(class, box): spectators are left out. */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, entity -> !entity.m_5833_());
    }

    // ---- recorded effects ----

    /** playSound at a position */
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        sounds.add(new SoundRecord(player, x, y, z, sound, source, volume, pitch));
    }

    /** playSound at a block's centre */
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, sound, source,
                volume, pitch);
    }

    /** addParticle (recorded with count 1 and the velocity as the spread). */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed,
            double zSpeed) {
        particles.add(new ParticleRecord(particle, x, y, z, 1, xSpeed, ySpeed, zSpeed, 0.0D));
    }

    /** levelEvent */
    public void m_46796_(int type, BlockPos pos, int data) {
        levelEvents.add(new LevelEventRecord(type, pos, data));
    }

    /** explode: recorded, nothing is broken or hurt. */
    public Explosion m_254849_(Entity source, double x, double y, double z, float radius,
            ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius, interaction);
        explosions.add(explosion);
        return explosion;
    }

    public enum ExplosionInteraction {
        TNT
    }

    public record SoundRecord(Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
    }

    public record ParticleRecord(ParticleOptions particle, double x, double y, double z, int count, double xDist,
            double yDist, double zDist, double speed) {
    }

    public record LevelEventRecord(int type, BlockPos pos, int data) {
    }

    /** A chest placed by a structure with its loot table (the chest's block entity data). */
    public record LootChest(BlockPos pos, ResourceLocation lootTable, long seed) {
    }
}
