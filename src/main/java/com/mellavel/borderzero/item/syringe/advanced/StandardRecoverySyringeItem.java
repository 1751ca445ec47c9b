/*
 * Recovery-group syringe whose only benefit is an instant heal of half of m_21233_, with no added
 * effect. Use runs through RecoverySyringeItem.useRecoverySyringe. The 100-tick cooldown is
 * applied to all four recovery-group items.
 */
package com.mellavel.borderzero.item.syringe.advanced;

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
 * 标准恢复注射器。
 * <p>
 * 瞬间恢复 50% 最大生命值。
 * 冷却时间 5 秒，与恢复类注射器共享。
 */
public class StandardRecoverySyringeItem extends Item implements RecoverySyringeItem {
    /**
     * With an m_21233_ of 20, 0.5f yields an amount of 10 passed to m_5634_.
     */
    private static final float HEALING_RATIO = 0.5f;
    private static final int COOLDOWN_DURATION = 20 * 5; // 5 秒

    public StandardRecoverySyringeItem(@NotNull Item.Properties properties) {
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
    public MobEffectInstance getRecoveryEffect() {
        // useRecoverySyringe checks for null and skips applySyringeEffect. The thread flag and the
        // allowlist are therefore not touched for this item.
        return null; // 无附加效果
    }

    @Override
    public int getCooldownDuration() {
        return COOLDOWN_DURATION;
    }

    @Override
    @NotNull
    public CooldownGroup getCooldownGroup() {
        return CooldownGroup.RECOVERY;
    }

    @Override
    @NotNull
    public Component m_7626_(@NotNull ItemStack stack) {
        return super.m_7626_(stack).m_6881_().m_130940_(ChatFormatting.AQUA);
    }
}
