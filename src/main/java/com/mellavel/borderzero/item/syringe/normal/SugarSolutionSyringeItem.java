/*
 * Raises an integer kept in the player's persistent data under SUGAR_SOLUTION_VALUE_TAG by 10 per
 * use and never writes more than 40. As with the other syringes, the update, the cooldown, the
 * sound and the stack swap run only when level.f_46443_ is false. The tag names and limits are
 * public, so other code can read or write the same player entry.
 */
package com.mellavel.borderzero.item.syringe.normal;

import com.mellavel.borderzero.item.syringe.SyringeItem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * 糖液注射器
 */
public class SugarSolutionSyringeItem extends Item implements SyringeItem {
    public static final String SUGAR_SOLUTION_VALUE_TAG = "BorderZeroSugarSolutionValue";
    public static final String SUGAR_SOLUTION_TICK_TAG = "BorderZeroSugarSolutionTicks";

    public static final int MAX_VALUE = 40;
    public static final int VALUE_PER_USE = 10;
    public static final int COOLDOWN_DURATION = 400;

    public SugarSolutionSyringeItem(@NotNull Properties properties) {
        super(properties.m_41487_(64));
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (!level.f_46443_) {
            CompoundTag nbt = player.getPersistentData();
            int sugarSolutionValue = nbt.m_128451_(SugarSolutionSyringeItem.SUGAR_SOLUTION_VALUE_TAG);
            // Clamps after adding: 0 becomes 10, 35 becomes 40, and a stored 55 written elsewhere
            // is lowered to 40.
            nbt.m_128405_(SUGAR_SOLUTION_VALUE_TAG, Math.min(MAX_VALUE, sugarSolutionValue + VALUE_PER_USE));
            // Only this item gets the cooldown. Unlike the muscle and damage-blocking syringes, no
            // group of items is covered.
            player.m_36335_().m_41524_(this, COOLDOWN_DURATION);
            playUseSoundFromPlayer(level, player);
            stack = consumeAndReturnEmptySyringe(player, hand, stack);
        }

        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
