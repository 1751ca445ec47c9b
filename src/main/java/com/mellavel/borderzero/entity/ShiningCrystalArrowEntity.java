/*
 * Implements a crystal arrow that bursts on its first entity or block hit, damaging living
 * entities in a sphere around the impact and spawning expanding particle rings. m_6686_ records
 * launchPower and fullyCharged from the launch velocity, and computeDirectHitDamage later turns
 * them into the direct-hit damage, which also feeds the burst damage. Each m_8119_ first scans the
 * coming movement for another player on the path, then runs the base update, restores the speed
 * held before it and emits trail particles. The burst flag limits the burst to one run per arrow.
 * Protected getters and onBurstAffectTarget let subclasses retune it.
 */
package com.mellavel.borderzero.entity;

import com.mellavel.borderzero.registry.ModDamageTypes;
import com.mellavel.borderzero.registry.ModEntities;
import com.mellavel.borderzero.registry.ModItems;
import com.mellavel.borderzero.registry.ModParticles;
import com.mellavel.borderzero.registry.ModSoundEvents;

import java.util.Optional;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ShiningCrystalArrowEntity extends AbstractArrow implements GeoEntity {
    /**
     * Targets are gathered from a cube of side 2 * radius and then kept only if their distance,
     * compared squared, is within the radius.
     */
    private static final double BURST_RADIUS = 4.0D;
    /**
     * Lowers both trail and burst particle positions by 0.25.
     */
    private static final double PARTICLE_Y_OFFSET = -0.25D;
    private static final int TRAIL_PARTICLE_COUNT = 2;
    private static final int BURST_WAVES = 5;
    private static final int BURST_PARTICLES_PER_WAVE = 32;
    private static final double BURST_INITIAL_SPEED = 0.18D;
    private static final float BURST_BASE_DAMAGE = 5.0F;
    /**
     * Range of the direct-hit damage before m_36789_ scaling; launchPower from 0 to 1 picks a
     * value between them.
     */
    private static final float MIN_DIRECT_HIT_DAMAGE = 1.0F;
    private static final float MAX_DIRECT_HIT_DAMAGE = 10.0F;
    /**
     * Added to m_36789_ per enchantment level in applyPowerEnchantment, so level 3 adds 0.75.
     */
    private static final float POWER_BONUS_PER_LEVEL = 0.25F;
    /**
     * m_36789_ before any Power bonus; the direct hit damage scales with m_36789_ over this.
     */
    private static final double DEFAULT_BASE_DAMAGE = 2.0D;
    /**
     * Compared in m_6686_ before getVelocityMultiplier scales the velocity.
     */
    private static final float FULLY_CHARGED_VELOCITY = 2.9F;

    /**
     * Set by the first burst call; later hit callbacks return early, and keepCurrentSpeed and the
     * player path check skip once it is true.
     */
    private boolean burst;
    /**
     * Stays 1 for arrows never passed through m_6686_.
     */
    private float launchPower = 1.0F;
    private boolean fullyCharged;
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    public ShiningCrystalArrowEntity(@NotNull EntityType<? extends ShiningCrystalArrowEntity> entityType, @NotNull Level level) {
        super(entityType, level);
        this.configure();
    }

    public ShiningCrystalArrowEntity(@NotNull Level level, @NotNull LivingEntity owner) {
        super(ModEntities.SHINING_CRYSTAL_ARROW.get(), owner, level);
        this.configure();
        this.applyPowerEnchantment(owner);
    }

    protected ShiningCrystalArrowEntity(@NotNull EntityType<? extends ShiningCrystalArrowEntity> entityType, @NotNull Level level, @NotNull LivingEntity owner) {
        super(entityType, owner, level);
        this.configure();
        this.applyPowerEnchantment(owner);
    }

    /**
     * Shared by all three constructors; m_8119_ repeats the m_20242_ call every tick.
     */
    private void configure() {
        this.m_20242_(true);
        this.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
    }

    @Override
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        // Velocity 3 or more gives launchPower 1, and 1.5 gives 0.5.
        this.launchPower = Mth.m_14036_(velocity / 3.0F, 0.0F, 1.0F);
        this.fullyCharged = velocity >= FULLY_CHARGED_VELOCITY;
        super.m_6686_(x, y, z, velocity * this.getVelocityMultiplier(), inaccuracy);
        // Passes false through the override below, so fullyCharged is left as just set.
        this.m_36762_(false);
    }

    @Override
    public void m_36762_(boolean critArrow) {
        // A true argument becomes fullyCharged instead of being passed on; the base always
        // receives false.
        if (critArrow) {
            this.fullyCharged = true;
        }

        super.m_36762_(false);
    }

    private void applyPowerEnchantment(@NotNull LivingEntity owner) {
        // Only the constructors with an owner call this; level 2 raises m_36789_ by 0.5, which
        // computeDirectHitDamage then divides by DEFAULT_BASE_DAMAGE.
        int powerLevel = EnchantmentHelper.m_44836_(Enchantments.f_44988_, owner);
        if (powerLevel > 0) {
            this.m_36781_(this.m_36789_() + powerLevel * POWER_BONUS_PER_LEVEL);
        }
    }

    @Override
    public void m_8119_() {
        this.m_20242_(true);
        // Captured before the base update so the path check and keepCurrentSpeed use the movement
        // from before it.
        Vec3 movementBeforeTick = this.m_20184_();
        // A found player has already triggered m_5790_ and the burst, so the base update, speed
        // restore and trail are skipped this tick.
        if (this.handleFriendlyFireBlockedPlayerHit(movementBeforeTick)) {
            return;
        }

        super.m_8119_();
        this.keepCurrentSpeed(movementBeforeTick);
        this.spawnTrailParticles();
    }

    @Override
    protected void m_5790_(@NotNull EntityHitResult result) {
        // The burst carries the damage actually dealt, which is 0 when m_6469_ on the target
        // returns false.
        float directHitDamage = this.damageDirectHit(result.m_82443_());
        this.burst(result.m_82450_(), directHitDamage);
    }

    @Override
    protected void m_8060_(@NotNull BlockHitResult result) {
        // With no target, a fresh computeDirectHitDamage is used; with fullyCharged this draws a
        // new random bonus.
        this.burst(result.m_82450_(), this.computeDirectHitDamage());
    }

    private void burst(@NotNull Vec3 center, float directHitDamage) {
        // Returning here also skips m_146870_, which the first call has already reached.
        if (this.burst) {
            return;
        }

        this.burst = true;
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            DamageSource damageSource = this.createBlasterDamageSource(serverLevel);
            // With defaults and a direct hit of 6, burstDamage is 5 + 6 * 0.5 = 8.
            float burstDamage = this.getBurstBaseDamage() + directHitDamage * this.getBurstDirectHitDamageMultiplier();
            double burstRadius = this.getBurstRadius();
            AABB area = AABB.m_165882_(center, burstRadius * 2.0D, burstRadius * 2.0D, burstRadius * 2.0D);
            Entity owner = this.m_19749_();

            for (LivingEntity target : serverLevel.m_6443_(LivingEntity.class, area, Entity::m_6084_)) {
                // The owner is never hurt by its own burst; squared values avoid a square root.
                if (target == owner || target.m_20238_(center) > burstRadius * burstRadius) {
                    continue;
                }

                // Targets that take no damage get no extra effects from onBurstAffectTarget.
                if (target.m_6469_(damageSource, burstDamage)) {
                    this.onBurstAffectTarget(serverLevel, target, center);
                }
            }

            serverLevel.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_, this.getBurstSound().get(), SoundSource.PLAYERS, 1.2F,
                    0.7F + serverLevel.f_46441_.m_188501_() * 0.6F);
            this.spawnBurstParticles(serverLevel, center.m_82520_(0.0D, PARTICLE_Y_OFFSET, 0.0D), burstRadius);
        }

        // Reached outside a ServerLevel too, where damage, sound and particles are skipped.
        this.m_146870_();
    }

    private float damageDirectHit(@NotNull Entity target) {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            float directDamage = this.computeDirectHitDamage();
            return target.m_6469_(this.createBlasterDamageSource(serverLevel), directDamage) ? directDamage : 0.0F;
        }

        return 0.0F;
    }

    /**
     * Picks the nearest player on this tick's movement segment other than the owner, anyone
     * sharing the owner's m_20201_, or anyone for which ownerPlayer.m_7099_ is true, and hands it
     * to m_5790_, returning true so m_8119_ stops.
     */
    private boolean handleFriendlyFireBlockedPlayerHit(@NotNull Vec3 movement) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel) || this.burst || !this.m_6084_()) {
            return false;
        }

        Entity owner = this.m_19749_();
        if (!(owner instanceof Player ownerPlayer) || movement.m_82556_() <= 0.0D) {
            return false;
        }

        Vec3 start = this.m_20182_();
        Vec3 end = start.m_82549_(movement);
        // The segment is cut at the first block collider, so players behind a block are not
        // chosen.
        HitResult blockHit = serverLevel.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (blockHit.m_6662_() != HitResult.Type.MISS) {
            end = blockHit.m_82450_();
        }

        // The box swept by the movement, grown by 1 on each side, narrows the candidates before
        // the exact segment test.
        AABB scanBox = this.m_20191_().m_82369_(movement).m_82400_(1.0D);
        Player target = this.findFriendlyFireBlockedPlayer(serverLevel, ownerPlayer, start, end, scanBox);
        if (target == null) {
            return false;
        }

        this.m_5790_(new EntityHitResult(target));
        return true;
    }

    @Nullable
    private Player findFriendlyFireBlockedPlayer(@NotNull ServerLevel serverLevel, @NotNull Player ownerPlayer, @NotNull Vec3 start, @NotNull Vec3 end, @NotNull AABB scanBox) {
        double closestDistance = Double.MAX_VALUE;
        Player closestTarget = null;

        for (Player target : serverLevel.m_6443_(Player.class, scanBox, Entity::m_271807_)) {
            if (target == ownerPlayer || target.m_20201_() == ownerPlayer.m_20201_() || ownerPlayer.m_7099_(target)) {
                continue;
            }

            // Growing each box by 0.3 lets paths that pass just beside a player still count.
            AABB targetBox = target.m_20191_().m_82400_(0.3D);
            Optional<Vec3> hitLocation = targetBox.m_82371_(start, end);
            if (hitLocation.isEmpty()) {
                continue;
            }

            // Squared distance from start to the entry point ranks candidates; the first one
            // entered wins.
            double distance = start.m_82557_(hitLocation.get());
            if (distance < closestDistance) {
                closestDistance = distance;
                closestTarget = target;
            }
        }

        return closestTarget;
    }

    /**
     * Example: launchPower 1 and m_36789_ 2.0 give 10 * (2.0 / 2.0) = 10; when fullyCharged, the
     * bonus is drawn with bound 10 / 2 + 2 = 7.
     */
    protected float computeDirectHitDamage() {
        int damage = Mth.m_14167_(Mth.m_14179_(this.launchPower, MIN_DIRECT_HIT_DAMAGE, MAX_DIRECT_HIT_DAMAGE)
                * (float) (this.m_36789_() / DEFAULT_BASE_DAMAGE));
        if (this.fullyCharged) {
            long bonus = this.f_19796_.m_188503_(damage / 2 + 2);
            // The sum is taken in long and capped at Integer.MAX_VALUE so it cannot overflow.
            damage = (int) Math.min(bonus + damage, Integer.MAX_VALUE);
        }

        // getDirectHitDamageMultiplier is applied last, after any bonus.
        return damage * this.getDirectHitDamageMultiplier();
    }

    @NotNull
    private DamageSource createBlasterDamageSource(@NotNull ServerLevel serverLevel) {
        // Uses the BLASTER damage type, passing this arrow and m_19749_ as the two entities.
        return new DamageSource(serverLevel.m_9598_().m_175515_(Registries.f_268580_).m_246971_(ModDamageTypes.BLASTER), this, this.m_19749_());
    }

    private void spawnBurstParticles(@NotNull ServerLevel serverLevel, @NotNull Vec3 center, double burstRadius) {
        int burstWaves = this.getBurstWaves();
        int particlesPerWave = this.getBurstParticlesPerWave();
        double initialSpeed = this.getBurstInitialParticleSpeed();

        for (int wave = 0; wave < burstWaves; wave++) {
            // Radii grow evenly to burstRadius, giving 0.8, 1.6, 2.4, 3.2 and 4.0 for radius 4 in
            // 5 waves; speed falls by 12% of initialSpeed per wave, so wave five uses 0.18 * 0.52
            // = 0.0936.
            double radius = burstRadius * (wave + 1) / burstWaves;
            double speed = initialSpeed * (1.0D - wave * 0.12D);

            for (int i = 0; i < particlesPerWave; i++) {
                Vec3 direction = randomUnitVector(serverLevel);
                Vec3 position = center.m_82549_(direction.m_82490_(radius));
                serverLevel.m_8767_(ModParticles.SHINING_STAR_PARTICLE.get(), position.f_82479_, position.f_82480_, position.f_82481_, 0,
                        direction.f_82479_, direction.f_82480_, direction.f_82481_, speed);
            }
        }
    }

    @NotNull
    private static Vec3 randomUnitVector(@NotNull ServerLevel serverLevel) {
        double x;
        double y;
        double z;
        double lengthSquared;
        // Rejection sampling: points outside the unit sphere or near the origin are redrawn, so
        // directions are uniform and the division below never uses a tiny length.
        do {
            x = serverLevel.f_46441_.m_188500_() * 2.0D - 1.0D;
            y = serverLevel.f_46441_.m_188500_() * 2.0D - 1.0D;
            z = serverLevel.f_46441_.m_188500_() * 2.0D - 1.0D;
            lengthSquared = x * x + y * y + z * z;
        } while (lengthSquared <= 0.0001D || lengthSquared > 1.0D);

        double length = Math.sqrt(lengthSquared);
        return new Vec3(x / length, y / length, z / length);
    }

    /**
     * Keeps the post-update direction but restores the pre-update length; skipped after a burst,
     * when m_6084_ is false, or when either vector is zero, where normalising would fail.
     */
    private void keepCurrentSpeed(@NotNull Vec3 movementBeforeTick) {
        if (this.burst || !this.m_6084_()) {
            return;
        }

        double speedBeforeTick = movementBeforeTick.m_82553_();
        Vec3 movementAfterTick = this.m_20184_();
        if (speedBeforeTick <= 0.0D || movementAfterTick.m_82556_() <= 0.0D) {
            return;
        }

        this.m_20256_(movementAfterTick.m_82541_().m_82490_(speedBeforeTick));
    }

    private void spawnTrailParticles() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            Vec3 movement = this.m_20184_();
            double speed = movement.m_82553_();
            // Places the trail 0.25 behind the movement direction, at half of m_20206_ plus
            // PARTICLE_Y_OFFSET; with no movement the offset is zero.
            Vec3 backward = speed > 0.0D ? movement.m_82541_().m_82490_(-0.25D) : Vec3.f_82478_;
            serverLevel.m_8767_(this.getTrailParticleType(), this.m_20185_() + backward.f_82479_, this.m_20186_() + this.m_20206_() * 0.5D + PARTICLE_Y_OFFSET + backward.f_82480_, this.m_20189_() + backward.f_82481_,
                    this.getTrailParticleCount(), 0.015D, 0.015D, 0.015D, 0.0D);
        }
    }

    /**
     * These hooks return this class's defaults and are read at each use, so a subclass override
     * takes effect everywhere they are called.
     */
    protected float getVelocityMultiplier() {
        return 1.0F;
    }

    protected float getDirectHitDamageMultiplier() {
        return 1.0F;
    }

    protected float getBurstBaseDamage() {
        return BURST_BASE_DAMAGE;
    }

    protected float getBurstDirectHitDamageMultiplier() {
        return 0.5F;
    }

    protected double getBurstRadius() {
        return BURST_RADIUS;
    }

    protected RegistryObject<SoundEvent> getBurstSound() {
        return ModSoundEvents.SHINING_CRYSTAL_ARROW_HIT;
    }

    @NotNull
    protected ParticleOptions getTrailParticleType() {
        return ParticleTypes.f_123810_;
    }

    protected int getTrailParticleCount() {
        return TRAIL_PARTICLE_COUNT;
    }

    protected int getBurstWaves() {
        return BURST_WAVES;
    }

    protected int getBurstParticlesPerWave() {
        return BURST_PARTICLES_PER_WAVE;
    }

    protected double getBurstInitialParticleSpeed() {
        return BURST_INITIAL_SPEED;
    }

    /**
     * Empty by default; burst calls it for each target that m_6469_ damaged.
     */
    protected void onBurstAffectTarget(@NotNull ServerLevel serverLevel, @NotNull LivingEntity target, @NotNull Vec3 center) {
    }

    @NotNull
    @Override
    protected ItemStack m_7941_() {
        return new ItemStack(ModItems.SHINING_CRYSTAL_ARROW.get());
    }

    @Override
    public void registerControllers(@NotNull AnimatableManager.ControllerRegistrar controllers) {
    }

    @NotNull
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }
}
