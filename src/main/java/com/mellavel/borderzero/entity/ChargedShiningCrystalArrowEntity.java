/*
 * Fires a faster, harder-hitting variant of the shining crystal arrow by overriding the parameter
 * hooks of ShiningCrystalArrowEntity: a 2x velocity multiplier, direct-hit and burst direct-hit
 * multipliers of 1, a burst base of 10 over a radius of 6, its own hit sound, and a trail of 6
 * star particles per call. The flight, hit and burst logic itself lives in the parent, which reads
 * these values through the overridden methods.
 */
package com.mellavel.borderzero.entity;

import com.mellavel.borderzero.registry.ModEntities;
import com.mellavel.borderzero.registry.ModItems;
import com.mellavel.borderzero.registry.ModParticles;
import com.mellavel.borderzero.registry.ModSoundEvents;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

/**
 * 充能闪耀水晶箭实体。
 *
 * <p>沿用闪耀水晶箭的逻辑，仅调整参数：飞行速度倍率 2.0，爆炸基础伤害 10.0，
 * 爆炸半径 6.0，轨迹使用星光粒子。
 */
public class ChargedShiningCrystalArrowEntity extends ShiningCrystalArrowEntity {
    public ChargedShiningCrystalArrowEntity(@NotNull EntityType<? extends ChargedShiningCrystalArrowEntity> entityType, @NotNull Level level) {
        super(entityType, level);
    }

    public ChargedShiningCrystalArrowEntity(@NotNull Level level, @NotNull LivingEntity owner) {
        // Shooter-side constructor: it always uses the registered charged-arrow entity type, so
        // callers only supply the level and the owner.
        super(ModEntities.CHARGED_SHINING_CRYSTAL_ARROW.get(), level, owner);
    }

    /**
     * Twice the parent's scale factor. Both direct-hit multipliers are 1 (the parent's burst one is
     * 0.5), and the speed, the burst base 10, the radius 6, the sound and the trail differ.
     */
    @Override
    protected float getVelocityMultiplier() {
        return 2f;
    }

    @Override
    protected float getDirectHitDamageMultiplier() {
        return 1f;
    }

    @Override
    protected float getBurstBaseDamage() {
        return 10f;
    }

    @Override
    protected float getBurstDirectHitDamageMultiplier() {
        return 1f;
    }

    @Override
    protected double getBurstRadius() {
        return 6.0;
    }

    @Override
    protected @NotNull RegistryObject<SoundEvent> getBurstSound() {
        return ModSoundEvents.CHARGED_SHINING_CRYSTAL_ARROW_HIT;
    }

    @Override
    protected @NotNull ParticleOptions getTrailParticleType() {
        return ModParticles.SHINING_STAR_PARTICLE.get();
    }

    @Override
    protected int getTrailParticleCount() {
        return 6;
    }

    @Override
    protected @NotNull ItemStack m_7941_() {
        // A new stack of the charged arrow item is built on every call, so the caller may keep or
        // change it without affecting later calls.
        return new ItemStack(ModItems.CHARGED_SHINING_CRYSTAL_ARROW.get());
    }
}
