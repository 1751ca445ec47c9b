/*
 * Defines a beneficial status effect with a grey tint whose m_6742_ emits one black or one white
 * dust particle beside the entity, but only when the level's f_46443_ flag is set. m_6584_ decides
 * on which duration values that callback fires, and the empty curative list means no item removes
 * the effect.
 */
package com.mellavel.borderzero.effect;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

public class BlackWhiteningEffect extends MobEffect {

    private static final int PARTICLE_INTERVAL_TICKS = 12;
    /**
     * Dust colour components run from 0 to 1, so all zeros gives black here and all ones gives
     * white below, both at scale 1.
     */
    private static final DustParticleOptions BLACK_PARTICLE = new DustParticleOptions(new Vector3f(0.0F, 0.0F, 0.0F), 1.0F);
    private static final DustParticleOptions WHITE_PARTICLE = new DustParticleOptions(new Vector3f(1.0F, 1.0F, 1.0F), 1.0F);

    public BlackWhiteningEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x808080);
    }

    @Override
    public void m_6742_(@NotNull LivingEntity entity, int amplifier) {
        // Particles are only spawned on the client side
        if (entity.m_9236_().f_46443_) {
            spawnParticles(entity);
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Fires only when duration is a multiple of 12: 24, 12 and 0 pass while 13 does not, so
        // particles are spaced out rather than emitted on every value.
        return duration % PARTICLE_INTERVAL_TICKS == 0;
    }

    @Override
    public @NotNull List<ItemStack> getCurativeItems() {
        return List.of();
    }

    private static void spawnParticles(@NotNull LivingEntity entity) {
        double x = entity.m_20208_(0.6D);
        double y = entity.m_20187_();
        double z = entity.m_20262_(0.6D);
        // The boolean from m_188499_ on the entity's m_217043_ object picks the colour: true gives
        // black, false gives white, and both particles get zero velocity.
        if (entity.m_217043_().m_188499_()) {
            entity.m_9236_().m_7106_(BLACK_PARTICLE, x, y, z, 0.0D, 0.0D, 0.0D);
        } else {
            entity.m_9236_().m_7106_(WHITE_PARTICLE, x, y, z, 0.0D, 0.0D, 0.0D);
        }
    }
}
