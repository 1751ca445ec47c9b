/*
 * Defines a rare enchantment valid in every equipment slot whose m_6591_ always returns true.
 * m_6081_ accepts it on Items.f_42517_ and on DUST_LIGHT_THRUSTER, but canApplyAtEnchantingTable
 * offers it only for DUST_LIGHT_THRUSTER.
 */
package com.mellavel.borderzero.enchantment;

import com.mellavel.borderzero.registry.ModItems;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

import org.jetbrains.annotations.NotNull;

public class SelfChargingEnchantment extends Enchantment {

    public SelfChargingEnchantment() {
        super(Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, EquipmentSlot.values());
    }

    @Override
    public int m_6183_(int level) {
        // Both bounds ignore the level: every level returns 20 here and 50 from m_6175_.
        return 20;
    }

    @Override
    public int m_6175_(int level) {
        return 50;
    }

    @Override
    public boolean m_6591_() {
        return true;
    }

    @Override
    public boolean canApplyAtEnchantingTable(@NotNull ItemStack stack) {
        return stack.m_150930_(ModItems.DUST_LIGHT_THRUSTER.get());
    }

    @Override
    public boolean m_6081_(@NotNull ItemStack stack) {
        return stack.m_150930_(Items.f_42517_) || stack.m_150930_(ModItems.DUST_LIGHT_THRUSTER.get());
    }
}
