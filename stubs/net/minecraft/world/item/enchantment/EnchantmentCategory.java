// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;

public enum EnchantmentCategory {
    WEAPON(item -> item instanceof SwordItem),
    BREAKABLE(Item::m_41465_),
    VANISHABLE(item -> item.m_41465_() || item instanceof SwordItem),
    /** No bow item exists in the stand-in, so nothing qualifies. */
    BOW(item -> false);

    private final Predicate<Item> canEnchant;

    EnchantmentCategory(Predicate<Item> canEnchant) {
        this.canEnchant = canEnchant;
    }

    /** canEnchant */
    public boolean m_7454_(Item item) {
        return canEnchant.test(item);
    }
}
