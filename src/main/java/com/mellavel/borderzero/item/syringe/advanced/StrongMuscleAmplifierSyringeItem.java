/*
 * Syringe granting f_19600_ at amplifier 1 for 3600 ticks, sharing the muscle-amplifier cooldown
 * group. Its m_7203_ does the work inline. When f_46443_ is false, it applies the effect through
 * applySyringeEffect and locks all seven muscle items via the list kept in
 * LongMuscleAmplifierSyringeItem. It then plays the use sound and swaps one syringe for an empty
 * one.
 */
package com.mellavel.borderzero.item.syringe.advanced;

import com.mellavel.borderzero.item.syringe.SyringeItem;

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
 * 强化肌肉增强注射器。
 * <p>
 * 为使用者增加 3 分钟的 2 级力量效果。
 * 冷却时长 10 秒，与所有肌肉增强注射器共享。
 */
public class StrongMuscleAmplifierSyringeItem extends Item implements SyringeItem {
    /**
     * 20 × 60 × 3 gives 3600 ticks, a quarter of the long variant's 14400 but at a higher
     * amplifier.
     */
    private static final int STRENGTH_DURATION = 20 * 60 * 3;
    private static final int STRENGTH_AMPLIFIER = 1;
    private static final int COOLDOWN_DURATION = 20 * 10; // 10x20 = 200 tick = 10 秒

    public StrongMuscleAmplifierSyringeItem(@NotNull Item.Properties properties) {
        super(properties.m_41487_(64));
    }

    @Override
    @NotNull
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player,
            @NotNull InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);

        if (!level.f_46443_) {
            applySyringeEffect(player, new MobEffectInstance(MobEffects.f_19600_, STRENGTH_DURATION,
                    STRENGTH_AMPLIFIER));
            // This reuses the muscle group list in LongMuscleAmplifierSyringeItem.addCooldownToAll. Both
            // pass 200 ticks, so the lock length is the same whichever is used.
            LongMuscleAmplifierSyringeItem.addCooldownToAll(player, COOLDOWN_DURATION);
            playUseSoundFromPlayer(level, player);
            itemStack = consumeAndReturnEmptySyringe(player, hand, itemStack);
        }

        // When f_46443_ is true the branch above is skipped, and the holder carries the untouched
        // stack.
        return InteractionResultHolder.m_19092_(itemStack, level.f_46443_);
    }

    @Override
    @NotNull
    public Component m_7626_(@NotNull ItemStack stack) {
        return super.m_7626_(stack).m_6881_().m_130940_(ChatFormatting.AQUA);
    }
}
