/*
 * Server-side helper that applies one blaster hit and draws its visible ray. It builds a damage
 * source from the mod's BLASTER damage type with the given direct and causing entities, then
 * damages the target. It plays the laser sound at the start point and lays particles along a
 * straight line from start to the target's m_146892_ position. It returns only whether the damage
 * call succeeded, and the sound and particles appear even when no damage was taken.
 */
package com.mellavel.borderzero.combat;

import com.mellavel.borderzero.registry.ModDamageTypes;
import com.mellavel.borderzero.registry.ModParticles;
import com.mellavel.borderzero.registry.ModSoundEvents;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public final class BlasterRayAttack {
    /**
     * Number of segments along the ray. The loop runs inclusively, so 19 particles cover both
     * ends.
     */
    private static final int PARTICLE_COUNT = 18;

    private BlasterRayAttack() {
    }

    public static boolean perform(@NotNull ServerLevel level, @NotNull Entity directEntity,
                                  @NotNull Entity causingEntity, @NotNull Vec3 start,
                                  @NotNull LivingEntity target, float damage) {
        DamageSource damageSource = new DamageSource(
                level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(ModDamageTypes.BLASTER),
                directEntity,
                causingEntity
        );
        // This result is returned unchanged at the end; nothing below depends on it.
        boolean damaged = target.m_6469_(damageSource, damage);

        Vec3 end = target.m_146892_();
        Vec3 direction = end.m_82546_(start);
        // A null player argument means no player is left out of hearing the sound.
        level.m_6263_(
                null,
                start.f_82479_,
                start.f_82480_,
                start.f_82481_,
                ModSoundEvents.MICRO_VESPAR_STAR_LASER_FIRE.get(),
                SoundSource.HOSTILE,
                1.0F,
                1.2F
        );

        // progress goes from 0 to 1 in steps of 1/18. At i = 9 the particle lands at start +
        // direction * 0.5, the midpoint. Each call spawns one particle with zero spread and zero
        // speed.
        for (int i = 0; i <= PARTICLE_COUNT; i++) {
            double progress = i / (double) PARTICLE_COUNT;
            Vec3 point = start.m_82549_(direction.m_82490_(progress));
            level.m_8767_(
                    ModParticles.SHINING_STAR_PARTICLE.get(),
                    point.f_82479_,
                    point.f_82480_,
                    point.f_82481_,
                    1,
                    0.0D,
                    0.0D,
                    0.0D,
                    0.0D
            );
        }
        return damaged;
    }
}
