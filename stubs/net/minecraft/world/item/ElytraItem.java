// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;

/** The elytra: flies until one point of durability is left (gliding wear: LivingEntity's tick). */
public class ElytraItem extends Item {
    public ElytraItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean canElytraFly(ItemStack stack, LivingEntity entity) {
        return stack.m_41773_() < stack.m_41776_() - 1;
    }
}
