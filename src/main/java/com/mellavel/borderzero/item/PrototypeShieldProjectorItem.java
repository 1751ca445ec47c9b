/*
 * Curios accessory whose shield data is kept in its stack's tag, with every rule handled by
 * PrototypeShieldLogic. Each call builds a PrototypeShieldState from the stack and four tag keys
 * through state(). curioTick runs recovery and then the fire check on that state, and returns
 * early when the level flag is set. The static helpers let other code query the shield, absorb
 * damage, estimate damage and play sounds through the same state.
 */
package com.mellavel.borderzero.item;

import com.mellavel.borderzero.shield.ItemStackPrototypeShieldState;
import com.mellavel.borderzero.shield.PrototypeShieldLogic;
import com.mellavel.borderzero.shield.PrototypeShieldState;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

import top.theillusivec4.curios.api.SlotContext;

public class PrototypeShieldProjectorItem extends CuriosItem {
    /**
     * These four keys are handed to ItemStackPrototypeShieldState by state(). Renaming one changes
     * the key it is stored under on the stack.
     */
    public static final String SHIELD_VALUE_TAG = "BorderZeroPrototypeShieldValue";
    public static final String LAST_DAMAGE_TICK_TAG = "BorderZeroPrototypeShieldLastDamageTick";
    public static final String LAST_REGEN_TICK_TAG = "BorderZeroPrototypeShieldLastRegenTick";
    public static final String DEPLETED_UNTIL_TAG = "BorderZeroPrototypeShieldDepletedUntil";

    /**
     * The tick constants are 5, 2 and 20 seconds at the standard 20 ticks per second.
     */
    public static final float MAX_SHIELD = 10.0F;
    public static final int REGEN_DELAY_TICKS = 100;
    public static final int REGEN_INTERVAL_TICKS = 40;
    public static final int DEPLETED_RECOVERY_TICKS = 400;

    public PrototypeShieldProjectorItem(@NotNull Properties properties) {
        super(properties.m_41487_(1));
    }

    @Override
    protected void equipmentTick(@NotNull LivingEntity livingEntity) {
    }

    @Override
    public void curioTick(@NotNull SlotContext slotContext, @NotNull ItemStack stack) {
        LivingEntity entity = slotContext.entity();
        if (entity.m_9236_().f_46443_) {
            return;
        }

        // A new state wrapper is built for each tick. Recovery runs before the fire check, and
        // both act on the same wrapper.
        PrototypeShieldState state = state(stack);
        PrototypeShieldLogic.tickShieldRecovery(state, entity);
        PrototypeShieldLogic.extinguishIfShielded(state, entity);
    }

    public static float getShieldValue(@NotNull ItemStack stack) {
        return PrototypeShieldLogic.getShieldValue(state(stack));
    }

    public static boolean hasActiveShield(@NotNull ItemStack stack) {
        return PrototypeShieldLogic.hasActiveShield(state(stack));
    }

    public static void extinguishIfShielded(@NotNull ItemStack stack, @NotNull LivingEntity entity) {
        PrototypeShieldLogic.extinguishIfShielded(state(stack), entity);
    }

    public static boolean absorbDamage(@NotNull ItemStack stack, float damage, long gameTime) {
        // Only the depleted() flag of the result is returned, not the amount that was absorbed.
        return PrototypeShieldLogic.absorbDamage(state(stack), damage, gameTime).depleted();
    }

    public static float estimateFinalShieldDamage(@NotNull LivingEntity entity, @NotNull DamageSource source, float amount) {
        return PrototypeShieldLogic.estimateFinalShieldDamage(entity, source, amount);
    }

    public static void playShieldSound(@NotNull LivingEntity entity, @NotNull SoundEvent soundEvent) {
        PrototypeShieldLogic.playShieldSound(entity, soundEvent);
    }

    @NotNull
    public static PrototypeShieldState state(@NotNull ItemStack stack) {
        return new ItemStackPrototypeShieldState(
                stack,
                SHIELD_VALUE_TAG,
                LAST_DAMAGE_TICK_TAG,
                LAST_REGEN_TICK_TAG,
                DEPLETED_UNTIL_TAG
        );
    }
}
