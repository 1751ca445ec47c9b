/*
 * An arrow item whose m_6394_ ignores the stack and builds a ChargedShiningCrystalArrowEntity from
 * the level and the shooter.
 */
package com.mellavel.borderzero.item;

import com.mellavel.borderzero.entity.ChargedShiningCrystalArrowEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class ChargedShiningCrystalArrowItem extends ArrowItem {
    public ChargedShiningCrystalArrowItem(@NotNull Properties properties) {
        super(properties);
    }

    @Override
    public @NotNull AbstractArrow m_6394_(@NotNull Level pLevel, @NotNull ItemStack pStack, @NotNull LivingEntity pShooter) {
        return new ChargedShiningCrystalArrowEntity(pLevel, pShooter);
    }

    /**
     * Ignores all three arguments and returns false, so no bow, stack or player makes this arrow
     * count as infinite.
     */
    public boolean isInfinite(@NotNull ItemStack stack, @NotNull ItemStack bow, @NotNull Player player) {
        return false;
    }
}
