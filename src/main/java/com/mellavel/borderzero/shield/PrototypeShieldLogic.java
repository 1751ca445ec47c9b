/*
 * Runs a rechargeable damage shield kept in a PrototypeShieldState. Callers tick recovery each
 * update, route incoming damage through absorbDamage or meltShield, and may first estimate the
 * reduced amount with estimateFinalShieldDamage. Every mutator writes the same state fields
 * (shield value, last damage tick, last regen tick and the depletedUntil deadline), and all of
 * them are compared against the level's game time. Draining to zero through absorbDamage,
 * meltShield or forceDeplete sets a deadline, and recovery refills the shield to MAX_SHIELD only
 * once that deadline passes. A partial shield instead regains one point per interval after a quiet
 * delay.
 */
package com.mellavel.borderzero.shield;

import com.mellavel.borderzero.event.BasicForceEliminatorHurtHandler;
import com.mellavel.borderzero.item.BasicForceEliminatorItem;
import com.mellavel.borderzero.registry.ModSoundEvents;

import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.jetbrains.annotations.NotNull;

import top.theillusivec4.curios.api.CuriosApi;

public final class PrototypeShieldLogic {

    public static final float MAX_SHIELD = 10.0F;
    /**
     * Ticks that must pass since the last hit before any point regenerates. With the 40-tick
     * interval, a shield left at 5 regains its first point 100 ticks after the hit at the
     * earliest, then reaches 10 after four more steps, 160 ticks later.
     */
    public static final int REGEN_DELAY_TICKS = 100;
    public static final int REGEN_INTERVAL_TICKS = 40;
    /**
     * Downtime after the shield reaches zero; when it ends, the shield refills to MAX_SHIELD in
     * one step rather than point by point.
     */
    public static final int DEPLETED_RECOVERY_TICKS = 400;

    private PrototypeShieldLogic() {
    }

    public static float getShieldValue(@NotNull PrototypeShieldState state) {
        return state.getShieldValue();
    }

    public static boolean hasActiveShield(@NotNull PrototypeShieldState state) {
        return getShieldValue(state) > 0.0F;
    }

    public static void tickShieldRecovery(@NotNull PrototypeShieldState state, @NotNull LivingEntity entity) {
        tickShieldRecovery(
            state,
            entity,
            REGEN_DELAY_TICKS,
            REGEN_INTERVAL_TICKS,
            DEPLETED_RECOVERY_TICKS
        );
    }

    public static void tickShieldRecovery(
        @NotNull PrototypeShieldState state,
        @NotNull LivingEntity entity,
        int regenDelayTicks,
        int regenIntervalTicks,
        int depletedRecoveryTicks
    ) {
        long gameTime = entity.m_9236_().m_46467_();
        // A state that was never written starts full, so the first tick sees 10 rather than an
        // empty shield.
        ensureInitialized(state, gameTime);

        float shieldValue = getShieldValue(state);
        // An empty shield never regenerates point by point; it waits out depletedUntil and then
        // jumps straight to full.
        if (shieldValue <= 0.0F) {
            recoverDepletedShield(state, entity, gameTime, depletedRecoveryTicks);
            return;
        }

        if (shieldValue >= MAX_SHIELD) {
            return;
        }

        // Example: a hit at tick 1000 blocks regen through 1099, and from 1100 regen proceeds only
        // if the last regen is also at least regenIntervalTicks old.
        if (gameTime - state.getLastDamageTick() < regenDelayTicks) {
            return;
        }

        if (gameTime - state.getLastRegenTick() < regenIntervalTicks) {
            return;
        }

        // Stamping the regen tick restarts the interval, so at most one point is added per
        // interval.
        state.setShieldValue(Math.min(MAX_SHIELD, shieldValue + 1.0F));
        state.setLastRegenTick(gameTime);
    }

    public static void extinguishIfShielded(@NotNull PrototypeShieldState state, @NotNull LivingEntity entity) {
        // Acts only while the shield holds a positive value and entity.m_6060_() is true; then it
        // calls m_20095_ on the entity.
        if (!hasActiveShield(state) || !entity.m_6060_()) {
            return;
        }

        entity.m_20095_();
    }

