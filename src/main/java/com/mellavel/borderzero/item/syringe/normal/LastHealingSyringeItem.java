/*
 * Defines a recovery syringe whose m_7203_ hands all its use behaviour to useRecoverySyringe,
 * passing itself so that helper can read the getters below. It supplies a zero healing ratio, a
 * fresh f_19605_ effect of duration 2_400 at amplifier 0, a 100 cooldown in the HEALING group and
 * the SYRINGE_USE sound.
 */
package com.mellavel.borderzero.item.syringe.normal;

import com.mellavel.borderzero.item.syringe.RecoverySyringeItem;
import com.mellavel.borderzero.registry.ModSoundEvents;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * 快速愈合注射器
 */
public class LastHealingSyringeItem extends Item implements RecoverySyringeItem {
    /**
     * Set to 0f, which leaves getRecoveryEffect as the only non-zero recovery value this class
     * supplies.
     */
    private static final float HEALING_RATIO = 0f;

    private static final int REGENERATION_DURATION = 2_400;

    private static final int COOLDOWN_DURATION = 100;

    public LastHealingSyringeItem(@NotNull Properties properties) {
        super(properties.m_41487_(64));
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        return useRecoverySyringe(level, player, hand, this);
    }

    @Override
    public float getHealingRatio() {
        return HEALING_RATIO;
    }

    @Override
    public @NotNull MobEffectInstance getRecoveryEffect() {
        // Builds a new instance on every call, so no single MobEffectInstance is shared between
        // uses or players.
        return new MobEffectInstance(MobEffects.f_19605_, REGENERATION_DURATION, 0);
    }

    @Override
    public int getCooldownDuration() {
        return COOLDOWN_DURATION;
    }

    @Override
    public @NotNull CooldownGroup getCooldownGroup() {
        return CooldownGroup.HEALING;
    }

    @Override
    public @NotNull SoundEvent getUseSound() {
        return ModSoundEvents.SYRINGE_USE.get();
    }
}
