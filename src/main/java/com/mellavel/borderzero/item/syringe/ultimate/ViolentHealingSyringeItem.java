/*
 * Gives a strong one-minute Regeneration effect through the shared RecoverySyringeItem flow. That
 * flow receives this item from m_7203_ and gets the zero healing ratio, the effect, the 100-tick
 * cooldown and the HEALING group from the getters. It differs from SpecialHealingSyringeItem only
 * in the effect's length and amplifier.
 */
package com.mellavel.borderzero.item.syringe.ultimate;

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
 * 狂暴的治疗药水注射器
 * 给予自己 60 秒的再生效果，不恢复生命值
 */
public class ViolentHealingSyringeItem extends Item implements RecoverySyringeItem {
    /**
     * Zero, so there is no direct heal, in line with the class doc's 不恢复生命值.
     */
    private static final float HEALING_RATIO = 0.0F;
    /**
     * 60 seconds: 20 * 60 = 1200 ticks, a twentieth of the special variant's 24000.
     */
    private static final int REGENERATION_DURATION = 20 * 60;
    private static final int REGENERATION_AMPLIFIER = 3;
    private static final int COOLDOWN_DURATION = 100;

    public ViolentHealingSyringeItem(@NotNull Properties properties) {
        super(properties.m_41487_(64));
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level world, @NotNull Player player, @NotNull InteractionHand hand) {
        return useRecoverySyringe(world, player, hand, this);
    }

    @Override
    public float getHealingRatio() {
        return HEALING_RATIO;
    }

    @Override
    public @NotNull MobEffectInstance getRecoveryEffect() {
        // Builds a new instance on every call, so no instance is shared between uses.
        return new MobEffectInstance(MobEffects.f_19605_, REGENERATION_DURATION, REGENERATION_AMPLIFIER);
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
    public boolean m_5812_(@NotNull ItemStack itemStack) {
        return true;
    }


    @Override
    public @NotNull Component m_7626_(@NotNull ItemStack itemStack) {
        return super.m_7626_(itemStack).m_6881_().m_130940_(ChatFormatting.LIGHT_PURPLE);
    }
}
