// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;

/** The vanilla enchantments the mod names, registered as minecraft:<name> when this class initialises. */
public class Enchantments {
    /** POWER_ARROWS */
    public static final Enchantment f_44988_ = register("power", new Enchantment(Enchantment.Rarity.COMMON, EnchantmentCategory.BOW,
            new EquipmentSlot[] {EquipmentSlot.MAINHAND}) {
        @Override
        public int m_6586_() {
            return 5;
        }

        @Override
        public int m_6183_(int level) {
            return 1 + (level - 1) * 10;
        }

        @Override
        public int m_6175_(int level) {
            return m_6183_(level) + 15;
        }
    });
    /** VANISHING_CURSE */
    public static final Enchantment f_44963_ = register("vanishing_curse", new Enchantment(Enchantment.Rarity.VERY_RARE,
            EnchantmentCategory.VANISHABLE, EquipmentSlot.values()) {
        @Override
        public int m_6183_(int level) {
            return 25;
        }

        @Override
        public int m_6175_(int level) {
            return 50;
        }

        @Override
        public boolean m_6591_() {
            return true;
        }
    });

    private static Enchantment register(String name, Enchantment enchantment) {
        return BuiltInRegistries.ENCHANTMENT.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), enchantment);
    }
}
