/*
 * Reduces to zero any damage of type f_268576_ taken by an entity with a Dust Light Thruster
 * equipped in curios.
 */
package com.mellavel.borderzero.event;

import com.mellavel.borderzero.registry.ModItems;

import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;

import top.theillusivec4.curios.api.CuriosApi;

public class DustLightThrusterKineticDamageHandler {

    /**
     * A multiplier of 0 turns any matching hit into 0; for example, 7 becomes 0.
     */
    private static final float KINETIC_DAMAGE_MULTIPLIER = 0.0F;

    @SubscribeEvent
    public void onLivingHurt(@NotNull LivingHurtEvent event) {
        // Other damage types return before any curios lookup.
        if (!event.getSource().m_276093_(DamageTypes.f_268576_)) {
            return;
        }

        LivingEntity entity = event.getEntity();
        // Entities without a curios inventory take the damage unchanged.
        CuriosApi.getCuriosInventory(entity).ifPresent(handler -> {
            if (!handler.isEquipped(ModItems.DUST_LIGHT_THRUSTER.get())) {
                return;
            }

            event.setAmount(event.getAmount() * KINETIC_DAMAGE_MULTIPLIER);
        });
    }
}