    @NotNull
    public static AbsorbResult absorbDamage(@NotNull PrototypeShieldState state, float damage, long gameTime) {
        return absorbDamage(state, damage, gameTime, DEPLETED_RECOVERY_TICKS);
    }

    /**
     * Adds amount up to maxShieldValue, which may differ from MAX_SHIELD. It returns false without
     * changes for a non-positive amount, a shield already at the cap, or while the downtime
     * deadline is still in the future. Example: shield 8, amount 5 and max 10 give 10 and true.
     */
    public static boolean restoreShield(
        @NotNull PrototypeShieldState state,
        float amount,
        float maxShieldValue,
        long gameTime
    ) {
        if (amount <= 0.0F) {
            return false;
        }
        if (state.getDepletedUntil() > gameTime) {
            return false;
        }

        float shieldValue = state.getShieldValue();
        if (shieldValue >= maxShieldValue) {
            return false;
        }

        state.setShieldValue(Math.min(maxShieldValue, shieldValue + amount));
        state.setLastRegenTick(gameTime);
        // Once the value is positive the deadline is cleared, keeping depletedUntil at 0 whenever
        // the shield is up, as the state's rule for 0 requires.
        if (state.getShieldValue() > 0.0F) {
            state.removeDepletedUntil();
        }
        return true;
    }

    /**
     * Splits a hit between shield and health. Example: shield 4 and damage 6 leave shield 0, pass
     * 2 through, report depleted and consumed, and set depletedUntil to gameTime plus
     * depletedRecoveryTicks. Shield 10 and damage 3 leave 7 and pass nothing through.
     */
    @NotNull
    public static AbsorbResult absorbDamage(
        @NotNull PrototypeShieldState state,
        float damage,
        long gameTime,
        int depletedRecoveryTicks
    ) {
        // Non-positive damage and an empty shield both return the damage untouched with consumed
        // false, and neither stamps the damage tick.
        if (damage <= 0.0F) {
            return new AbsorbResult(damage, false, false);
        }

        float shieldValue = getShieldValue(state);
        if (shieldValue <= 0.0F) {
            return new AbsorbResult(damage, false, false);
        }

        float remainingShield = Math.max(0.0F, shieldValue - damage);
        float remainingDamage = Math.max(0.0F, damage - shieldValue);
        state.setShieldValue(remainingShield);
        // Every absorbed hit restarts the regen delay, even when shield remains.
        state.setLastDamageTick(gameTime);

        boolean depleted = remainingShield <= 0.0F;
        if (depleted) {
            state.setDepletedUntil(gameTime + depletedRecoveryTicks);
        }

        return new AbsorbResult(remainingDamage, depleted, true);
    }

    public static boolean meltShield(
        @NotNull PrototypeShieldState state,
        @NotNull LivingEntity entity,
        float amount,
        long gameTime
    ) {
        return meltShield(state, entity, amount, gameTime, DEPLETED_RECOVERY_TICKS);
    }

    /**
     * Drains the shield without producing leftover damage. It returns true only on the call that
     * empties the shield, which also starts the downtime and plays the overload sound. It returns
     * false when the shield was already empty, the amount is not positive, or some shield remains.
     */
    public static boolean meltShield(
        @NotNull PrototypeShieldState state,
        @NotNull LivingEntity entity,
        float amount,
        long gameTime,
        int depletedRecoveryTicks
    ) {
        // Unlike absorbDamage, this initializes an unset state first, so melting a fresh state
        // starts from 10.
        ensureInitialized(state, gameTime);

        float shieldValue = getShieldValue(state);
        if (shieldValue <= 0.0F || amount <= 0.0F) {
            return false;
        }

        float remainingShield = Math.max(0.0F, shieldValue - amount);
        state.setShieldValue(remainingShield);
        state.setLastDamageTick(gameTime);
        if (remainingShield <= 0.0F) {
            state.setDepletedUntil(gameTime + depletedRecoveryTicks);
            playShieldSound(entity, ModSoundEvents.PROTOTYPE_SHIELD_PROJECTOR_OVERLOAD_POWERDOWN.get());
            return true;
        }
        return false;
    }

