/*
 * Slowly feeds a server player from a sugar-solution value kept in persistent data. Each
 * end-of-tick pass counts toward a restore: every 100 ticks while the food level is below 20,
 * which adds food, or every 300 ticks while food is full but saturation is below it, which adds
 * saturation only. Each restore spends 2 from the value, and the tick counter is removed once the
 * value runs out.
 */
package com.mellavel.borderzero.event;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;

public class SugarSolutionSyringeHandler {
    private static final String VALUE_TAG = "BorderZeroSugarSolutionValue";
    private static final String TICKS_TAG = "BorderZeroSugarSolutionTicks";
    private static final int TICKS_PER_RESTORE = 100;
    private static final int TICKS_PER_SATURATION_ONLY_RESTORE = 300;
    private static final int VALUE_COST_PER_RESTORE = 2;
    private static final int FOOD_RESTORE_AMOUNT = 2;
    private static final float FOOD_RESTORE_SATURATION_MODIFIER = 0.25f;
    private static final float SATURATION_ONLY_RESTORE_AMOUNT = 3.0f;

    @SubscribeEvent
    public void onPlayerTick(@NotNull TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Player player = event.player;
        if (!(player instanceof ServerPlayer)) {
            return;
        }

        CompoundTag persistentData = player.getPersistentData();
        int value = persistentData.m_128451_(VALUE_TAG);
        if (value <= 0) {
            persistentData.m_128473_(TICKS_TAG);
            return;
        }

        FoodData foodData = player.m_36324_();
        if (!canRestoreFoodOrSaturation(foodData)) {
            // Parking the counter at TICKS_PER_RESTORE means the next eligible tick reaches 101,
            // so a food restore fires at once when hunger drops, while a saturation-only restore
            // still waits until 300.
            persistentData.m_128405_(TICKS_TAG, TICKS_PER_RESTORE);
            return;
        }

        int ticksPerRestore = getTicksPerRestore(foodData);
        int ticks = persistentData.m_128451_(TICKS_TAG) + 1;
        if (ticks < ticksPerRestore) {
            persistentData.m_128405_(TICKS_TAG, ticks);
            return;
        }

        persistentData.m_128405_(TICKS_TAG, 0);
        // Clamped at zero, so a value of 3 gives two restores: 3 to 1, then 1 to 0, after which
        // the counter tag is cleared.
        persistentData.m_128405_(VALUE_TAG, Math.max(0, value - VALUE_COST_PER_RESTORE));
        restoreFoodOrSaturation(foodData);
    }

    private boolean canRestoreFoodOrSaturation(@NotNull FoodData foodData) {
        return foodData.m_38702_() < 20 || foodData.m_38722_() < foodData.m_38702_();
    }

    private int getTicksPerRestore(@NotNull FoodData foodData) {
        if (foodData.m_38702_() < 20) {
            return TICKS_PER_RESTORE;
        }

        return TICKS_PER_SATURATION_ONLY_RESTORE;
    }

    private void restoreFoodOrSaturation(@NotNull FoodData foodData) {
        if (foodData.m_38702_() < 20) {
            foodData.m_38707_(FOOD_RESTORE_AMOUNT, FOOD_RESTORE_SATURATION_MODIFIER);
            return;
        }

        // Saturation may not exceed the food level.
        float newSaturation = Math.min(foodData.m_38702_(), foodData.m_38722_() + SATURATION_ONLY_RESTORE_AMOUNT);
        // With food 20 and saturation 18.5, adding 3 would give 21.5, so saturation is set to 20.
        foodData.m_38717_(newSaturation);
    }
}
