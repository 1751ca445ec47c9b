/*
 * Gives a long Regeneration effect through the shared RecoverySyringeItem flow. m_7203_ passes
 * this item to useRecoverySyringe, so the getters here supply the healing ratio, the effect, the
 * 100-tick cooldown and the HEALING cooldown group that the flow works with.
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
 * 特异性治疗药水注射器
 * 给予自己 1200 秒的再生效果，不恢复生命值
 */
public class SpecialHealingSyringeItem extends Item implements RecoverySyringeItem {
    /**
     * Zero ratio, which matches the class doc: this syringe restores no health directly and relies
     * on the effect alone.
     */
    private static final float HEALING_RATIO = 0.0F;
    /**
     * 20 minutes in ticks: 20 * 60 * 20 = 24000, the 1200 seconds in the class doc.
     */
    private static final int REGENERATION_DURATION = 20 * 60 * 20;
    /**
     * 100 ticks, or 5 seconds at 20 ticks per second.
     */
    private static final int COOLDOWN_DURATION = 100;
    public SpecialHealingSyringeItem(@NotNull Properties properties) {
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
        // Builds a fresh instance on every call, at amplifier 0 (Regeneration I).
        return new MobEffectInstance(MobEffects.f_19605_, REGENERATION_DURATION, 0);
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
        // Always true, so the stack shows the enchantment glint.
        return true;
    }

    @Override
    public @NotNull Component m_7626_(@NotNull ItemStack itemStack) {
        return super.m_7626_(itemStack).m_6881_().m_130940_(ChatFormatting.LIGHT_PURPLE);
    }
}
