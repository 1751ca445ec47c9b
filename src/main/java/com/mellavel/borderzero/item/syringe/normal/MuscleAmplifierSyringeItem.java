/*
 * Applies an f_19600_ effect of duration 7_200 and amplifier 0 through applySyringeEffect. It then
 * puts seven muscle amplifier items on a shared 200 cooldown, plays the use sound and swaps the
 * held stack for the result of consumeAndReturnEmptySyringe. All of that runs only when
 * pLevel.f_46443_ is false; otherwise the stack read from the hand is returned as it was.
 * addGroupCooldown is private, so the premium variants call
 * LongMuscleAmplifierSyringeItem.addCooldownToAll instead.
 */
package com.mellavel.borderzero.item.syringe.normal;

import com.mellavel.borderzero.item.syringe.SyringeItem;
import com.mellavel.borderzero.registry.ModItems;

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
 * 肌肉放大器注射器
 */
public class MuscleAmplifierSyringeItem extends Item implements SyringeItem {
    private static final int STRENGTH_DURATION = 7_200;
    /**
     * 0 is the lowest amplifier. The condensed variant uses 2, paired with half this duration,
     * 3_600.
     */
    private static final int STRENGTH_AMPLIFIER = 0;
    private static final int COOLDOWN_DURATION = 200;

    public MuscleAmplifierSyringeItem(@NotNull Properties properties) {
        super(properties.m_41487_(64));
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level pLevel, @NotNull Player player, @NotNull InteractionHand pUsedHand) {
        ItemStack stack = player.m_21120_(pUsedHand);

        if (!pLevel.f_46443_) {
            // A new instance is built for each use, so no effect object is shared between players.
            applySyringeEffect(player, new MobEffectInstance(MobEffects.f_19600_, STRENGTH_DURATION, STRENGTH_AMPLIFIER));
            addGroupCooldown(player);
            playUseSoundFromPlayer(pLevel, player);
            stack = consumeAndReturnEmptySyringe(player, pUsedHand, stack);
        }

        return InteractionResultHolder.m_19092_(stack, pLevel.f_46443_);
    }

    /**
     * Sets the same COOLDOWN_DURATION on every item of the group, this one included, so using any
     * one blocks all seven for 200. A new variant must be listed here to share that cooldown.
     */
    private static void addGroupCooldown(@NotNull Player player) {
        player.m_36335_().m_41524_(ModItems.MUSCLE_AMPLIFIER_SYRINGE.get(), COOLDOWN_DURATION);
        player.m_36335_().m_41524_(ModItems.LONG_MUSCLE_AMPLIFIER_SYRINGE.get(), COOLDOWN_DURATION);
        player.m_36335_().m_41524_(ModItems.PERSISTENT_MUSCLE_AMPLIFIER_SYRINGE.get(), COOLDOWN_DURATION);
        player.m_36335_().m_41524_(ModItems.PERPETUAL_MUSCLE_AMPLIFIER_SYRINGE.get(), COOLDOWN_DURATION);
        player.m_36335_().m_41524_(ModItems.STRONG_MUSCLE_AMPLIFIER_SYRINGE.get(), COOLDOWN_DURATION);
        player.m_36335_().m_41524_(ModItems.CONDENSED_MUSCLE_AMPLIFIER_SYRINGE.get(), COOLDOWN_DURATION);
        player.m_36335_().m_41524_(ModItems.VIOLENT_MUSCLE_AMPLIFIER_SYRINGE.get(), COOLDOWN_DURATION);
    }
}
