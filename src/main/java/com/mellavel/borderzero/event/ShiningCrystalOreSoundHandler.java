/*
 * Plays a burst sound from the nearest shining crystal ore within five blocks of each server
 * player, with a random gap between bursts. Ticks are filtered to the end phase and every tenth
 * tick, and the cooldown time stored in the player's persistent data is checked before the block
 * scan, so the scan only runs when a sound could play. Once ore is found, volume falls with
 * distance, pitch is random, and a new cooldown time is stored.
 */
package com.mellavel.borderzero.event;

import com.mellavel.borderzero.registry.ModBlocks;
import com.mellavel.borderzero.registry.ModSoundEvents;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;

public class ShiningCrystalOreSoundHandler {
    private static final int SEARCH_RADIUS = 5;
    /**
     * Squared so candidates can be compared against squared distances without a square root; a
     * radius of 5 gives 25.
     */
    private static final double SEARCH_RADIUS_SQR = SEARCH_RADIUS * SEARCH_RADIUS;
    private static final String COOLDOWN_UNTIL_TAG = "BorderZeroShiningCrystalOreSoundCooldownUntil";
    private static final int MIN_COOLDOWN_TICKS = 40;
    private static final int RANDOM_COOLDOWN_TICKS = 80;
    private static final float MIN_VOLUME = 0.15f;
    private static final float MAX_VOLUME = 1.0f;
    private static final float MIN_PITCH = 0.6f;
    private static final float MAX_PITCH = 1.4f;

    @SubscribeEvent
    public void onPlayerTick(@NotNull TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!(event.player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // Only scan for ore every 10 ticks.
        if (serverPlayer.f_19797_ % 10 != 0) {
            return;
        }

        ServerLevel level = serverPlayer.m_284548_();
        long gameTime = level.m_46467_();
        // Game time at which the next burst may play; while it lies ahead, no scan happens.
        // Without ore no cooldown is stored, so the scan repeats every 10 ticks until ore is in
        // range.
        if (serverPlayer.getPersistentData().m_128454_(COOLDOWN_UNTIL_TAG) > gameTime) {
            return;
        }

        BlockPos nearestOrePos = findNearestShiningCrystalOre(level, serverPlayer);
        if (nearestOrePos == null) {
            return;
        }

        Vec3 oreCenter = Vec3.m_82512_(nearestOrePos);
        double distance = Math.sqrt(serverPlayer.m_20238_(oreCenter));
        // Ore at the player's position gives a factor near 1 and ore 5 or more blocks away gives
        // 0; at 2.5 blocks the factor is 0.5, so closer ore sounds louder, between MIN_VOLUME and
        // MAX_VOLUME.
        float distanceFactor = 1.0f - Mth.m_14036_((float) (distance / SEARCH_RADIUS), 0.0f, 1.0f);
        float volume = Mth.m_14179_(distanceFactor, MIN_VOLUME, MAX_VOLUME);
        float pitch = Mth.m_216267_(level.f_46441_, MIN_PITCH, MAX_PITCH);

        level.m_5594_(null, nearestOrePos, ModSoundEvents.SHINING_CRYSTAL_ORE_BURST.get(),
                SoundSource.BLOCKS, volume, pitch);
        serverPlayer.getPersistentData().m_128356_(COOLDOWN_UNTIL_TAG,
                gameTime + MIN_COOLDOWN_TICKS + level.f_46441_.m_188503_(RANDOM_COOLDOWN_TICKS + 1));
    }

    @NotNull
    private static BlockPos findNearestShiningCrystalOre(@NotNull ServerLevel level, @NotNull ServerPlayer player) {
        BlockPos playerPos = player.m_20183_();
        BlockPos nearestPos = null;
        double nearestDistanceSqr = Double.MAX_VALUE;

        // Walks the 11 by 11 by 11 cube around the player's block; positions outside the 5-block
        // sphere, or not closer than the best ore so far, are skipped before the block state is
        // read.
        for (BlockPos pos : BlockPos.m_121940_(
                playerPos.m_7918_(-SEARCH_RADIUS, -SEARCH_RADIUS, -SEARCH_RADIUS),
                playerPos.m_7918_(SEARCH_RADIUS, SEARCH_RADIUS, SEARCH_RADIUS))) {
            Vec3 center = Vec3.m_82512_(pos);
            double distanceSqr = player.m_20238_(center);
            if (distanceSqr > SEARCH_RADIUS_SQR || distanceSqr >= nearestDistanceSqr) {
                continue;
            }

            BlockState state = level.m_8055_(pos);
            if (!state.m_60713_(ModBlocks.SHINING_CRYSTAL_ORE.get())) {
                continue;
            }

            nearestDistanceSqr = distanceSqr;
            nearestPos = pos.m_7949_();
        }

        // Stays null when no matching ore lies within the radius.
        return nearestPos;
    }
}
