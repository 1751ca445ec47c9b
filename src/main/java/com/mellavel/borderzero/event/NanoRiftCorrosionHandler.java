/*
 * Drives a status effect that drains max health from living entities. Each tick, onLivingTick
 * either grows a stored corroded amount while the effect is active or shrinks it once the effect
 * is gone, and applyModifier turns that amount into one negative additive max-health modifier
 * under a fixed UUID. The counters, the corroded amount and the last seen original max health live
 * in a compound under the entity's persistent data, so they carry over from tick to tick. Death,
 * logout and death-clone events drop both the modifier and the stored data. A highest-priority
 * removal listener blocks removal of the effect except through allowNanoRiftCorrosionRemoval or a
 * clear command, and three static helpers add or strengthen the effect.
 */
package com.mellavel.borderzero.event;

import com.mellavel.borderzero.network.ModNetworking;
import com.mellavel.borderzero.registry.ModEffects;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundSetHealthPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateAttributesPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;

public class NanoRiftCorrosionHandler {
    // Entity whose corrosion effect may currently be removed on this thread.
    private static final ThreadLocal<LivingEntity> ALLOWED_REMOVAL_ENTITY = new ThreadLocal<>();
    /**
     * Every lookup, replacement and removal of the modifier in this class goes through this one
     * UUID, so the same modifier is found across ticks.
     */
    private static final UUID MAX_HEALTH_MODIFIER_ID = UUID.fromString("8d0f4d61-7ac7-48e5-8c85-88e0215f3f47");
    private static final String MODIFIER_NAME = "Nano Rift Corrosion";
    private static final String ROOT_TAG = "BorderZeroNanoRiftCorrosion";
    private static final String CORRODED_AMOUNT_TAG = "CorrodedAmount";
    private static final String CORROSION_TICKS_TAG = "CorrosionTicks";
    private static final String RECOVERY_TICKS_TAG = "RecoveryTicks";
    private static final String LAST_ORIGINAL_MAX_HEALTH_TAG = "LastOriginalMaxHealth";
    /**
     * At amplifier 0 an entity loses 1 max health per 20 ticks while the effect is active and
     * regains 1 per 40 ticks afterward.
     */
    private static final int CORROSION_INTERVAL_TICKS = 20;
    private static final int RECOVERY_INTERVAL_TICKS = 40;
    private static final double CORROSION_PER_LEVEL = 1.0D;
    private static final double RECOVERY_AMOUNT = 1.0D;
    private static final double MIN_MAX_HEALTH = 1.0D;
    /**
     * Differences smaller than this do not re-add the modifier, so a steady amount does not
     * trigger a sync packet every tick.
     */
    private static final double MODIFIER_AMOUNT_EPSILON = 0.0001D;

    @SubscribeEvent
    public void onLivingTick(@NotNull LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) {
            return;
        }

        AttributeInstance maxHealth = entity.m_21051_(Attributes.f_22276_);
        if (maxHealth == null) {
            return;
        }

        MobEffectInstance effect = entity.m_21124_(ModEffects.NANO_RIFT_CORROSION.get());
        CompoundTag data = getData(entity);
        // With no stored compound the corroded amount reads as zero.
        double corrodedAmount = data == null ? 0.0D : data.m_128459_(CORRODED_AMOUNT_TAG);

