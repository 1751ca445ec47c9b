package com.mellavel.borderzero.item.syringe.premium;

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
 * 浓缩伤害格挡注射器
 */
public class CondensedDamageBlockingSyringeItem extends Item implements SyringeItem {
    private static final float ABSORPTION_AMOUNT = 30;

    private static final int COOLDOWN_DURATION = 4_800;

    public CondensedDamageBlockingSyringeItem(Properties properties) {
        super(properties.m_41487_(64));
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (!level.f_46443_) {
            // Adds 30 to m_6103_ with a cap of 60, three times the plain syringe's 10 and 20. For
            // example, 10 becomes 40 and 45 becomes 60. A value already above 60 is kept.
            player.m_7911_(Math.max(player.m_6103_(), Math.min(60, player.m_6103_() + ABSORPTION_AMOUNT)));
            // Reuses the plain syringe's addCooldownToAll, so this and the other three variants share one
            // 4_800 cooldown.
            DamageBlockingSyringeItem.addCooldownToAll(player, COOLDOWN_DURATION);
            playUseSoundFromPlayer(level, player);
            stack = consumeAndReturnEmptySyringe(player, hand, stack);
        }

        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public @NotNull Component m_7626_(@NotNull ItemStack pStack) {
        // The name is restyled yellow, as on the other premium syringes.
        return super.m_7626_(pStack).m_6881_().m_130940_(ChatFormatting.YELLOW);
    }
}
