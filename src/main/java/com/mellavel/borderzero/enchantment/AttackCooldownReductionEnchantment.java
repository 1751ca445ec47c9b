/*
 * Defines a rare main-hand weapon enchantment with five levels that is also accepted on axes, and
 * exposes a 0.10 per-level constant alongside it.
 */
package com.mellavel.borderzero.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

import org.jetbrains.annotations.NotNull;

public class AttackCooldownReductionEnchantment extends Enchantment {

    public static final double ATTACK_SPEED_BONUS_PER_LEVEL = 0.10;

    public AttackCooldownReductionEnchantment() {
        super(Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
    }

    @Override
    public int m_6586_() {
        return 5;
    }

    @Override
    public int m_6183_(int level) {
        // Returns 8 at level 1 and grows by 12 per level, so level 5 gives 8 + 4 * 12 = 56, and
        // m_6175_ adds 25 for 81.
        return 8 + (level - 1) * 12;
    }

    @Override
    public int m_6175_(int level) {
        return m_6183_(level) + 25;
    }

    @Override
    public boolean m_6081_(@NotNull ItemStack stack) {
        // Axes pass even if the WEAPON category would reject them, and every other stack falls
        // back to the parent check.
        return stack.m_41720_() instanceof AxeItem || super.m_6081_(stack);
    }
}
