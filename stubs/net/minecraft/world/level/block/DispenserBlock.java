// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.dispenser.AbstractProjectileDispenseBehavior;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class DispenserBlock extends Block {
    /** The registered dispense behaviours by item (DISPENSER_REGISTRY). */
    public static final Map<Item, AbstractProjectileDispenseBehavior> DISPENSER_REGISTRY = new HashMap<>();

    public DispenserBlock(Properties properties) {
        super(properties);
    }

    /** registerBehavior */
    public static void m_52672_(ItemLike item, AbstractProjectileDispenseBehavior behavior) {
        DISPENSER_REGISTRY.put(item.m_5456_(), behavior);
    }
}
