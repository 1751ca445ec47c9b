/*
 * Blocks removal of the black whitening effect unless allowBlackWhiteningRemoval has marked the
 * entity on this thread, or EffectClearCommandRemoval reports a clear-command removal. While the
 * effect is on a mob, any new non-null target is swapped for a random living entity near it.
 */
package com.mellavel.borderzero.event;

import com.mellavel.borderzero.registry.ModEffects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;

public class BlackWhiteningHandler {

    /**
     * Holds the permitted entity only while allowBlackWhiteningRemoval runs its action on the
     * current thread.
     */
    private static final ThreadLocal<LivingEntity> ALLOWED_REMOVAL_ENTITY = new ThreadLocal<>();

    /**
     * At HIGHEST priority the cancel happens before lower-priority listeners handle the event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onMobEffectRemove(@NotNull MobEffectEvent.Remove event) {
        // BLACK_WHITENING.get() is reached only after this registration check passes.
        if (!ModEffects.isBlackWhiteningRegistered()) {
            return;
        }

        if (event.getEffect() == ModEffects.BLACK_WHITENING.get()
                && event.getEntity() != ALLOWED_REMOVAL_ENTITY.get()
                && !EffectClearCommandRemoval.isEffectClearCommandRemoval()) {
            event.setCanceled(true);
        }
    }

    // Affected mobs pick a random nearby living entity instead of their intended target
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingChangeTarget(@NotNull LivingChangeTargetEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof Mob mob)) {
            return;
        }

        if (!hasBlackWhitening(mob)) {
            return;
        }

        LivingEntity originalTarget = event.getNewTarget();
        // Clearing a target to null is left alone, so the mob can still drop its target.
        if (originalTarget == null) {
            return;
        }

        List<LivingEntity> candidates = new ArrayList<>();
        // The box grows 16 blocks horizontally and 8 vertically on each side. The mob itself is
        // excluded, but the original target may still be chosen.
        for (LivingEntity candidate : mob.m_9236_().m_6443_(
                LivingEntity.class,
                mob.m_20191_().m_82377_(16.0D, 8.0D, 16.0D),
                target -> target != mob
                        && target.m_6084_()
                        && TargetingConditions.m_148352_().m_26885_(mob, target)
        )) {
            candidates.add(candidate);
        }

        // With no candidates, the original target stands.
        if (candidates.isEmpty()) {
            return;
        }

        event.setNewTarget(candidates.get(mob.m_217043_().m_188503_(candidates.size())));
    }

    public static void allowBlackWhiteningRemoval(@NotNull LivingEntity entity, @NotNull Runnable action) {
        ALLOWED_REMOVAL_ENTITY.set(entity);
        try {
            action.run();
        } finally {
            // Cleared in finally, so the permission doesn't outlive the action even if it throws.
            ALLOWED_REMOVAL_ENTITY.remove();
        }
    }

    public static boolean hasBlackWhitening(@NotNull LivingEntity entity) {
        return ModEffects.hasBlackWhitening(entity);
    }
}
