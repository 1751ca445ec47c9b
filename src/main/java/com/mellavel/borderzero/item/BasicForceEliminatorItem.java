/*
 * A curio item whose per-tick hook does nothing, so wearing it runs no code here; it only exposes
 * a public constant of 5.
 */
package com.mellavel.borderzero.item;

import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;

public class BasicForceEliminatorItem extends CuriosItem
{
    public static final int DAMAGE_REDUCTION = 5;

    public BasicForceEliminatorItem(@NotNull Properties pProperties) {
        super(pProperties.m_41487_(1));
    }

    @Override
    protected void equipmentTick(@NotNull LivingEntity livingEntity) {}
}
