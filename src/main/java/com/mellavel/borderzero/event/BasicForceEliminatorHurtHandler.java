/*
 * Cuts incoming hurt damage by a flat amount when the hurt entity has a BasicForceEliminatorItem
 * in any curio slot.
 */
package com.mellavel.borderzero.event;

import com.mellavel.borderzero.item.BasicForceEliminatorItem;

import java.util.List;

import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

public class BasicForceEliminatorHurtHandler {

    @SubscribeEvent
    public void onLivingHurt(@NotNull LivingHurtEvent event) {
        CuriosApi.getCuriosInventory(event.getEntity()).ifPresent(handler -> {
            List<SlotResult> results = handler.findCurios(stack -> stack.m_41720_() instanceof BasicForceEliminatorItem);
            // Several matching items still apply the reduction only once.
            if (!results.isEmpty()) {
                event.setAmount(applyReduction(event.getAmount()));
            }
        });
    }

    public static float applyReduction(float amount) {
        // Clamped at zero, so damage below DAMAGE_REDUCTION becomes 0 rather than negative.
        return Math.max(0.0F, amount - BasicForceEliminatorItem.DAMAGE_REDUCTION);
    }
}
