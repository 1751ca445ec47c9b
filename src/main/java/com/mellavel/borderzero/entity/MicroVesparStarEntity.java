/*
 * Runs a flying neutral mob that hunts monsters within 48 blocks and fires a ray at its target on
 * a cooldown. It turns on a player only after that player has really damaged it. Server ticks
 * drive everything in a fixed order: anger bookkeeping, target scanning, dropping invalid targets,
 * locking the view, firing, then leash following. Two synced values, an angry flag and a locked
 * pitch, carry the server's state to the client animation controller and model. Player hostility
 * needs three fields to agree: the recorded legitimate UUID, the NeutralMob anger UUID and a
 * remaining anger time above zero.
 */
package com.mellavel.borderzero.entity;

import com.mellavel.borderzero.combat.BlasterRayAttack;
import com.mellavel.borderzero.entity.ai.MicroVesparStarCircleTargetGoal;
import com.mellavel.borderzero.entity.ai.MicroVesparStarWanderGoal;
import com.mellavel.borderzero.registry.ModSoundEvents;

import java.util.Comparator;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.util.TimeUtil;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * 微型星神实体。
 */
public class MicroVesparStarEntity extends FlyingMob implements NeutralMob, GeoEntity {
    /**
     * 同步到客户端的攻击状态。
     */
    private static final EntityDataAccessor<Boolean> DATA_ANGRY =
            SynchedEntityData.m_135353_(MicroVesparStarEntity.class, EntityDataSerializers.f_135035_);
    /**
     * 同步到客户端的锁定俯仰角，用于头部看几何中心时让微型星神模型上下点头。
     */
    private static final EntityDataAccessor<Float> DATA_LOCKED_LOOK_PITCH =
            SynchedEntityData.m_135353_(MicroVesparStarEntity.class, EntityDataSerializers.f_135029_);
    /**
     * 血之星光肢射击的默认冷却 tick 数。
     */
    private static final int ATTACK_COOLDOWN_TICKS = 50;

    /**
     * 主动索敌范围；超出该距离的怪物不会被锁定。
     */
    private static final double TARGET_SCAN_RANGE = 48.0D;
    /**
     * 血之星光肢射击也使用同一个射程。
     */
    private static final double RAY_ATTACK_RANGE = TARGET_SCAN_RANGE;
    /**
     * 血之星光肢默认造成 5 点伤害。
     */
    private static final float RAY_ATTACK_DAMAGE = 5.0F;

    /**
     * 拴绳时的默认目标距离，单位为方块。
     */
    private static final double LEASH_FOLLOW_DISTANCE = 10.0D;
    /**
     * 拴绳追随默认按 {@code 0.8 × 2} 的速度接近目标。
     */
    private static final double LEASH_FOLLOW_SPEED = 0.8D * 2.0D;
    /**
     * 距离过远时直接给实体施加向目标附近的牵引速度。
     */
    private static final double LEASH_FORCE_PULL_DISTANCE = 14.0D;
    /**
     * 自定义微型星神的瞄准与拴绳中心使用视觉中心，而不是眼睛高度。
     */
    private static final double CENTER_HEIGHT_RATIO = 0.5D;
    /**
     * 头部锁定目标时的最大偏航角转速。
     */
    private static final float LOCK_YAW_SPEED = 180.0F;
    /**
     * 头部锁定目标时的最大俯仰角转速。
     */
    private static final float LOCK_PITCH_SPEED = 180.0F;
    /**
     * 点头时允许的最大俯仰角，避免模型头部转成难以理解的姿态。
     */
    private static final float MAX_LOCKED_PITCH = 75.0F;

    /**
     * 离最近玩家超过该距离时允许移除本实体。
     */
    private static final double DESPAWN_DISTANCE = 128.0D;

    /**
     * A random range that m_6825_ samples each time anger is refreshed; the drawn value becomes
     * remainingPersistentAngerTime.
     */
    private static final UniformInt PERSISTENT_ANGER_TIME = TimeUtil.m_145020_(20, 39);
    private static final RawAnimation ROLL_ANIMATION = RawAnimation.begin().thenLoop("animation.micro_vespar_star.roll");
    private static final RawAnimation ANGRY_ANIMATION = RawAnimation.begin().thenLoop("animation.micro_vespar_star.angry");