    public static void forceDeplete(@NotNull PrototypeShieldState state, long gameTime) {
        forceDeplete(state, gameTime, DEPLETED_RECOVERY_TICKS);
    }

    /**
     * Empties the shield unconditionally. Called on an already empty shield, it restarts the
     * downtime from gameTime and so pushes the refill later.
     */
    public static void forceDeplete(
        @NotNull PrototypeShieldState state,
        long gameTime,
        int depletedRecoveryTicks
    ) {
        state.setShieldValue(0.0F);
        state.setLastDamageTick(gameTime);
        state.setDepletedUntil(gameTime + depletedRecoveryTicks);
    }

    /**
     * Runs amount through the reduction steps in a fixed order: the eliminator reduction, then
     * armor, then the effect and enchantment reductions. The result is clamped at 0.
     */
    public static float estimateFinalShieldDamage(
        @NotNull LivingEntity entity,
        @NotNull DamageSource source,
        float amount
    ) {
        float damage = amount;
        if (damage <= 0.0F || entity.m_6673_(source)) {
            return 0.0F;
        }

        damage = applyBasicForceEliminator(entity, damage);
        // Stops early when the eliminator reduction leaves nothing, skipping the armor and
        // enchantment calls.
        if (damage <= 0.0F) {
            return 0.0F;
        }
        damage = applyArmor(entity, source, damage);
        damage = applyResistanceAndEnchantments(entity, source, damage);
        return Math.max(0.0F, damage);
    }

    public static boolean shouldDrowningBypassShield(
        @NotNull LivingEntity entity,
        @NotNull DamageSource source
    ) {
        // True only when the source has type DamageTypes.f_268722_ and the entity is either in
        // fluids tagged FluidTags.f_13131_ or isInFluidType() reports true.
        return source.m_276093_(DamageTypes.f_268722_)
            && (entity.m_204029_(FluidTags.f_13131_) || entity.isInFluidType());
    }

    public static void playShieldSound(@NotNull LivingEntity entity, @NotNull SoundEvent soundEvent) {
        // Plays at the entity's position in the PLAYERS category at volume and pitch 1; on a level
        // that is not a ServerLevel it does nothing.
        if (entity.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_6263_(
                null,
                entity.m_20185_(),
                entity.m_20186_(),
                entity.m_20189_(),
                soundEvent,
                SoundSource.PLAYERS,
                1.0F,
                1.0F
            );
        }
    }

