/*
 * Arrow ammo item that fires a ShiningCrystalArrowEntity in place of the parent's arrow.
 * isInfinite returns false for every bow and player.
 */
package com.mellavel.borderzero.item;

import com.mellavel.borderzero.entity.ShiningCrystalArrowEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class ShiningCrystalArrowItem extends ArrowItem {

    public ShiningCrystalArrowItem(@NotNull Properties properties) {
        super(properties);
    }

    @Override
    public @NotNull AbstractArrow m_6394_(@NotNull Level level, @NotNull ItemStack ammoStack, @NotNull LivingEntity owner) {
        return new ShiningCrystalArrowEntity(level, owner);
    }

    @Override
    public boolean isInfinite(@NotNull ItemStack ammoStack, @NotNull ItemStack bowStack, @NotNull Player player) {
        return false;
    }
}
