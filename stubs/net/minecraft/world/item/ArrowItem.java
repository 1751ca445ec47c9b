// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;

public class ArrowItem extends Item {
    public ArrowItem(Properties properties) {
        super(properties);
    }

    /** createArrow: the stand-in has no vanilla arrow entity, so the plain item makes none. */
    public AbstractArrow m_6394_(Level level, ItemStack stack, LivingEntity shooter) {
        return null;
    }

    /** Forge: isInfinite */
    public boolean isInfinite(ItemStack stack, ItemStack bow, Player player) {
        return false;
    }
}