        // The branches are checked in order. An active effect corrodes. Otherwise leftover
        // corrosion recovers. Otherwise a stray modifier with nothing stored is stripped.
        // Otherwise stale data holding zero is deleted.
        if (effect != null) {
            // The compound is created only on this path, so entities that never carry the effect
            // get no persistent data from this class.
            data = data != null ? data : getOrCreateData(entity);
            tickCorrosion(entity, maxHealth, effect, data, corrodedAmount);
        } else if (data != null && corrodedAmount > 0.0D) {
            tickRecovery(entity, maxHealth, data, corrodedAmount);
        } else if (hasModifier(maxHealth)) {
            clearCorrosion(entity);
        } else if (data != null) {
            removeData(entity);
        }
    }

    @SubscribeEvent
    public void onLivingDeath(@NotNull LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (!entity.m_9236_().f_46443_) {
            clearCorrosion(entity);
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(@NotNull PlayerEvent.PlayerLoggedOutEvent event) {
        if (!event.getEntity().m_9236_().f_46443_) {
            clearCorrosion(event.getEntity());
        }
    }

    @SubscribeEvent
    public void onPlayerClone(@NotNull PlayerEvent.Clone event) {
        // Only death clones are cleared, and both the original and the new player lose the
        // modifier and data.
        if (event.isWasDeath()) {
            clearCorrosion(event.getOriginal());
            clearCorrosion(event.getEntity());
        }
    }

    /**
     * Runs at highest priority so the cancel is in place before later listeners handle the
     * removal. Removal passes only for the entity marked on this thread by
     * allowNanoRiftCorrosionRemoval, or when EffectClearCommandRemoval reports a clear command.
     * Every other removal of this effect is cancelled.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onMobEffectRemove(@NotNull MobEffectEvent.Remove event) {
        if (event.getEffect() != ModEffects.NANO_RIFT_CORROSION.get()) {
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
     * Marks the entity in the thread-local while action runs, so removals it makes are let
     * through. The finally block clears the mark even when action throws. A nested call removes
     * the mark on return, so the outer action runs unmarked for the rest of its call.
     */
    public static void allowNanoRiftCorrosionRemoval(@NotNull LivingEntity entity, @NotNull Runnable action) {
        ALLOWED_REMOVAL_ENTITY.set(entity);
        try {
            action.run();
        } finally {
            ALLOWED_REMOVAL_ENTITY.remove();
        }
    }

    /**
     * Adds addTicks to the remaining duration and keeps the amplifier, starting from amplifier 0
     * when the effect is absent. Example: 100 ticks left, add 60, max 150. With upgrading allowed
     * at amplifier 0 the total of 160 reaches 150, giving amplifier 1 for 75 ticks. Without
     * upgrading it gives 150 ticks at amplifier 0.
     */
    public static boolean addNanoRiftCorrosion(@NotNull LivingEntity target, int addTicks, int maxTicks, boolean canUpgradeFromLevelOne) {
        MobEffectInstance existing = target.m_21124_(ModEffects.NANO_RIFT_CORROSION.get());
        int amplifier = 0;
        int duration = addTicks;
        if (existing != null) {
            amplifier = existing.m_19564_();
            duration = existing.m_19557_() + addTicks;
        }

        if (canUpgradeFromLevelOne && amplifier == 0 && duration >= maxTicks) {
            amplifier = 1;
            duration = maxTicks / 2;
        } else {
            duration = Math.min(maxTicks, duration);
        }

        return target.m_7292_(new MobEffectInstance(ModEffects.NANO_RIFT_CORROSION.get(), duration, amplifier, false, true));
    }

    /**
     * Extends the duration with no cap or upgrade. The sum is taken as a long and clamped to
     * Integer.MAX_VALUE so it cannot wrap to a negative duration.
     */
    public static boolean addNanoRiftCorrosionDuration(@NotNull LivingEntity target, int addTicks) {
        MobEffectInstance existing = target.m_21124_(ModEffects.NANO_RIFT_CORROSION.get());
        int amplifier = existing == null ? 0 : existing.m_19564_();
        int duration = addTicks;
        if (existing != null) {
            duration = (int) Math.min(Integer.MAX_VALUE, (long) existing.m_19557_() + addTicks);
        }

        return target.m_7292_(new MobEffectInstance(ModEffects.NANO_RIFT_CORROSION.get(), duration, amplifier, false, true));
    }

    /**
     * Raises the amplifier while keeping the remaining duration. Returns false and changes nothing
     * when the effect is absent or already at least that strong.
     */
    public static boolean setNanoRiftCorrosionAmplifierAtLeast(@NotNull LivingEntity target, int minimumAmplifier) {
        MobEffectInstance existing = target.m_21124_(ModEffects.NANO_RIFT_CORROSION.get());
        if (existing == null || existing.m_19564_() >= minimumAmplifier) {
            return false;
        }

        return target.m_7292_(new MobEffectInstance(
                ModEffects.NANO_RIFT_CORROSION.get(),
                existing.m_19557_(),
                minimumAmplifier,
                false,
                true
        ));
    }

    /**
     * Counts ticks toward the next step and zeroes the recovery counter, so recovery starts fresh
     * when the effect ends. The stored amount is first rescaled and capped against the current
     * original max health. Then every 20th tick it grows by 1 per level, up to the level's cap.
     * The modifier is reapplied every tick.
     */
    private static void tickCorrosion(
            @NotNull LivingEntity entity,
            @NotNull AttributeInstance maxHealth,
            @NotNull MobEffectInstance effect,
            @NotNull CompoundTag data,
            double corrodedAmount
    ) {
        int corrosionTicks = data.m_128451_(CORROSION_TICKS_TAG) + 1;
        data.m_128405_(CORROSION_TICKS_TAG, corrosionTicks);
        data.m_128405_(RECOVERY_TICKS_TAG, 0);

        double originalMaxHealth = getOriginalMaxHealth(maxHealth);
        corrodedAmount = normalizeCorrodedAmountForOriginalMaxHealth(data, originalMaxHealth, corrodedAmount);
        data.m_128347_(CORRODED_AMOUNT_TAG, corrodedAmount);

        if (corrosionTicks >= CORROSION_INTERVAL_TICKS) {
            data.m_128405_(CORROSION_TICKS_TAG, 0);
            int level = effect.m_19564_() + 1;
            double maxCorrodedAmount = getMaxCorrodedAmount(originalMaxHealth, level);
            double corrosionAmount = CORROSION_PER_LEVEL * level;
            // An amount already above the cap, for example after the amplifier drops, is kept as
            // it is rather than lowered.
            if (corrodedAmount < maxCorrodedAmount) {
                corrodedAmount = Math.min(corrodedAmount + corrosionAmount, maxCorrodedAmount);
                data.m_128347_(CORRODED_AMOUNT_TAG, corrodedAmount);
            }
        }

        applyModifier(entity, maxHealth, corrodedAmount);
    }

    /**
     * Runs after the effect is gone. Every 40th tick the corroded amount falls by 1, floored at 0,
     * so 6 corroded recovers fully in 240 ticks. At 0 the modifier and the whole compound are
     * removed, and onLivingTick then finds no data and stops recovering.
     */
    private static void tickRecovery(
            @NotNull LivingEntity entity,
            @NotNull AttributeInstance maxHealth,
            @NotNull CompoundTag data,
            double corrodedAmount
    ) {
        int recoveryTicks = data.m_128451_(RECOVERY_TICKS_TAG) + 1;
        data.m_128405_(RECOVERY_TICKS_TAG, recoveryTicks);
        data.m_128405_(CORROSION_TICKS_TAG, 0);

        double originalMaxHealth = getOriginalMaxHealth(maxHealth);
        corrodedAmount = normalizeCorrodedAmountForOriginalMaxHealth(data, originalMaxHealth, corrodedAmount);
        data.m_128347_(CORRODED_AMOUNT_TAG, corrodedAmount);

        if (recoveryTicks >= RECOVERY_INTERVAL_TICKS) {
            data.m_128405_(RECOVERY_TICKS_TAG, 0);
            corrodedAmount = Math.max(0.0D, corrodedAmount - RECOVERY_AMOUNT);
            data.m_128347_(CORRODED_AMOUNT_TAG, corrodedAmount);
        }

        applyModifier(entity, maxHealth, corrodedAmount);
        if (corrodedAmount <= 0.0D) {
            maxHealth.m_22120_(MAX_HEALTH_MODIFIER_ID);
            removeData(entity);
        }
    }

    /**
     * Keeps a single additive modifier equal to minus the corroded amount. It is replaced only
     * when the amount moved by more than the epsilon, and removed when the amount is zero. Current
     * health is clamped on every call, but players are resynced only when the modifier changed.
     */
    private static void applyModifier(@NotNull LivingEntity entity, @NotNull AttributeInstance maxHealth, double corrodedAmount) {
        AttributeModifier existingModifier = maxHealth.m_22111_(MAX_HEALTH_MODIFIER_ID);
        boolean modifierChanged = false;
        if (corrodedAmount <= 0.0D) {
            if (existingModifier != null) {
                maxHealth.m_22120_(MAX_HEALTH_MODIFIER_ID);
                modifierChanged = true;
            }

            clampCurrentHealth(entity);
            syncPlayerHealthDisplay(entity, maxHealth, modifierChanged);
            return;
        }

        double modifierAmount = -corrodedAmount;
        if (existingModifier == null || Math.abs(existingModifier.m_22218_() - modifierAmount) > MODIFIER_AMOUNT_EPSILON) {
            // The old modifier is taken off first so the new one can reuse the same UUID.
            maxHealth.m_22120_(MAX_HEALTH_MODIFIER_ID);
            maxHealth.m_22118_(new AttributeModifier(
                    MAX_HEALTH_MODIFIER_ID,
                    MODIFIER_NAME,
                    modifierAmount,
                    AttributeModifier.Operation.ADDITION
            ));
            modifierChanged = true;
        }

        clampCurrentHealth(entity);
        syncPlayerHealthDisplay(entity, maxHealth, modifierChanged);
    }

    /**
     * Brings current health down to the new maximum, so 18 health under a max of 15 becomes 15.
     */
    private static void clampCurrentHealth(@NotNull LivingEntity entity) {
        float currentMaxHealth = entity.m_21233_();
        if (entity.m_21223_() > currentMaxHealth) {
            entity.m_21153_(currentMaxHealth);
        }
    }

    /**
     * Acts only for server players after a modifier change. It sends the max-health attribute,
     * then health with the food values, then the mod's HUD sync.
     */
    private static void syncPlayerHealthDisplay(@NotNull LivingEntity entity, @NotNull AttributeInstance maxHealth, boolean modifierChanged) {
        if (!modifierChanged || !(entity instanceof ServerPlayer player)) {
            return;
        }

        player.f_8906_.m_9829_(new ClientboundUpdateAttributesPacket(
                player.m_19879_(),
                List.of(maxHealth)
        ));
        player.f_8906_.m_9829_(new ClientboundSetHealthPacket(
                player.m_21223_(),
                player.m_36324_().m_38702_(),
                player.m_36324_().m_38722_()
        ));
        ModNetworking.sendNanoRiftHealthHudSync(player);
    }

    /**
     * Undoes the corrosion offset by subtracting the modifier amount. A value of 15 with a -5
     * modifier gives 20.
     */
    private static double getOriginalMaxHealth(@NotNull AttributeInstance maxHealth) {
        AttributeModifier modifier = maxHealth.m_22111_(MAX_HEALTH_MODIFIER_ID);
        if (modifier == null) {
            return maxHealth.m_22135_();
        }

        return maxHealth.m_22135_() - modifier.m_22218_();
    }

    /**
     * Caps corrosion so that 1/2^level of the original max health remains, and never less than
     * MIN_MAX_HEALTH. With 20 original the cap is 10 at level 1 and 15 at level 2. With 1.5
     * original at level 1 the floor of 1 applies, so the cap is 0.5.
     */
    private static double getMaxCorrodedAmount(double originalMaxHealth, int level) {
        double remainingRatio = 1.0D / Math.pow(2.0D, level);
        double minimumMaxHealth = Math.max(MIN_MAX_HEALTH, originalMaxHealth * remainingRatio);
        return Math.max(0.0D, originalMaxHealth - minimumMaxHealth);
    }

    /**
     * If the original max health fell since the last tick, the corroded amount shrinks by the same
     * ratio, so 6 corroded at 20 becomes 3 at 10. A rise leaves it unchanged. The new original is
     * stored for the next comparison, and the result is capped so at least MIN_MAX_HEALTH remains.
     */
    private static double normalizeCorrodedAmountForOriginalMaxHealth(
            @NotNull CompoundTag data,
            double originalMaxHealth,
            double corrodedAmount
    ) {
        if (data.m_128425_(LAST_ORIGINAL_MAX_HEALTH_TAG, 6)) {
            double lastOriginalMaxHealth = data.m_128459_(LAST_ORIGINAL_MAX_HEALTH_TAG);
            if (originalMaxHealth > 0.0D && originalMaxHealth < lastOriginalMaxHealth) {
                corrodedAmount *= originalMaxHealth / lastOriginalMaxHealth;
            }
        }

        data.m_128347_(LAST_ORIGINAL_MAX_HEALTH_TAG, originalMaxHealth);
        return clampToSafeCorrodedAmount(originalMaxHealth, corrodedAmount);
    }

    private static double clampToSafeCorrodedAmount(double originalMaxHealth, double corrodedAmount) {
        double maxSafeCorrodedAmount = Math.max(0.0D, originalMaxHealth - MIN_MAX_HEALTH);
        return Math.min(corrodedAmount, maxSafeCorrodedAmount);
    }

    private static boolean hasModifier(@NotNull AttributeInstance maxHealth) {
        return maxHealth.m_22111_(MAX_HEALTH_MODIFIER_ID) != null;
    }

    /**
     * Returns null instead of creating the compound, so read-only checks add nothing to unaffected
     * entities.
     */
    private static CompoundTag getData(@NotNull LivingEntity entity) {
        CompoundTag persistentData = entity.getPersistentData();
        if (!persistentData.m_128425_(ROOT_TAG, 10)) {
            return null;
        }

        return persistentData.m_128469_(ROOT_TAG);
    }

    @NotNull
    private static CompoundTag getOrCreateData(@NotNull LivingEntity entity) {
        CompoundTag persistentData = entity.getPersistentData();
        if (!persistentData.m_128425_(ROOT_TAG, 10)) {
            persistentData.m_128365_(ROOT_TAG, new CompoundTag());
        }

        return persistentData.m_128469_(ROOT_TAG);
    }

    private static void removeData(@NotNull LivingEntity entity) {
        entity.getPersistentData().m_128473_(ROOT_TAG);
    }

    /**
     * Strips the modifier and the stored data but leaves the effect itself in place. A sync goes
     * out only if a modifier was actually present.
     */
    private static void clearCorrosion(@NotNull LivingEntity entity) {
        AttributeInstance maxHealth = entity.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) {
            boolean modifierChanged = maxHealth.m_22111_(MAX_HEALTH_MODIFIER_ID) != null;
            maxHealth.m_22120_(MAX_HEALTH_MODIFIER_ID);
            syncPlayerHealthDisplay(entity, maxHealth, modifierChanged);
        }

        removeData(entity);
    }
}