    /**
     * Per-instance GeckoLib cache returned from getAnimatableInstanceCache for the animation
     * controller.
     */
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Counted down by the NeutralMob helper called each server tick; at zero, both player-anger
     * checks fail.
     */
    private int remainingPersistentAngerTime;
    @Nullable
    private UUID persistentAngerTarget;
    /**
     * 真实伤害过本实体的玩家 UUID。
     */
    @Nullable
    private UUID legitimatePlayerAngerTarget;
    /**
     * 当前血之星光肢冷却 tick 数。
     */
    private int rayAttackCooldown = ATTACK_COOLDOWN_TICKS;
    /**
     * 自动索敌冷却 tick 数，避免每 tick 扫描实体。
     */
    private int targetScanCooldown = 0;

    public MicroVesparStarEntity(@NotNull EntityType<? extends FlyingMob> type, @NotNull Level level) {
        super(type, level);
        // Swaps in a flying move control, which tickLeashFollow also drives directly through
        // m_21566_.
        this.f_21342_ = new FlyingMoveControl(this, 20, true);
        // The same call is repeated at the start of every tick in m_8119_.
        this.m_20242_(true);
        // A cost of -1 for water and both fire node types keeps flying paths out of them.
        this.m_21441_(BlockPathTypes.WATER, -1.0F);
        this.m_21441_(BlockPathTypes.DANGER_FIRE, -1.0F);
        this.m_21441_(BlockPathTypes.DAMAGE_FIRE, -1.0F);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Both synced values must be registered here with their starting values (not angry, pitch
        // 0) before any get or set on them.
        this.f_19804_.m_135372_(DATA_ANGRY, false);
        this.f_19804_.m_135372_(DATA_LOCKED_LOOK_PITCH, 0.0F);
    }

    /**
     * @return 当前是否处于攻击状态。
     */
    public boolean isAngryAnimationActive() {
        return this.f_19804_.m_135370_(DATA_ANGRY);
    }

    /**
     * 同步攻击状态，客户端据此切换攻击动画和粒子表现。
     *
     * @param angry 是否正在攻击或已锁定目标。
     */
    private void setAngryAnimationActive(boolean angry) {
        this.f_19804_.m_135381_(DATA_ANGRY, angry);
    }

    /**
     * @return 微型星神当前需要额外渲染的头部俯仰角。
     */
    public float getLockedLookPitch() {
        return this.f_19804_.m_135370_(DATA_LOCKED_LOOK_PITCH);
    }

    /**
     * 由服务端同步锁定时的俯仰角，客户端视线对准框架使用该角度保持和实体头部一致。
     *
     * @param pitch 服务端计算出的头部俯仰角。
     */
    private void setLockedLookPitch(float pitch) {
        this.f_19804_.m_135381_(DATA_LOCKED_LOOK_PITCH, pitch);
    }

    /**
     * 微型星神的真实视线/拴绳位置位于模型的几何中心。
     *
     * @return 世界坐标中的模型中心点。
     */
    @NotNull
    public Vec3 getCenterLookPosition() {
        return m_20182_().m_82520_(0.0D, m_20206_() * CENTER_HEIGHT_RATIO, 0.0D);
    }

    /**
     * 使用模型中心作为起点锁定水平朝向，使视线方向与血之星光肢射击方向一致。
     *
     * @param target 正在攻击的目标，目标自身仍使用标准真实眼睛高度。
     */
    private void lockLookAtTarget(@NotNull LivingEntity target) {
        Vec3 start = getCenterLookPosition();
        // The start point is the model centre, but the end point is the target's eye position, so
        // the computed direction matches the ray fired from getCenterLookPosition.
        Vec3 end = target.m_146892_();
        Vec3 direction = end.m_82546_(start);
        double dx = direction.f_82479_;
        double dy = direction.f_82480_;
        double dz = direction.f_82481_;
        double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
        // atan2 of (dz, dx) in degrees minus 90 gives the yaw; for example, a target straight
        // along +z (dx 0, dz 10) gives 90 - 90 = 0.
        float targetYaw = (float) (Mth.m_14136_(dz, dx) * (180.0F / (float) Math.PI)) - 90.0F;
        // The pitch is negated so that looking down is positive: dy -5 over a horizontal 10 gives
        // atan2 ≈ -26.6°, so the pitch is +26.6, kept within ±75 on the next line.
        float targetPitch = (float) -(Mth.m_14136_(dy, horizontalDistance) * (180.0F / (float) Math.PI));
        targetPitch = Mth.m_14036_(targetPitch, -MAX_LOCKED_PITCH, MAX_LOCKED_PITCH);

        // Each turn is capped at LOCK_YAW_SPEED or LOCK_PITCH_SPEED degrees, both 180, from the
        // current angle.
        float lockedYaw = Mth.m_14148_(m_146908_(), targetYaw, LOCK_YAW_SPEED);
        float lockedPitch = Mth.m_14148_(m_146909_(), targetPitch, LOCK_PITCH_SPEED);

        // The yaw is written into the entity, head, body and previous-tick rotation fields so they
        // all agree on one angle this tick.
        m_146922_(lockedYaw);
        m_146926_(lockedPitch);
        m_5616_(lockedYaw);
        f_20883_ = lockedYaw;
        f_20884_ = lockedYaw;
        f_19859_ = lockedYaw;
        f_19860_ = lockedPitch;
        f_20886_ = lockedYaw;
        f_20885_ = lockedYaw;
        // The pitch is synced separately so the client model can nod by the same angle the server
        // aimed with.
        setLockedLookPitch(lockedPitch);
    }

    /**
     * 目标消失时清除锁定俯仰角。
     */
    private void clearLockedLook() {
        setLockedLookPitch(0.0F);
    }

    /**
     * 判断玩家是否可以被微型星神普通索敌。
     *
     * @param player 待判定玩家。
     * @return true 表示既不是创造也不是旁观状态。
     */
    private boolean canTargetPlayer(@NotNull Player player) {
        return !player.m_7500_() && !player.m_5833_();
    }

    /**
     * 判断玩家 UUID 是否来自真实敌对并已加入本实体记录。
     *
     * @param player 待判定玩家。
     * @return true 表示该玩家是合法敌对并且仍在愤怒倒计时内。
     */
    private boolean isLegitimatePlayerAngerTarget(@NotNull Player player) {
        UUID playerUuid = player.m_20148_();
        // All conditions must hold: a creative or spectator player never passes, and a player
        // whose anger time has run out fails even if both UUIDs still match.
        return this.canTargetPlayer(player)
                && this.legitimatePlayerAngerTarget != null
                && this.legitimatePlayerAngerTarget.equals(playerUuid)
                && this.persistentAngerTarget != null
                && this.persistentAngerTarget.equals(playerUuid)
                && this.remainingPersistentAngerTime > 0;
    }

    /**
     * 记录一次真实的玩家敌对来源，并刷新持续愤怒。
     *
     * @param player 造成入站伤害的可锁定玩家。
     */
    private void markLegitimatePlayerAngerTarget(@NotNull Player player) {
        UUID playerUuid = player.m_20148_();
        this.legitimatePlayerAngerTarget = playerUuid;
        // Setting the anger UUID and then drawing a fresh anger time is what makes
        // isLegitimatePlayerAngerTarget pass for this player.
        this.m_6925_(playerUuid);
        this.m_6825_();
    }

    /**
     * 清理已过期或愤怒目标已更换的玩家敌对记录。
     */
    private void clearLegitimatePlayerAngerTargetIfExpired() {
        if (this.legitimatePlayerAngerTarget == null) {
            return;
        }

        // While anger is active, the record survives only if it names the same player as the anger
        // target; once anger has expired or has no target, it is dropped on the next line.
        if (this.persistentAngerTarget != null && this.remainingPersistentAngerTime > 0) {
            if (!this.legitimatePlayerAngerTarget.equals(this.persistentAngerTarget)) {
                this.legitimatePlayerAngerTarget = null;
            }
            return;
        }

        this.legitimatePlayerAngerTarget = null;
    }

    /**
     * 普通目标选择只允许真实敌对玩家成为锁定目标。
     *
     * @param target 即将锁定的目标。
     */
    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        // Players pass the gate only if they are legitimate anger targets; null and non-player
        // targets always go through to the parent.
        if (target instanceof Player player && !this.isLegitimatePlayerAngerTarget(player)) {
            return;
        }
        super.m_6710_(target);
    }

