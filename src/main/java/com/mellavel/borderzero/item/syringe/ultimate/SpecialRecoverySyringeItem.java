/*
 * Restores health through the shared RecoverySyringeItem flow with a ratio of 1.0 and no status
 * effect. m_7203_ passes this item to useRecoverySyringe, and the getters supply the ratio, the
 * 100-tick cooldown and the RECOVERY cooldown group.
 */
package com.mellavel.borderzero.item.syringe.ultimate;

import com.mellavel.borderzero.item.syringe.RecoverySyringeItem;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * 特异性回复药水注射器
 * 以 1.0 的比例恢复生命值
 */
public class SpecialRecoverySyringeItem extends Item implements RecoverySyringeItem {
    /**
     * A full 1.0 ratio, against 0.0 for the healing syringes in this package.
     */
    private static final float HEALING_RATIO = 1.0F;
    private static final int COOLDOWN_DURATION = 100;
    public SpecialRecoverySyringeItem(@NotNull Properties properties) {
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
    public MobEffectInstance getRecoveryEffect() {
        // 无回复效果
        return null;
    }

    @Override
    public int getCooldownDuration() {
        return COOLDOWN_DURATION;
    }

    @Override
    public @NotNull CooldownGroup getCooldownGroup() {
        // RECOVERY, whereas the regeneration syringes in this package return HEALING.
        return CooldownGroup.RECOVERY;
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack itemStack) {
        // Always true, so the stack renders with the enchantment glint.
        return true;
    }


    @Override
    public @NotNull Component m_7626_(@NotNull ItemStack itemStack) {
        return super.m_7626_(itemStack).m_6881_().m_130940_(ChatFormatting.LIGHT_PURPLE);
    }
}
