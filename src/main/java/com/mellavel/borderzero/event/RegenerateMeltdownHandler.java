/*
 * Makes the regenerate-meltdown effect stop healing and totem use on its bearer and resist
 * removal, with every listener at highest priority. Removal goes through only for the entity
 * currently held in the thread-local by allowRegenerateMeltdownRemoval, or while
 * EffectClearCommandRemoval reports a clear-command removal.
 */
package com.mellavel.borderzero.event;

import com.mellavel.borderzero.registry.ModEffects;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingUseTotemEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;

/**
 * 再生熔毁：阻止回复与不死图腾，并阻止效果被移除。
 * 仅允许显式放行的实体或效果清除命令移除该效果。
 */
public class RegenerateMeltdownHandler {
    /**
     * Holds one entity per thread, compared by reference in onMobEffectRemove.
     */
    private static final ThreadLocal<LivingEntity> ALLOWED_REMOVAL_ENTITY = new ThreadLocal<>();

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingHeal(@NotNull LivingHealEvent event) {
        if (!hasRegenerateMeltdown(event.getEntity())) {
            return;
        }
        // The amount is zeroed as well, so any listener that still receives the cancelled event
        // sees 0.
        event.setAmount(0.0F);
        event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingUseTotem(@NotNull LivingUseTotemEvent event) {
        if (!hasRegenerateMeltdown(event.getEntity())) {
            return;
        }
        event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onMobEffectRemove(@NotNull MobEffectEvent.Remove event) {
        if (event.getEffect() != ModEffects.REGENERATE_MELTDOWN.get()) {
            return;
        }
        if (event.getEntity() == ALLOWED_REMOVAL_ENTITY.get()) {
            return;
        }
        if (EffectClearCommandRemoval.isEffectClearCommandRemoval()) {
            return;
        }
        event.setCanceled(true);
    }

    /**
     * The entity is set only while action.run() executes; the finally block clears it even when
     * the action throws, so a later removal on the same thread is cancelled again.
     */
    public static void allowRegenerateMeltdownRemoval(@NotNull LivingEntity entity, @NotNull Runnable action) {
        ALLOWED_REMOVAL_ENTITY.set(entity);
        try {
            action.run();
        } finally {
            ALLOWED_REMOVAL_ENTITY.remove();
        }
    }

    public static boolean hasRegenerateMeltdown(@NotNull LivingEntity entity) {
        return entity.m_21023_(ModEffects.REGENERATE_MELTDOWN.get());
    }
}