    /**
     * 未被拴住时允许玩家拴上本实体。
     *
     * @param player 尝试拴绳的玩家。
     * @return true 表示当前可以被拴住。
     */
    @Override
    public boolean m_6573_(@NotNull Player player) {
        // Only an unleashed entity can be leashed, so a second leash attempt is refused.
        return !this.m_21523_();
    }

    /**
     * 被拴住时保持在持有者约 10 格外，距离过远时额外施加牵引速度。
     */
    private void tickLeashFollow() {
        if (this.m_9236_().f_46443_) {
            return;
        }

        if (!this.m_21523_()) {
            return;
        }

        Entity leashHolder = this.m_21524_();
        if (leashHolder == null || !leashHolder.m_6084_()) {
            return;
        }

        double distanceSqr = this.m_20280_(leashHolder);
        double followDistanceSqr = LEASH_FOLLOW_DISTANCE * LEASH_FOLLOW_DISTANCE;

        // Navigation is stopped every tick while leashed, even inside the follow distance, so goal
        // paths never pull against the leash.
        this.m_21573_().m_26573_();

        // The squared distances are compared: within 10 blocks (100) nothing moves.
        if (distanceSqr <= followDistanceSqr) {
            return;
        }

        Vec3 holderPos = leashHolder.m_20182_().m_82520_(0.0D, leashHolder.m_20206_() * CENTER_HEIGHT_RATIO, 0.0D);
        Vec3 mobPos = this.m_20182_().m_82520_(0.0D, this.m_20206_() * CENTER_HEIGHT_RATIO, 0.0D);
        Vec3 holderToMob = mobPos.m_82546_(holderPos);
        // If the two centres are almost on top of each other (squared length below 1e-4), the
        // direction cannot be normalised, so the reverse of the holder's facing is used.
        if (holderToMob.m_82556_() < 1.0E-4D) {
            holderToMob = Vec3.m_82498_(0.0F, leashHolder.m_146908_()).m_82490_(-1.0D);
        } else {
            holderToMob = holderToMob.m_82541_();
        }

        // The move target is the point on the holder-to-mob line exactly 10 blocks from the
        // holder: at 12 blocks away, the mob is steered 2 blocks inward at speed 1.6.
        Vec3 followPos = holderPos.m_82549_(holderToMob.m_82490_(LEASH_FOLLOW_DISTANCE));
        this.m_21566_().m_6849_(followPos.f_82479_, followPos.f_82480_, followPos.f_82481_, LEASH_FOLLOW_SPEED);

        // Beyond 14 blocks (squared 196), 0.08 of velocity toward the follow point is added each
        // tick on top of the steering; at 12 blocks only steering applies, at 15 both apply.
        if (distanceSqr > LEASH_FORCE_PULL_DISTANCE * LEASH_FORCE_PULL_DISTANCE) {
            Vec3 pull = followPos.m_82546_(mobPos);
            if (pull.m_82556_() > 1.0E-4D) {
                Vec3 pullMotion = pull.m_82541_().m_82490_(0.08D);
                this.m_20256_(this.m_20184_().m_82549_(pullMotion));
                this.f_19812_ = true;
            }
        }
    }

