/*
 * Defines a premium recovery syringe in the HEALING group that passes itself to
 * useRecoverySyringe. It supplies a zero healing ratio, an f_19605_ effect of duration 12_000 at
 * amplifier 0 and a 100 cooldown. Its sound getter is inherited, and its m_7626_ result is yellow
 * like those of the other premium syringes.
 */
package com.mellavel.borderzero.item.syringe.premium;

import com.mellavel.borderzero.item.syringe.RecoverySyringeItem;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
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
 * 持久治疗注射器
 */
public class PersistentHealingSyringeItem extends Item implements RecoverySyringeItem {
    private static final float HEALING_RATIO = 0f;

    /**
     * Five times LastHealingSyringeItem's 2_400 and ten times CondensedHealingSyringeItem's 1_200,
     * at the same amplifier 0 as LastHealingSyringeItem.
     */
    private static final int REGENERATION_DURATION = 12_000;

    private static final int COOLDOWN_DURATION = 100;

    public PersistentHealingSyringeItem(@NotNull Properties properties) {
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
        // Builds a new instance per call, so one use's instance is never reused by the next.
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
    public @NotNull Component m_7626_(@NotNull ItemStack pStack) {
        return super.m_7626_(pStack).m_6881_().m_130940_(ChatFormatting.YELLOW);
    }
}
