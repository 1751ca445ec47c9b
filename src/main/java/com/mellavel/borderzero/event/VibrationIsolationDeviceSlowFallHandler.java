/*
 * Keeps a player falling gently after begin is called, until they reach ground, liquid or a solid
 * block. begin sets a flag in the player's persistent data and applies the effect at once; each
 * end-of-tick pass on the server then clears the flag on contact, and otherwise reapplies the
 * effect every 5 ticks.
 */
package com.mellavel.borderzero.event;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;

public class VibrationIsolationDeviceSlowFallHandler {
    private static final String SLOW_FALL_TAG = "BorderZeroVibrationIsolationSlowFall";
    private static final int REFRESH_INTERVAL_TICKS = 5;
    private static final int SLOW_FALL_DURATION_TICKS = 40;

    public static void begin(@NotNull ServerPlayer player) {
        player.getPersistentData().m_128379_(SLOW_FALL_TAG, true);
        refreshSlowFalling(player);
    }

    @SubscribeEvent
    public void onPlayerTick(@NotNull TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) {
            return;
        }

        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        if (!player.getPersistentData().m_128471_(SLOW_FALL_TAG)) {
            return;
        }

        if (hasReachedLiquidOrSolid(player)) {
            player.getPersistentData().m_128473_(SLOW_FALL_TAG);
            return;
        }

        if (player.f_19797_ % REFRESH_INTERVAL_TICKS == 0) {
            refreshSlowFalling(player);
        }
    }

    /**
     * Reapplied every 5 ticks with 40 ticks of duration, so while flagged at least 35 ticks
     * remain; after the flag clears, the last application can still run for up to 40 ticks.
     */
    private static void refreshSlowFalling(@NotNull ServerPlayer player) {
        player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, SLOW_FALL_DURATION_TICKS,
                0, false, false, true));
    }

    /**
     * Checks the player's own state first, then any fluid, then any collision shape, at both the
     * feet block and the block below, so contact is reported up to a block before the feet touch
     * down.
     */
    private static boolean hasReachedLiquidOrSolid(@NotNull ServerPlayer player) {
        Level level = player.m_9236_();
        BlockPos feetPos = player.m_20183_();
        BlockPos belowPos = feetPos.m_7495_();

        if (player.m_20096_() || player.m_20069_()) {
            return true;
        }

        if (!level.m_6425_(feetPos).m_76178_() || !level.m_6425_(belowPos).m_76178_()) {
            return true;
        }

        BlockState feetState = level.m_8055_(feetPos);
        BlockState belowState = level.m_8055_(belowPos);
        return !feetState.m_60812_(level, feetPos).m_83281_()
                || !belowState.m_60812_(level, belowPos).m_83281_();
    }
}
