/*
 * Retunes the burst arrow through the base class's protected hooks, and adds an age limit after
 * each base m_8119_. With a 2.5 velocity multiplier, a fixed direct hit of 10, a burst of 6 plus
 * half the direct hit in a radius of 4, five times the base trail count and its own burst sound,
 * the hooks are the only link to the base flight and burst code. onBurstAffectTarget stacks four
 * effects on each burst victim.
 */
package com.mellavel.borderzero.entity;

import com.mellavel.borderzero.registry.ModEffects;
import com.mellavel.borderzero.registry.ModEntities;
import com.mellavel.borderzero.registry.ModItems;
import com.mellavel.borderzero.registry.ModParticles;
import com.mellavel.borderzero.registry.ModSoundEvents;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

/**
 * Burst arrow variant that changes tuning values, the burst effects, the flight time and the
 * direct-hit damage (a fixed value); the rest of the flight, hit and burst logic stays in the
 * base class.
 */
public class NorthernStarBeamArrowEntity extends ShiningCrystalArrowEntity {
    /**
     * The check below is strict, so f_19797_ has to pass 120 before m_146870_ runs.
     */
    private static final int MAX_FLIGHT_TICKS = 120;
    /**
     * Shared by all four effects added in onBurstAffectTarget.
     */
    private static final int SUPPRESSION_DURATION_TICKS = 100;

    public NorthernStarBeamArrowEntity(@NotNull EntityType<? extends NorthernStarBeamArrowEntity> entityType, @NotNull Level level) {
        super(entityType, level);
    }

    public NorthernStarBeamArrowEntity(@NotNull Level level, @NotNull LivingEntity owner) {
        super(ModEntities.NORTHERN_STAR_BEAM_ARROW.get(), level, owner);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Runs after the base call, and only while m_9236_().f_46443_ is false.
        if (!m_9236_().f_46443_ && this.f_19797_ > MAX_FLIGHT_TICKS) {
            this.m_146870_();
        }
    }

    @Override
    protected float getVelocityMultiplier() {
        // Scales only the velocity handed to the base m_6686_; launchPower and fullyCharged still
        // come from the unscaled value.
        return 2.5F;
    }

    @Override
    protected float computeDirectHitDamage() {
        // The fixed value replaces the base formula, so launchPower, fullyCharged, the Power bonus
        // and getDirectHitDamageMultiplier have no effect on this arrow.
        return 10.0F;
    }

    @Override
    protected float getBurstBaseDamage() {
        // Burst damage is this plus half the carried direct hit: 6 + 10 * 0.5 = 11 for a landed
        // entity hit or any block hit, and 6 when m_6469_ on the struck entity returns false.
        return 6.0F;
    }

    @Override
    protected float getBurstDirectHitDamageMultiplier() {
        return 0.5F;
    }

    @Override
    protected double getBurstRadius() {
        return 4.0D;
    }

    @NotNull
    @Override
    protected RegistryObject<SoundEvent> getBurstSound() {
        return ModSoundEvents.CHARGED_SHINING_CRYSTAL_ARROW_HIT;
    }

    @NotNull
    @Override
    protected ParticleOptions getTrailParticleType() {
        return ModParticles.SHINING_STAR_PARTICLE.get();
    }

    @Override
    protected int getTrailParticleCount() {
        // Five times the base count of 2 per call.
        return 10;
    }

    @Override
    protected int getBurstWaves() {
        return 5;
    }

    @Override
    protected int getBurstParticlesPerWave() {
        return 32;
    }

    @Override
    protected double getBurstInitialParticleSpeed() {
        return 0.18D;
    }

    @Override
    protected void onBurstAffectTarget(@NotNull ServerLevel serverLevel, @NotNull LivingEntity target, @NotNull Vec3 center) {
        // The base burst calls this only for targets whose m_6469_ returned true; the first effect
        // uses amplifier 0 and the other three use amplifier 5.
        target.m_7292_(new MobEffectInstance(ModEffects.REGENERATE_MELTDOWN.get(), SUPPRESSION_DURATION_TICKS, 0, false, true));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, SUPPRESSION_DURATION_TICKS, 5, false, true));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, SUPPRESSION_DURATION_TICKS, 5, false, true));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, SUPPRESSION_DURATION_TICKS, 5, false, true));
    }

    @NotNull
    @Override
    protected ItemStack m_7941_() {
        return new ItemStack(ModItems.SHINING_CRYSTAL_ARROW.get());
    }
}
