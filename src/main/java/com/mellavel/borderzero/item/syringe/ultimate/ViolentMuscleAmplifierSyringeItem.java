/*
 * Grants a three-minute Strength IV effect on the server and shares the 200-tick muscle amplifier
 * lock with the perpetual variant. It then plays the use sound and replaces the stack with the
 * consumed result. The effect is applied before the lock, and the stack is consumed last. On the
 * client nothing changes and the held stack is handed back.
 */
package com.mellavel.borderzero.item.syringe.ultimate;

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
 * 狂暴的肌肉增幅药水注射器
 * 使用后恢复使用者 180 秒的力量效果，同时使用者将无法再次使用所有肌肉增幅注射器 200 刻
 */
public class ViolentMuscleAmplifierSyringeItem extends Item implements SyringeItem {
    /**
     * 3 minutes: 20 * 60 * 3 = 3600 ticks, the 180 seconds in the class doc.
     */
    private static final int STRENGTH_DURATION = 20 * 60 * 3;
    /**
     * Evaluates to 3, which is level IV because amplifier 0 is level I.
     */
    private static final int STRENGTH_AMPLIFIER = 2 + 1;
    /**
     * 200 ticks, or 10 seconds, the same as the perpetual variant.
     */
    private static final int COOLDOWN_DURATION = 200;

    public ViolentMuscleAmplifierSyringeItem(Properties properties) {
        super(properties.m_41487_(64));
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level world, @NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);
        if (!world.f_46443_) {
            applySyringeEffect(player, new MobEffectInstance(MobEffects.f_19600_, STRENGTH_DURATION, STRENGTH_AMPLIFIER));
            // Same 200-tick lock through LongMuscleAmplifierSyringeItem.addCooldownToAll as the perpetual
            // variant.
            LongMuscleAmplifierSyringeItem.addCooldownToAll(player, COOLDOWN_DURATION);
            playUseSoundFromPlayer(world, player);
            itemStack = consumeAndReturnEmptySyringe(player, hand, itemStack);
        }
        // On the server this is the stack returned by consumeAndReturnEmptySyringe, and on the
        // client the untouched held stack.
        return InteractionResultHolder.m_19092_(itemStack, world.f_46443_);
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack itemStack) {
        return true;
    }

    @Override
    public @NotNull Component m_7626_(@NotNull ItemStack itemStack) {
        return super.m_7626_(itemStack).m_6881_().m_130940_(ChatFormatting.LIGHT_PURPLE);
    }
}
