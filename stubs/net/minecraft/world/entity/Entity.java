// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * An entity: level, position, motion, rotation, tags, fire, persistent data. A tick counts up
 * and burns; items, TNT and projectiles move by their motion (see moveByMotion), living
 * entities don't move by themselves.
 */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();

    protected Level level;
    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    protected final RandomSource f_19796_;
    protected final SynchedEntityData f_19804_;
    public int f_19797_;
    public float f_19789_;
    public boolean f_19812_;
    public float f_19859_;
    public float f_19860_;
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    public int f_19802_;
    private double x;
    private double y;
    private double z;
    private Vec3 position = Vec3.f_82478_;
    private BlockPos blockPosition = BlockPos.m_274561_(0, 0, 0);
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private boolean onGround;
    private boolean noGravity;
    private boolean silent;
    private boolean invulnerable;
    private int remainingFireTicks;
    private int airSupply = 300;
    private RemovalReason removalReason;
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19796_ = RandomSource.m_216335_(System.nanoTime() ^ id);
        this.uuid = new UUID(f_19796_.m_188505_(), f_19796_.m_188505_());
        this.dimensions = type != null ? type.m_20680_() : EntityDimensions.m_20395_(0.6F, 1.8F);
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0.0D, 0.0D, 0.0D);
        this.eyeHeight = this.m_6431_(Pose.STANDING, this.dimensions);
    }

    /** defineSynchedData */
    protected void m_8097_() {
    }

    // ---- identity and level ----

    public EntityType<?> m_6095_() {
        return type;
    }

    public int m_19879_() {
        return id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    public Level m_9236_() {
        return level;
    }

    /** Host part: moves the entity to another level (the level's own entity list is the level's business). */
    public void setLevel(Level level) {
        this.level = level;
    }

    @Nullable
    public MinecraftServer m_20194_() {
        return level == null ? null : level.m_7654_();
    }

    public DamageSources m_269291_() {
        return DAMAGE_SOURCES;
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    /** Forge: per-entity data kept across saves; the same tag on every call. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    // ---- position ----

    public Vec3 m_20182_() {
        return position;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public double m_20227_(double scale) {
        return y + m_20206_() * scale;
    }

    public double m_20188_() {
        return y + eyeHeight;
    }

    public Vec3 m_146892_() {
        return new Vec3(x, m_20188_(), z);
    }

    public BlockPos m_20183_() {
        return blockPosition;
    }

    public double m_20208_(double scale) {
        return x + m_20205_() * (2.0D * f_19796_.m_188500_() - 1.0D) * scale;
    }

    public double m_20187_() {
        return y + m_20206_() * f_19796_.m_188500_();
    }

    public double m_20262_(double scale) {
        return z + m_20205_() * (2.0D * f_19796_.m_188500_() - 1.0D) * scale;
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.position = new Vec3(x, y, z);
        this.blockPosition = BlockPos.m_274561_(x, y, z);
        this.bb = dimensions.m_20384_(x, y, z);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
        m_146922_(yRot);
        m_146926_(xRot);
        this.f_19859_ = yRot;
        this.f_19860_ = xRot;
    }

    public AABB m_20191_() {
        return bb;
    }

    public float m_20205_() {
        return dimensions.f_20377_;
    }

    public float m_20206_() {
        return dimensions.f_20378_;
    }

    protected float m_6431_(Pose pose, EntityDimensions dimensions) {
        return dimensions.f_20378_ * 0.85F;
    }

    public double m_20280_(Entity other) {
        return m_20275_(other.x, other.y, other.z);
    }

    public double m_20238_(Vec3 pos) {
        return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- rotation ----

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yRot) {
        if (Float.isFinite(yRot)) {
            this.yRot = yRot;
        }
    }

    public void m_146926_(float xRot) {
        if (Float.isFinite(xRot)) {
            this.xRot = xRot;
        }
    }

    public void m_5616_(float yHeadRot) {
    }

    public Vec3 m_20154_() {
        return m_20252_(1.0F);
    }

    public Vec3 m_20252_(float partialTick) {
        // The partial tick is ignored and the current rotation is used, unlike the game, which
        // blends the previous and current rotation when the partial tick is below 1.
        return Vec3.m_82498_(xRot, yRot);
    }

    // ---- motion ----

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    public boolean m_20068_() {
        return noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean m_20096_() {
        return onGround;
    }

    public boolean m_20147_() {
        return invulnerable;
    }

    // ---- fluids and fire ----

    public boolean m_20069_() {
        // This checks only the fluid at the block position, unlike the game, which reads a
        // touching-water flag refreshed each tick from the whole bounding box.
        return level != null && level.m_6425_(blockPosition).m_205070_(FluidTags.f_13131_);
    }

    public boolean m_204029_(TagKey<Fluid> fluid) {
        return level != null && level.m_6425_(BlockPos.m_274561_(x, m_20188_(), z)).m_205070_(fluid);
    }

    /** Forge: whether the entity stands in any fluid. */
    public boolean isInFluidType() {
        return level != null && !level.m_6425_(blockPosition).m_76178_();
    }

    public boolean m_6060_() {
        return remainingFireTicks > 0;
    }

    public int m_20094_() {
        return remainingFireTicks;
    }

    public void m_7311_(int ticks) {
        this.remainingFireTicks = ticks;
    }

    public void m_20254_(int seconds) {
        // Fire protection on armor does not shorten the burn here, unlike the game, which dampens
        // it for living entities.
        int ticks = seconds * 20;
        if (remainingFireTicks < ticks) {
            remainingFireTicks = ticks;
        }
    }

    public void m_20095_() {
        m_7311_(0);
    }

    public boolean m_5825_() {
        return type != null && type.m_20672_();
    }

    public int m_20146_() {
        return airSupply;
    }

    public void m_20301_(int air) {
        this.airSupply = air;
    }

    public int m_6062_() {
        return 300;
    }

    // ---- tags ----

    public Set<String> m_19880_() {
        return tags;
    }

    /** removeTag */
    public boolean m_20137_(String tag) {
        return tags.remove(tag);
    }

    // ---- vehicles (none here) ----

    public Entity m_20201_() {
        // This always returns the entity itself because this stub has no riding, while the game
        // climbs to the outermost vehicle; the dismount in m_8127_ is likewise empty here.
        return this;
    }

    public void m_8127_() {
    }

    // ---- state ----

    public boolean m_6084_() {
        return !m_213877_();
    }

    public boolean m_213877_() {
        return removalReason != null;
    }

    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
        }
    }

    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    public boolean m_5833_() {
        return false;
    }

    public boolean m_271807_() {
        return m_6084_() && m_6087_();
    }

    public boolean m_6087_() {
        return false;
    }

    public boolean m_6673_(DamageSource source) {
        // Only the two named damage types get past invulnerability here, while the game checks its
        // bypasses_invulnerability tag and also lets a creative player's damage through.
        return m_213877_() || invulnerable && !source.m_276093_(DamageTypes.key("out_of_world"))
                && !source.m_276093_(DamageTypes.key("generic_kill"));
    }

    /** hurt: plain entities take no damage. */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    // ---- sounds and events ----

    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (!silent && level != null) {
            level.m_6263_(null, x, y, z, sound, m_5720_(), volume, pitch);
        }
    }

    /**
     * This emits nothing here, unlike the game, which passes the event to nearby listeners such as
     * sculk sensors.
     */
    public void m_146850_(GameEvent event) {
    }

    // ---- ticking ----

    /** tick: one game tick. */
    public void m_8119_() {
        m_6075_();
    }

    /** baseTick: counters, fire and (for projectiles and such) movement. */
    public void m_6075_() {
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
        this.f_19859_ = yRot;
        this.f_19860_ = xRot;
        // Lava neither sets the entity on fire nor hurts it here, unlike the game's base tick.
        if (m_20069_()) {
            m_20095_();
        }
        if (remainingFireTicks > 0) {
            if (m_5825_()) {
                remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            } else {
                if (remainingFireTicks % 20 == 0 && level != null && !level.f_46443_) {
                    m_6469_(m_269291_().m_269387_(), 1.0F);
                }
                --remainingFireTicks;
            }
        }
        ++this.f_19797_;
        if (level != null && !level.f_46443_ && y < level.m_141937_() - 64) {
            m_6088_();
        }
    }

    /** onBelowWorld */
    protected void m_6088_() {
        m_146870_();
    }

    /** gravity per tick for {@link #moveByMotion()} */
    protected double gravity() {
        return 0.04D;
    }

    /**
     * Moves by the motion, then slows down by drag and gravity. Stops on the first non-air block
     * in the way (onGround when falling onto it).
     */
    protected void moveByMotion(float drag) {
        Vec3 motion = deltaMovement;
        if (!noGravity) {
            motion = motion.m_82520_(0.0D, -gravity(), 0.0D);
        }
        double nx = x + motion.f_82479_;
        double ny = y + motion.f_82480_;
        double nz = z + motion.f_82481_;
        boolean landed = false;
        if (level != null && motion.f_82480_ < 0.0D) {
            BlockPos below = BlockPos.m_274561_(nx, ny, nz);
            if (!level.m_8055_(below).m_60795_()) {
                ny = below.m_123342_() + 1.0D;
                landed = true;
            }
        }
        m_6034_(nx, ny, nz);
        this.onGround = landed;
        if (landed) {
            motion = new Vec3(motion.f_82479_ * 0.7D, 0.0D, motion.f_82481_ * 0.7D);
        }
        m_20256_(motion.m_82490_(drag));
    }

    // ---- saving ----

    public CompoundTag m_20240_(CompoundTag tag) {
        // Position, motion and rotation are written as separate PosX, MotionX, Yaw and Pitch keys
        // here, while the game writes the list tags Pos, Motion and Rotation. Tags is a compound
        // of booleans here, but a list of strings in the game.
        tag.m_128347_("PosX", x);
        tag.m_128347_("PosY", y);
        tag.m_128347_("PosZ", z);
        tag.m_128347_("MotionX", deltaMovement.f_82479_);
        tag.m_128347_("MotionY", deltaMovement.f_82480_);
        tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128405_("Air", airSupply);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128362_("UUID", uuid);
        if (silent) {
            tag.m_128379_("Silent", true);
        }
        if (noGravity) {
            tag.m_128379_("NoGravity", true);
        }
        if (!tags.isEmpty()) {
            CompoundTag tagSet = new CompoundTag();
            for (String entry : tags) {
                tagSet.m_128379_(entry, true);
            }
            tag.m_128365_("Tags", tagSet);
        }
        if (persistentData != null) {
            tag.m_128365_("ForgeData", persistentData.m_6426_());
        }
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        // Only this stub's own key layout is read, so a save in the game's layout, with Pos,
        // Motion and Rotation lists, leaves the position unchanged here.
        if (tag.m_128441_("PosX")) {
            m_6034_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"));
        }
        if (tag.m_128441_("MotionX")) {
            m_20334_(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        }
        if (tag.m_128441_("Yaw")) {
            m_146922_(tag.m_128457_("Yaw"));
            m_146926_(tag.m_128457_("Pitch"));
        }
        this.f_19789_ = tag.m_128457_("FallDistance");
        this.remainingFireTicks = tag.m_128451_("Fire");
        if (tag.m_128441_("Air")) {
            this.airSupply = tag.m_128451_("Air");
        }
        this.onGround = tag.m_128471_("OnGround");
        this.invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) {
            this.uuid = tag.m_128342_("UUID");
        }
        this.silent = tag.m_128471_("Silent");
        this.noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128441_("Tags")) {
            tags.clear();
            tags.addAll(tag.m_128469_("Tags").m_128431_());
        }
        if (tag.m_128441_("ForgeData")) {
            persistentData = tag.m_128469_("ForgeData");
        }
        m_7378_(tag);
    }

    /** readAdditionalSaveData */
    protected void m_7378_(CompoundTag tag) {
    }

    /** addAdditionalSaveData */
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + uuid + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }

    public enum RemovalReason {
        KILLED(true, false),
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }
    }
}
