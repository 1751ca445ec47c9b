/*
 * Syringe granting f_19600_ at amplifier 0 for 14400 ticks, with its own use path rather than the
 * recovery one. When f_46443_ is false, it applies the effect through applySyringeEffect, puts
 * every muscle-amplifier item on a 200-tick cooldown, plays the sound and consumes one syringe.
 * The public static addCooldownToAll holds the group list and is also called from
 * StrongMuscleAmplifierSyringeItem. A new muscle variant must be added to that list to share the
 * cooldown.
 */
package com.mellavel.borderzero.item.syringe.advanced;

import com.mellavel.borderzero.item.syringe.SyringeItem;
import com.mellavel.borderzero.registry.ModItems;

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
 * 持久肌肉增强注射器。
 * <p>
 * 为使用者增加 12 分钟的 1 级力量效果。
 * 冷却时长 10 秒，与所有肌肉增强注射器共享。
 */
public class LongMuscleAmplifierSyringeItem extends Item implements SyringeItem {
    /**
     * 20 × 60 × 12 gives 14400 ticks.
     */
    private static final int STRENGTH_DURATION = 20 * 60 * 12;
    private static final int STRENGTH_AMPLIFIER = 0;
    private static final int COOLDOWN_DURATION = 20 * 10; // 10x20 = 200 tick = 10 秒

    public LongMuscleAmplifierSyringeItem(@NotNull Item.Properties properties) {
        super(properties.m_41487_(64));
    }

    @Override
    @NotNull
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player,
            @NotNull InteractionHand hand) {
        return useSyringe(level, player, hand);
    }

    private InteractionResultHolder<ItemStack> useSyringe(@NotNull Level level, @NotNull Player player,
            @NotNull InteractionHand hand) {
        // The stack is read before the side check, so the client side returns it unchanged.
        ItemStack itemStack = player.m_21120_(hand);

        if (!level.f_46443_) {
            applySyringeEffect(player, new MobEffectInstance(MobEffects.f_19600_, STRENGTH_DURATION,
                    STRENGTH_AMPLIFIER));
            addGroupCooldown(player);
            playUseSoundFromPlayer(level, player);
            // Reassigned because the hand may now hold a new empty-syringe stack.
            itemStack = consumeAndReturnEmptySyringe(player, hand, itemStack);
        }

        return InteractionResultHolder.m_19092_(itemStack, level.f_46443_);
    }

    @Override
    @NotNull
    public Component m_7626_(@NotNull ItemStack stack) {
        return super.m_7626_(stack).m_6881_().m_130940_(ChatFormatting.AQUA);
    }

    /**
     * Private and static, so it only binds this item's 200 ticks to the shared list.
     */
    private static void addGroupCooldown(@NotNull Player player) {
        // 本类与所有肌肉增强注射器共享冷却。
        addCooldownToAll(player, COOLDOWN_DURATION);
    }

    /**
     * 给所有肌肉增强注射器添加冷却。
     *
     * @param player   玩家
     * @param duration 冷却时间（tick）
     */
    public static void addCooldownToAll(@NotNull Player player, int duration) {
        // Seven items, each given the same duration, whichever variant triggered the call.
        player.m_36335_().m_41524_(ModItems.MUSCLE_AMPLIFIER_SYRINGE.get(), duration);
        player.m_36335_().m_41524_(ModItems.LONG_MUSCLE_AMPLIFIER_SYRINGE.get(), duration);
        player.m_36335_().m_41524_(ModItems.PERSISTENT_MUSCLE_AMPLIFIER_SYRINGE.get(), duration);
        player.m_36335_().m_41524_(ModItems.PERPETUAL_MUSCLE_AMPLIFIER_SYRINGE.get(), duration);
        player.m_36335_().m_41524_(ModItems.STRONG_MUSCLE_AMPLIFIER_SYRINGE.get(), duration);
        player.m_36335_().m_41524_(ModItems.CONDENSED_MUSCLE_AMPLIFIER_SYRINGE.get(), duration);
        player.m_36335_().m_41524_(ModItems.VIOLENT_MUSCLE_AMPLIFIER_SYRINGE.get(), duration);
    }
}
