package com.mellavel.borderzero.item.syringe.advanced;

import com.mellavel.borderzero.item.syringe.SyringeItem;
import com.mellavel.borderzero.item.syringe.normal.DamageBlockingSyringeItem;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * 强化伤害阻挡注射器。
 * <p>
 * 为使用者增加 20 点伤害吸收值（最多 40 点），无持续时间。
 * 冷却时长 4 分钟，与伤害阻挡类注射器共享。
 */
public class StrongDamageBlockingSyringeItem extends Item implements SyringeItem {
    private static final float ABSORPTION_AMOUNT = 20.0f;
    /**
     * 20 × 60 × 4 = 4800 ticks.
     */
    private static final int COOLDOWN_DURATION = 20 * 60 * 4; // 4 分钟的总刻数

    public StrongDamageBlockingSyringeItem(Item.Properties properties) {
        super(properties.m_41487_(64));
    }

    @Override
    @NotNull
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player,
            @NotNull InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);

        if (!level.f_46443_) {
            // This adds 20 to the m_6103_ value, capped at 40, so 30 becomes 40, not 50. A value
            // already above 40 is kept. This bypasses applySyringeEffect, so the thread flag stays
            // false.
            player.m_7911_(Math.max(player.m_6103_(), Math.min(40.0f, player.m_6103_() + ABSORPTION_AMOUNT)));
            // The cooldown is handed to DamageBlockingSyringeItem.addCooldownToAll with this item's 4800
            // ticks.
            DamageBlockingSyringeItem.addCooldownToAll(player, COOLDOWN_DURATION);
            playUseSoundFromPlayer(level, player);
            itemStack = consumeAndReturnEmptySyringe(player, hand, itemStack);
        }

        return InteractionResultHolder.m_19092_(itemStack, level.f_46443_);
    }

    @Override
    @NotNull
    public Component m_7626_(@NotNull ItemStack stack) {
        return super.m_7626_(stack).m_6881_().m_130940_(ChatFormatting.AQUA);
    }
}
