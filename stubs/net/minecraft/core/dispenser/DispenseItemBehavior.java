// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockSource;
import net.minecraft.world.item.ItemStack;

/** What a dispenser does with the stack it dispenses. */
public interface DispenseItemBehavior {
    /** dispense: returns what stays in the slot */
    ItemStack m_6115_(BlockSource source, ItemStack stack);
}