    /**
     * Pushes the entity that directly dealt the hit away from the defender with strength 1.
     * Sources tagged DamageTypeTags.f_268524_, non-living direct entities, self-hits and attackers
     * for which m_6084_() is false are left alone.
     */
    public static void knockbackBlockedAttacker(@NotNull LivingEntity defender, @NotNull DamageSource source) {
        if (source.m_269533_(DamageTypeTags.f_268524_)) {
            return;
        }

        Entity directEntity = source.m_7640_();
        if (!(directEntity instanceof LivingEntity attacker)) {
            return;
        }
        if (attacker == defender || !attacker.m_6084_()) {
            return;
        }

        attacker.m_147240_(1.0D, defender.m_20185_() - attacker.m_20185_(), defender.m_20189_() - attacker.m_20189_());
        // A server player's own client is sent the new motion, so that player sees the knockback.
        if (attacker instanceof ServerPlayer player) {
            player.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(player));
        }
    }

    /**
     * Only a state with no stored value is treated as new: it gets a full shield and a regen clock
     * at gameTime. A state holding any value, including 0, is left as it is.
     */
    private static void ensureInitialized(@NotNull PrototypeShieldState state, long gameTime) {
        if (state.hasShieldValue()) {
            return;
        }

        state.setShieldValue(MAX_SHIELD);
        state.setLastRegenTick(gameTime);
    }

    private static void recoverDepletedShield(
        @NotNull PrototypeShieldState state,
        @NotNull LivingEntity entity,
        long gameTime,
        int depletedRecoveryTicks
    ) {
        long depletedUntil = state.getDepletedUntil();
        // A zero deadline on an empty shield means no downtime was recorded, so one starts now and
        // the full downtime runs from this tick.
        if (depletedUntil <= 0L) {
            state.setDepletedUntil(gameTime + depletedRecoveryTicks);
            return;
        }

        if (gameTime < depletedUntil) {
            return;
        }

        // Example: a shield emptied at 2000 with 400 ticks has a deadline of 2400. Ticks before
        // 2400 return early, and the first tick at or after 2400 refills to 10, clears the
        // deadline and plays the recharge sound.
        state.setShieldValue(MAX_SHIELD);
        state.setLastRegenTick(gameTime);
        state.removeDepletedUntil();
        playShieldSound(entity, ModSoundEvents.PROTOTYPE_SHIELD_PROJECTOR_RECHARGE.get());
    }

    private static float applyBasicForceEliminator(@NotNull LivingEntity entity, float damage) {
        if (isEquippedWithBasicForceEliminator(entity)) {
            return BasicForceEliminatorHurtHandler.applyReduction(damage);
        }
        return damage;
    }

    private static boolean isEquippedWithBasicForceEliminator(@NotNull LivingEntity entity) {
        // The one-element array lets the lambda record its result. With no curios inventory
        // present it stays false; any equipped curio whose item is a BasicForceEliminatorItem
        // makes it true.
        boolean[] equipped = {false};
        CuriosApi.getCuriosInventory(entity)
            .ifPresent(handler -> equipped[0] = !handler
                .findCurios(stack -> stack.m_41720_() instanceof BasicForceEliminatorItem).isEmpty());
        return equipped[0];
    }

    private static float applyArmor(
        @NotNull LivingEntity entity,
        @NotNull DamageSource source,
        float damage
    ) {
        // Sources tagged f_268490_ skip the armor reduction entirely.
        if (source.m_269533_(DamageTypeTags.f_268490_)) {
            return damage;
        }
        return CombatRules.m_19272_(
            damage,
            entity.m_21230_(),
            (float)entity.m_21133_(Attributes.f_22285_)
        );
    }

    private static float applyResistanceAndEnchantments(
        @NotNull LivingEntity entity,
        @NotNull DamageSource source,
        float damage
    ) {
        // Sources tagged f_268437_ bypass both reductions below.
        if (source.m_269533_(DamageTypeTags.f_268437_)) {
            return damage;
        }

        float result = damage;
        // Applies only while the entity has MobEffects.f_19606_ and the source lacks tag
        // f_268630_. Each amplifier level removes 5 of 25 parts, so amplifier 0 keeps 20/25 and
        // turns 10 damage into 8. Amplifier 4 or higher yields 0, because a zero or negative share
        // is clamped.
        if (entity.m_21023_(MobEffects.f_19606_) && !source.m_269533_(DamageTypeTags.f_268630_)) {
            int resistanceReduction = (entity.m_21124_(MobEffects.f_19606_).m_19564_() + 1) * 5;
            int remainingParts = 25 - resistanceReduction;
            result = Math.max(result * remainingParts / 25.0F, 0.0F);
        }

        if (!source.m_269533_(DamageTypeTags.f_268413_)) {
            int protection = EnchantmentHelper.m_44856_(entity.m_6168_(), source);
            // The protection value is applied only when positive; sources tagged f_268413_ skip
            // this step.
            if (protection > 0) {
                result = CombatRules.m_19269_(result, protection);
            }
        }

        return result;
    }

    /**
     * remainingDamage is what the shield did not stop, and depleted marks the hit that emptied it.
     * When consumed is false the shield took no part, and remainingDamage equals the input.
     */
    public record AbsorbResult(float remainingDamage, boolean depleted, boolean consumed) {
    }
}
