/*
 * Enforces the Ender Meltdown effect on living entities. One handler cancels teleports according
 * to the effect's level. The other cancels removal of the effect unless the entity is the one
 * allowEnderMeltdownRemoval registered for the current thread, or EffectClearCommandRemoval
 * reports a clear-effect command in progress. Both handlers run at highest priority.
 */
package com.mellavel.borderzero.event;

import com.mellavel.borderzero.registry.ModEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;

public class EnderMeltdownHandler {
    /**
     * Holds at most one permitted entity per thread. Removals on other threads, or for other
     * entities, stay blocked.
     */
    private static final ThreadLocal<LivingEntity> ALLOWED_REMOVAL_ENTITY = new ThreadLocal<>();

    /**
     * 拦截瞬移事件：I 级禁止紫颂果、末影珍珠和末影实体的瞬移；II 级及以上禁止除命令外的一切瞬移。
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onEntityTeleport(@NotNull EntityTeleportEvent event) {
        Entity entity = event.getEntity();
        // Non-living entities cannot carry the effect, so their teleports are never restricted.
        if (!(entity instanceof LivingEntity livingEntity)) {
            return;
        }

        MobEffectInstance instance = livingEntity.m_21124_(ModEffects.ENDER_MELTDOWN.get());
        // Entities without the effect teleport freely.
        if (instance == null) {
            return;
        }

        // II 级及以上：除命令瞬移外全部禁止。
        if (instance.m_19564_() >= 1 && !(event instanceof EntityTeleportEvent.TeleportCommand)) {
            event.setCanceled(true);
            return;
        }

        // Reached only at level I, or for command teleports at higher levels, which these three
        // event types never match.
        if (event instanceof EntityTeleportEvent.ChorusFruit
                || event instanceof EntityTeleportEvent.EnderPearl
                || event instanceof EntityTeleportEvent.EnderEntity) {
            event.setCanceled(true);
        }
    }

    /**
     * 阻止移除末影熔毁效果，除非由 allowEnderMeltdownRemoval 放行或来自清除效果命令。
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onMobEffectRemove(@NotNull MobEffectEvent.Remove event) {
        // Entities are compared by reference. When no permission is set, the stored value is null
        // and never equals the entity, so removal is cancelled.
        if (event.getEffect() == ModEffects.ENDER_MELTDOWN.get()
                && event.getEntity() != ALLOWED_REMOVAL_ENTITY.get()
                && !EffectClearCommandRemoval.isEffectClearCommandRemoval()) {
            event.setCanceled(true);
        }
    }

    /**
     * 在 action 执行期间允许移除该实体的末影熔毁效果。
     */
    public static void allowEnderMeltdownRemoval(@NotNull LivingEntity entity, @NotNull Runnable action) {
        ALLOWED_REMOVAL_ENTITY.set(entity);
        try {
            action.run();
        } finally {
            // Cleared in finally so that permission does not outlive the action on this thread,
            // even when the action throws.
            ALLOWED_REMOVAL_ENTITY.remove();
        }
    }

    /**
     * 是否处于末影熔毁效果下。
     */
    public static boolean hasEnderMeltdown(@NotNull LivingEntity entity) {
        return entity.m_21023_(ModEffects.ENDER_MELTDOWN.get());
    }
}
