/*
 * Defines an uncommon enchantment with three levels that is valid in every equipment slot. m_6081_
 * accepts it on Items.f_42517_ and on DUST_LIGHT_THRUSTER, while canApplyAtEnchantingTable limits
 * it to DUST_LIGHT_THRUSTER alone.
 */
package com.mellavel.borderzero.enchantment;

import com.mellavel.borderzero.registry.ModItems;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

import org.jetbrains.annotations.NotNull;

public class HighCapacityEnchantment extends Enchantment {

    public HighCapacityEnchantment() {
        super(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, EquipmentSlot.values());
    }

    @Override
    public int m_6586_() {
        return 3;
    }

    @Override
    public int m_6183_(int level) {
        // Level 1 returns 10 and level 3 returns 10 + 2 * 15 = 40, and m_6175_ adds 30 to that,
        // giving 70.
        return 10 + (level - 1) * 15;
    }

    @Override
    public int m_6175_(int level) {
        return m_6183_(level) + 30;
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