    @NotNull
    @Override
    protected PathNavigation m_6037_(@NotNull Level level) {
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.m_26440_(false);
        navigation.m_7008_(true);
        navigation.m_26443_(true);
        return navigation;
    }

    @Override
    protected void m_8099_() {
        // Goals with lower numbers take precedence: circling the target first, then wandering,
        // then looking at players, then idle looking.
        this.f_21345_.m_25352_(1, new MicroVesparStarCircleTargetGoal(this, 2.5D, 32.0D, 5.0D));
        this.f_21345_.m_25352_(2, new MicroVesparStarWanderGoal(this, 1.0D));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));

        // Monsters within 48 blocks are always valid candidates; players also need legitimate
        // anger, matching the m_6710_ gate.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Monster.class, 5, false, false,
                target -> target.m_20280_(this) <= TARGET_SCAN_RANGE * TARGET_SCAN_RANGE));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, 5, false, false,
                player -> this.isLegitimatePlayerAngerTarget((Player) player)
                        && player.m_20280_(this) <= TARGET_SCAN_RANGE * TARGET_SCAN_RANGE));
    }

    /**
     * @return 服务端创建生物时使用的基础属性。
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 10.0D)
                .m_22268_(Attributes.f_22280_, 5.0D)
                .m_22268_(Attributes.f_22279_, 5.0D)
                .m_22268_(Attributes.f_22277_, 64.0D)
                .m_22268_(Attributes.f_22281_, 10.0D);
    }

    /**
     * @param distanceToClosestPlayer 离最近玩家的距离平方。
     * @return 若超过 128 格，则允许移除实体。
     */
    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        // The argument is a squared distance, so it is compared with 128² = 16384: a player 130
        // blocks away (16900) allows removal, one 120 away (14400) does not.
        return distanceToClosestPlayer > DESPAWN_DISTANCE * DESPAWN_DISTANCE;
    }

    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        return ModSoundEvents.MICRO_VESPAR_STAR_ACTIVE.get();
    }

    @NotNull
    @Override
    protected SoundEvent m_7975_(@NotNull DamageSource damageSource) {
        return ModSoundEvents.MICRO_VESPAR_STAR_HURT.get();
    }

    @NotNull
    @Override
    protected SoundEvent m_5592_() {
        return ModSoundEvents.MICRO_VESPAR_STAR_DEATH.get();
    }

    @Override
    public float m_6100_() {
        // The sound pitch is uniform between 0.8 and 1.2.
        return 0.8F + this.f_19796_.m_188501_() * 0.4F;
    }

    /**
     * 主动锁定 48 格内最近的怪物；已有有效目标时不打断。
     */
    private void scanAndLockNearestMonster() {
        if (this.m_9236_().f_46443_) {
            return;
        }

        LivingEntity currentTarget = this.m_5448_();
        // Any live target within 48 blocks is kept, including a player, so a scan never switches
        // targets mid-fight.
        if (currentTarget != null && currentTarget.m_6084_() && this.m_20280_(currentTarget) <= TARGET_SCAN_RANGE * TARGET_SCAN_RANGE) {
            return;
        }

        // The box is widened by 48 on every axis, then the predicate trims its corners to a
        // 48-block sphere before the nearest monster by squared distance is chosen.
        AABB scanBox = this.m_20191_().m_82400_(TARGET_SCAN_RANGE);
        this.m_9236_().m_6443_(Monster.class, scanBox,
                        monster -> monster.m_6084_()
                                && !monster.m_5833_()
                                && this.m_20280_(monster) <= TARGET_SCAN_RANGE * TARGET_SCAN_RANGE).stream()
                .min(Comparator.comparingDouble(this::m_20280_))
                .ifPresent(this::m_6710_);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Reapplied every tick, after the parent tick, so the entity never ends up with gravity.
        this.m_20242_(true);

        if (this.m_9236_().f_46443_) {
            return;
        }

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Anger is updated first so that the expiry check on the next line sees this tick's
            // remaining time.
            this.m_21666_(serverLevel, true);
            this.clearLegitimatePlayerAngerTargetIfExpired();
        }

        if (this.rayAttackCooldown > 0) {
            this.rayAttackCooldown--;
        }
        // Scanning runs at most once every 20 ticks; the first scan happens on the first server
        // tick because the counter starts at 0.
        if (this.targetScanCooldown > 0) {
            this.targetScanCooldown--;
        } else {
            this.scanAndLockNearestMonster();
            this.targetScanCooldown = 20;
        }

        // 当前目标若是非合法敌对玩家，则直接清除。
        LivingEntity target = this.m_5448_();
        // A player target whose anger has lapsed or changed is dropped here, even if it was set
        // before the gate started rejecting it.
        if (target instanceof Player player && !this.isLegitimatePlayerAngerTarget(player)) {
            this.m_6710_(null);
            this.setAngryAnimationActive(false);
            this.clearLockedLook();
            // Every server path ends with tickLeashFollow, so leash following runs whether or not
            // there is a target.
            this.tickLeashFollow();
            return;
        }

        boolean hasValidTarget = target != null && target.m_6084_();
        this.setAngryAnimationActive(hasValidTarget);

        if (!hasValidTarget) {
            this.clearLockedLook();
            this.tickLeashFollow();
            return;
        }

        this.lockLookAtTarget(target);
        // Firing needs range, line of sight and an expired cooldown; after a shot, the next one
        // comes 50 ticks later.
        if (this.m_20280_(target) <= RAY_ATTACK_RANGE * RAY_ATTACK_RANGE
                && this.m_142582_(target)
                && this.rayAttackCooldown <= 0) {
            this.performRayAttack(target);
            this.rayAttackCooldown = ATTACK_COOLDOWN_TICKS;
        }
        this.tickLeashFollow();
    }

    @Override
    public boolean m_6469_(@NotNull DamageSource source, float amount) {
        // Damage in this tag is halved before the parent sees it: 8 becomes 4.
        if (source.m_269533_(DamageTypeTags.f_268524_)) {
            amount *= 0.5F;
        }

        // 记录入站伤害前的旧目标，用于首次被命中后给一小段启动冷却。
        LivingEntity oldTarget = this.m_5448_();
        boolean result = super.m_6469_(source, amount);
        // Retargeting happens only when the hit landed and its causing entity is living; creative
        // or spectator players return early, untargeted and unrecorded.
        if (result && source.m_7639_() instanceof LivingEntity attacker) {
            if (attacker instanceof Player player) {
                if (!this.canTargetPlayer(player)) {
                    return result;
                }
                this.markLegitimatePlayerAngerTarget(player);
            }

            // For players this succeeds only because markLegitimatePlayerAngerTarget ran first;
            // otherwise the m_6710_ gate would reject them.
            this.m_6710_(attacker);
            this.setAngryAnimationActive(true);
            if (oldTarget == null) {
                // On the first provocation, the cooldown is set to 40 whatever it was, so even a
                // ready ray waits 40 ticks.
                this.rayAttackCooldown = 40;
            }
        }
        return result;
    }

    /**
     * 使用微型星神视线中心向当前目标发射 5 点伤害的血之星光肢。
     *
     * @param target 当前有效攻击目标。
     */
    private void performRayAttack(@NotNull LivingEntity target) {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Line of sight is checked again so the method holds up if it is called from elsewhere
            // without the tick's checks.
            if (!this.m_142582_(target)) {
                return;
            }

            Vec3 start = this.getCenterLookPosition();
            // The entity is passed in both of the first two roles that BlasterRayAttack takes,
            // together with the model-centre start point and the 5 damage.
            BlasterRayAttack.perform(serverLevel, this, this, start, target, RAY_ATTACK_DAMAGE);
        }
    }

    @Nullable
    @Override
    public SpawnGroupData m_6518_(@NotNull ServerLevelAccessor level, @NotNull DifficultyInstance difficulty,
                                  @NotNull MobSpawnType spawnType, @Nullable SpawnGroupData spawnData,
                                  @Nullable CompoundTag dataTag) {
        SpawnGroupData result = super.m_6518_(level, difficulty, spawnType, spawnData, dataTag);

        // Only natural and chunk-generation spawns are lifted; spawn eggs, commands and other
        // spawn types keep their position.
        if (spawnType == MobSpawnType.NATURAL || spawnType == MobSpawnType.CHUNK_GENERATION) {
            this.moveToNaturalAirBand(level);
        }

        return result;
    }

    /**
     * 自然生成后抬升到地面上方的空气位置。
     *
     * @param level 当前世界访问器。
     */
    private void moveToNaturalAirBand(@NotNull ServerLevelAccessor level) {
        BlockPos current = this.m_20183_();
        // The ground search starts 8 blocks above the spawn point, so a spawn point slightly
        // underground still finds the surface above it.
        int groundY = this.findGroundY(level, current.m_123341_(), current.m_123342_() + 8, current.m_123343_());
        // The target is 8 to 16 blocks above the ground: with the ground at 64 and a roll of 3,
        // the first height tried is 75, then up to 83.
        int targetY = groundY + 8 + this.f_19796_.m_188503_(9);

        for (int i = 0; i < 9; i++) {
            BlockPos targetPos = new BlockPos(current.m_123341_(), targetY + i, current.m_123343_());
            // Both the block and the one above it must be air; if none of the 9 heights qualifies,
            // the entity stays where it spawned.
            if (level.m_8055_(targetPos).m_60795_() && level.m_8055_(targetPos.m_7494_()).m_60795_()) {
                this.m_7678_(current.m_123341_() + 0.5D, targetPos.m_123342_() + 0.5D, current.m_123343_() + 0.5D, this.m_146908_(), this.m_146909_());
                return;
            }
        }
    }

    /**
     * @param level 当前世界访问器。
     * @param x 方块 X。
     * @param startY 向下搜索的起始 Y。
     * @param z 方块 Z。
     * @return 找到的地表 Y；找不到时落回世界底部。
     */
    private int findGroundY(@NotNull ServerLevelAccessor level, int x, int startY, int z) {
        // The loop stops just above the minimum build height, so that level itself is never tested
        // and is returned as the fallback.
        for (int y = startY; y > level.m_141937_(); y--) {
            BlockPos pos = new BlockPos(x, y, z);
            if (!level.m_8055_(pos).m_60795_()) {
                return y;
            }
        }
        return level.m_141937_();
    }

    @Override
    protected float m_6431_(@NotNull Pose pose, @NotNull EntityDimensions dimensions) {
        // The eye height is half of f_20378_ from the dimensions, the same ratio as
        // CENTER_HEIGHT_RATIO used for aiming and leashing.
        return dimensions.f_20378_ * 0.5F;
    }

    /**
     * These NeutralMob accessors are backed by the two fields above; the interface's helpers
     * called in tick, save and load read and write through them.
     */
    @Override
    public int m_6784_() {
        return this.remainingPersistentAngerTime;
    }

    @Override
    public void m_7870_(int time) {
        this.remainingPersistentAngerTime = time;
    }

    @Nullable
    @Override
    public UUID m_6120_() {
        return this.persistentAngerTarget;
    }

    @Override
    public void m_6925_(@Nullable UUID target) {
        this.persistentAngerTarget = target;
    }

    @Override
    public void m_6825_() {
        this.m_7870_(PERSISTENT_ANGER_TIME.m_214085_(this.f_19796_));
    }

    @Override
    public void m_7380_(@NotNull CompoundTag tag) {
        // The anger data and the ray cooldown are always saved; the legitimate UUID is written
        // only when it is set.
        super.m_7380_(tag);
        this.m_21678_(tag);
        tag.m_128405_("RayAttackCooldown", this.rayAttackCooldown);
        if (this.legitimatePlayerAngerTarget != null) {
            tag.m_128362_("LegitimatePlayerAngerTarget", this.legitimatePlayerAngerTarget);
        }
    }

    @Override
    public void m_7378_(@NotNull CompoundTag tag) {
        super.m_7378_(tag);
        this.m_147285_(this.m_9236_(), tag);
        if (tag.m_128441_("RayAttackCooldown")) {
            this.rayAttackCooldown = tag.m_128451_("RayAttackCooldown");
        }
        // A missing key clears the field, so loading never keeps a stale record from before.
        if (tag.m_128403_("LegitimatePlayerAngerTarget")) {
            this.legitimatePlayerAngerTarget = tag.m_128342_("LegitimatePlayerAngerTarget");
        } else {
            this.legitimatePlayerAngerTarget = null;
        }
    }

    @Override
    public void registerControllers(@NotNull AnimatableManager.ControllerRegistrar controllers) {
        // The synced angry flag is read on every animation update, so the client switches between
        // angry and roll as soon as the server flips it, blending over 5 ticks.
        controllers.add(new AnimationController<>(this, "main_controller", 5, state -> {
            if (this.isAngryAnimationActive()) {
                state.setAnimation(ANGRY_ANIMATION);
            } else {
                state.setAnimation(ROLL_ANIMATION);
            }
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public @NotNull AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }
}
