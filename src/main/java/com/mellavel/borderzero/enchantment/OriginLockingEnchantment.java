/*
 * Defines a very rare enchantment for any non-empty stack, with its m_6591_ result and its
 * enchanting-table availability both read from Config flags. m_5975_ refuses to pair it with
 * Enchantments.f_44963_, the same enchantment that OriginLockingHelper treats as cancelling the
 * binding.
 */
package com.mellavel.borderzero.enchantment;

import com.mellavel.borderzero.Config;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.Enchantments;

import org.jetbrains.annotations.NotNull;

public class OriginLockingEnchantment extends Enchantment {

    public OriginLockingEnchantment() {
        super(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.VANISHABLE, EquipmentSlot.values());
    }

    @Override
    public boolean m_6591_() {
        return Config.originLockingTreasureOnly;
    }

    @Override
    public boolean canApplyAtEnchantingTable(@NotNull ItemStack stack) {
        // Table use needs the config flag to be on and the stack to pass m_6081_, which means it
        // must be non-empty.
        return Config.originLockingEnchantingTable && this.m_6081_(stack);
    }

    @Override
    public boolean m_6081_(@NotNull ItemStack stack) {
        return !stack.m_41619_();
    }

    @Override
    protected boolean m_5975_(@NotNull Enchantment enchantment) {
        // Keeps the parent's compatibility rules and additionally rejects Enchantments.f_44963_ by
        // identity.
        return super.m_5975_(enchantment) && enchantment != Enchantments.f_44963_;
    }
}
