/*
 * Maps each of the two shining crystal arrow items to a dispense behavior that spawns the matching
 * arrow entity. register calls get() on the ModItems entries at once, so it must run after items
 * are registered; the entity types are looked up only when a dispenser fires.
 */
package com.mellavel.borderzero.registry;

import com.mellavel.borderzero.entity.ChargedShiningCrystalArrowEntity;
import com.mellavel.borderzero.entity.ShiningCrystalArrowEntity;

import net.minecraft.core.Position;
import net.minecraft.core.dispenser.AbstractProjectileDispenseBehavior;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DispenserBlock;

import org.jetbrains.annotations.NotNull;

public class ModDispenserBehaviors {

    public static void register() {
        DispenserBlock.m_52672_(ModItems.SHINING_CRYSTAL_ARROW.get(), new AbstractProjectileDispenseBehavior() {
            @Override
            protected @NotNull Projectile m_6895_(@NotNull Level level, @NotNull Position position, @NotNull ItemStack stack) {
                // Each dispense creates a new arrow and places it at the three coordinates read
                // from the dispense position. The stack is not read, and the base class takes over
                // the returned projectile.
                ShiningCrystalArrowEntity arrow = new ShiningCrystalArrowEntity(ModEntities.SHINING_CRYSTAL_ARROW.get(), level);
                arrow.m_6034_(position.m_7096_(), position.m_7098_(), position.m_7094_());
                return arrow;
            }
        });

        DispenserBlock.m_52672_(ModItems.CHARGED_SHINING_CRYSTAL_ARROW.get(), new AbstractProjectileDispenseBehavior() {
            @Override
            protected @NotNull Projectile m_6895_(@NotNull Level level, @NotNull Position position, @NotNull ItemStack stack) {
                ChargedShiningCrystalArrowEntity arrow = new ChargedShiningCrystalArrowEntity(ModEntities.CHARGED_SHINING_CRYSTAL_ARROW.get(), level);
                arrow.m_6034_(position.m_7096_(), position.m_7098_(), position.m_7094_());
                return arrow;
            }
        });
    }
}
