/*
 * Adds absorption capped at 80 on the server, then locks every damage blocking syringe for four
 * minutes through the DamageBlockingSyringeItem helper, plays the sound and consumes the stack. On
 * the client nothing changes and the held stack is returned as it is. The item always has a glint
 * and a light purple name.
 */
package com.mellavel.borderzero.item.syringe.ultimate;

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
 * 狂暴的伤害阻断药水注射器
 * 使用后为使用者增加 40 点伤害吸收值（最多 80 点），同时所有伤害阻断注射器进入 4800 刻的冷却
 */
public class ViolentDamageBlockingSyringeItem extends Item implements SyringeItem {
    /**
     * Added to the current absorption on each use, so two uses from zero reach the cap: 0 + 40 =
     * 40, then 40 + 40 = 80.
     */
    private static final float ABSORPTION_AMOUNT = 40.0F;
    /**
     * 4 minutes: 20 * 60 * 4 = 4800 ticks, as stated in the class doc.
     */
    private static final int COOLDOWN_DURATION = 20 * 60 * 4;
    public ViolentDamageBlockingSyringeItem(Properties properties) {
        super(properties.m_41487_(64));
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level world, @NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);
        if (!world.f_46443_) {
            // Caps the sum, not the increment: with 50 absorption a use gives min(80, 90) = 80,
            // and a player already above 80 is lowered to 80.
            player.m_7911_(Math.min(80.0F, player.m_6103_() + ABSORPTION_AMOUNT));
            // Goes through DamageBlockingSyringeItem.addCooldownToAll, so the whole damage blocking family
            // is locked, per the class doc.
            DamageBlockingSyringeItem.addCooldownToAll(player, COOLDOWN_DURATION);
            playUseSoundFromPlayer(world, player);
            itemStack = consumeAndReturnEmptySyringe(player, hand, itemStack);
        }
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
