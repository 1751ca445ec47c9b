/*
 * Healing-group recovery syringe with no direct heal that grants f_19605_ at amplifier 0 for 6000
 * ticks. Its use path is RecoverySyringeItem.useRecoverySyringe. That path applies the effect and
 * sets the 100-tick cooldown on every healing-group item, including the fast variant. As a result,
 * the two cannot be used back to back within those ticks.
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
 * 持久治疗注射器。
 * <p>
 * 给予持续生命恢复效果（1 级，5 分钟）。
 * 冷却时间 5 秒，与治疗类注射器共享。
 */
public class LongHealingSyringeItem extends Item implements RecoverySyringeItem {
    private static final float HEALING_RATIO = 0.0f;
    /**
     * 20 × 60 × 5 gives 6000 ticks.
     */
    private static final int REGENERATION_DURATION = 20 * 60 * 5; // 5 分钟
    private static final int COOLDOWN_DURATION = 20 * 5; // 5 秒

    public LongHealingSyringeItem(@NotNull Item.Properties properties) {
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
        // Amplifier 0 is one level below the fast variant's 1. In return, the duration is five
        // times longer: 6000 versus 1200 ticks.
        return new MobEffectInstance(MobEffects.f_19605_, REGENERATION_DURATION, 0);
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
