/*
 * Defines a premium recovery syringe in the RECOVERY group that passes itself to
 * useRecoverySyringe with a healing ratio of 0.75, no recovery effect and a 100 cooldown. Its
 * sound getter is inherited, and its m_7626_ result is styled yellow.
 */
package com.mellavel.borderzero.item.syringe.premium;

import com.mellavel.borderzero.item.syringe.RecoverySyringeItem;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * 强化治疗注射器
 */
public class StrongRecoverySyringeItem extends Item implements RecoverySyringeItem {
    /**
     * Three times SimpleRecoverySyringeItem's 0.25. The two items share the RECOVERY group, and
     * each has a cooldown of 100.
     */
    private static final float HEALING_RATIO = 0.75f;

    private static final int COOLDOWN_DURATION = 100;

    public StrongRecoverySyringeItem(@NotNull Properties properties) {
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
    public MobEffectInstance getRecoveryEffect() {
        // Returns null like SimpleRecoverySyringeItem, so the 0.75 ratio is the only recovery
        // value this class supplies.
        return null;
    }

    @Override
    public int getCooldownDuration() {
        return COOLDOWN_DURATION;
    }

    @Override
    public @NotNull CooldownGroup getCooldownGroup() {
        return CooldownGroup.RECOVERY;
    }

    @Override
    public @NotNull Component m_7626_(@NotNull ItemStack pStack) {
        return super.m_7626_(pStack).m_6881_().m_130940_(ChatFormatting.YELLOW);
    }
}
