/*
 * Grants a long Strength effect when the syringe is used on the server, locks the muscle amplifier
 * syringes for 200 ticks through the shared LongMuscleAmplifierSyringeItem helper, plays the use
 * sound and replaces the held stack with the result of consumeAndReturnEmptySyringe. Every state
 * change sits behind the side check, so on the client the held stack comes back unchanged. The
 * item always renders with a glint and a light purple name.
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
 * 长效肌肉增幅药水注射器
 * 使用后恢复使用者 2880 秒的力量效果，同时使用者将无法再次使用所有肌肉增幅注射器 200 刻
 */
public class PerpetualMuscleAmplifierSyringeItem extends Item implements SyringeItem {
    /**
     * 48 minutes in ticks: 20 * 60 * 48 = 57600, which is the 2880 seconds in the class doc.
     */
    private static final int STRENGTH_DURATION = 20 * 60 * 48;
    /**
     * Amplifier 0 is the base level, Strength I.
     */
    private static final int STRENGTH_AMPLIFIER = 0;
    private static final int COOLDOWN_DURATION = 200;

    public PerpetualMuscleAmplifierSyringeItem(Properties properties) {
        super(properties.m_41487_(64));
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level world, @NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);
        if (!world.f_46443_) {
            applySyringeEffect(player, new MobEffectInstance(MobEffects.f_19600_, STRENGTH_DURATION, STRENGTH_AMPLIFIER));
            // Sets the 200-tick lock through LongMuscleAmplifierSyringeItem.addCooldownToAll. The violent
            // variant uses the same call.
            LongMuscleAmplifierSyringeItem.addCooldownToAll(player, COOLDOWN_DURATION);
            playUseSoundFromPlayer(world, player);
            itemStack = consumeAndReturnEmptySyringe(player, hand, itemStack);
        }
        // On the server this holds the stack returned by consumeAndReturnEmptySyringe, and on the
        // client the untouched held stack; the side flag decides which kind of result the holder
        // reports.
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
