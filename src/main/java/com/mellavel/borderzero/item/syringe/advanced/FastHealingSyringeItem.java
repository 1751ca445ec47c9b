/*
 * Healing-group recovery syringe that restores no health directly and instead grants f_19605_ for
 * 1200 ticks at amplifier 1. Use is delegated to RecoverySyringeItem.useRecoverySyringe, which
 * reads the getters below. The 100-tick cooldown then lands on all seven healing-group items. The
 * name is returned styled with ChatFormatting.AQUA.
 */
package com.mellavel.borderzero.item.syringe.advanced;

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
 * 快速治疗注射器。
 * <p>
 * 给予生命恢复效果（2 级，1 分钟）。
 * 冷却时间 5 秒，与治疗类注射器共享。
 */
public class FastHealingSyringeItem extends Item implements RecoverySyringeItem {
    /**
     * Zero makes useRecoverySyringe pass 0 to m_5634_, so the effect is the only benefit.
     */
    private static final float HEALING_RATIO = 0.0f;
    /**
     * 20 ticks per second times 60 gives 1200 ticks.
     */
    private static final int REGENERATION_DURATION = 20 * 60; // 1 分钟
    private static final int REGENERATION_AMPLIFIER = 1; // 2 级
    private static final int COOLDOWN_DURATION = 20 * 5; // 5 秒

    public FastHealingSyringeItem(@NotNull Item.Properties properties) {
        super(properties.m_41487_(64));
    }

    @Override
    @NotNull
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player,
            @NotNull InteractionHand hand) {
        return useRecoverySyringe(level, player, hand, this);
    }

    @Override
    public float getHealingRatio() {
        return HEALING_RATIO;
    }

    @Override
    @NotNull
    public MobEffectInstance getRecoveryEffect() {
        // A new instance is built on each call, so each use passes its own object to
        // applySyringeEffect.
        return new MobEffectInstance(MobEffects.f_19605_, REGENERATION_DURATION, REGENERATION_AMPLIFIER);
    }

    @Override
    public int getCooldownDuration() {
        return COOLDOWN_DURATION;
    }

    @Override
    @NotNull
    public CooldownGroup getCooldownGroup() {
        return CooldownGroup.HEALING;
    }

    @Override
    @NotNull
    public Component m_7626_(@NotNull ItemStack stack) {
        return super.m_7626_(stack).m_6881_().m_130940_(ChatFormatting.AQUA);
    }
}
