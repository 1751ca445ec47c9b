/*
 * Applies an f_19600_ effect of duration 28_800 at amplifier 0 through applySyringeEffect. It then
 * sets the shared muscle amplifier cooldown, plays the use sound and swaps the held stack for the
 * result of consumeAndReturnEmptySyringe. Every step except the return depends on pLevel.f_46443_
 * being false. The display name from m_7626_ is styled yellow.
 */
package com.mellavel.borderzero.item.syringe.premium;

import com.mellavel.borderzero.item.syringe.SyringeItem;
import com.mellavel.borderzero.item.syringe.advanced.LongMuscleAmplifierSyringeItem;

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
 * 持久肌肉放大器注射器
 */
public class PersistentMuscleAmplifierSyringeItem extends Item implements SyringeItem {
    /**
     * Four times MuscleAmplifierSyringeItem's 7_200, at the same amplifier 0.
     */
    private static final int STRENGTH_DURATION = 28_800;
    private static final int STRENGTH_AMPLIFIER = 0;
    private static final int COOLDOWN_DURATION = 200;

    public PersistentMuscleAmplifierSyringeItem(Properties properties) {
        super(properties.m_41487_(64));
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level pLevel, @NotNull Player player, @NotNull InteractionHand pUsedHand) {
        ItemStack stack = player.m_21120_(pUsedHand);

        if (!pLevel.f_46443_) {
            applySyringeEffect(player, new MobEffectInstance(MobEffects.f_19600_, STRENGTH_DURATION, STRENGTH_AMPLIFIER));
            // This shares the muscle amplifier group cooldown through
            // LongMuscleAmplifierSyringeItem.addCooldownToAll.
            LongMuscleAmplifierSyringeItem.addCooldownToAll(player, COOLDOWN_DURATION);
            playUseSoundFromPlayer(pLevel, player);
            // Runs after the effect, cooldown and sound, and the method returns its result, so the
            // caller gets this stack instead of the one read by m_21120_.
            stack = consumeAndReturnEmptySyringe(player, pUsedHand, stack);
        }

        return InteractionResultHolder.m_19092_(stack, pLevel.f_46443_);
    }

    @Override
    public @NotNull Component m_7626_(@NotNull ItemStack pStack) {
        return super.m_7626_(pStack).m_6881_().m_130940_(ChatFormatting.YELLOW);
    }
}
