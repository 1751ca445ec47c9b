/*
 * Base for items worn in Curios slots. Each curioTick call is forwarded to equipmentTick with only
 * the wearing entity taken from the slot context, so subclasses implement a single hook.
 */
package com.mellavel.borderzero.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public abstract class CuriosItem extends Item implements ICurioItem
{
    public CuriosItem(@NotNull Properties properties) {
        super(properties);
    }

    @Override
    public void curioTick(@NotNull SlotContext slotContext, @NotNull ItemStack stack) {
        equipmentTick(slotContext.entity());
    }

    /**
     * Receives only the entity, so a subclass that needs the stack or the slot cannot reach them
     * through this hook.
     */
    protected abstract void equipmentTick(@NotNull LivingEntity livingEntity);
}
