/*
 * Spreads one block type onto nearby blocks of another type in the same target dimension, sampled
 * around each player at the end of each server level tick. onLevelTick applies the same phase,
 * server-side, dimension and game-rule filters as the crop handler. tickNearPlayer tests 6 random
 * positions per player for the source block type, and spreadFromGrass makes 4 attempts to convert
 * nearby blocks into that type's default state. canRemainGrass guards both the source and each
 * target, and canPropagate adds a fluid test above the target.
 */
package com.mellavel.borderzero.event;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.SnowyDirtBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LightEngine;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;

/**
 * 永恒耀星平原的自发草地蔓延。
 *
 * <p>作用范围同样按玩家活动范围抽样，而不是读取区块 ticket。每次只由抽样到的
 * 草方块尝试向附近泥土扩散。</p>
 */
public class EternalShiningStarPlainsGrassSpreadHandler {
    /**
     * Must match the key used by the crop and spawn handlers so all three act on the same
     * dimension.
     */
    private static final ResourceKey<Level> TARGET_DIMENSION = ResourceKey.m_135785_(
            Registries.f_256858_,
            ResourceLocation.fromNamespaceAndPath("border_zero", "eternal_shining_star_plains")
    );

    // 草地抽样比作物少，并且不会生成额外植物。
    private static final int PLAYER_SAMPLE_COUNT = 6;
    private static final int HORIZONTAL_SAMPLE_RADIUS = 8;
    private static final int VERTICAL_SAMPLE_RADIUS = 4;
    /**
     * Each accepted source makes 4 independent draws, and every draw that passes converts a block,
     * so one source can change up to 4 blocks per sample.
     */
    private static final int SPREAD_ATTEMPTS = 4;

    @SubscribeEvent
    public void onLevelTick(@NotNull TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!(event.level instanceof ServerLevel level)) {
            return;
        }

        if (!level.m_46472_().equals(TARGET_DIMENSION)) {
            return;
        }

        // Zero or below disables spreading, the same gate the crop handler uses.
        if (level.m_46469_().m_46215_(GameRules.f_46143_) <= 0) {
            return;
        }

        RandomSource random = level.f_46441_;
        for (ServerPlayer player : level.m_6907_()) {
            tickNearPlayer(level, random, player);
        }
    }

    private static void tickNearPlayer(@NotNull ServerLevel level, @NotNull RandomSource random,
            @NotNull ServerPlayer player) {
        BlockPos playerPos = player.m_20183_();

        for (int i = 0; i < PLAYER_SAMPLE_COUNT; i++) {
            BlockPos pos = playerPos.m_7918_(
                    random.m_188503_(HORIZONTAL_SAMPLE_RADIUS * 2 + 1) - HORIZONTAL_SAMPLE_RADIUS,
                    random.m_188503_(VERTICAL_SAMPLE_RADIUS * 2 + 1) - VERTICAL_SAMPLE_RADIUS,
                    random.m_188503_(HORIZONTAL_SAMPLE_RADIUS * 2 + 1) - HORIZONTAL_SAMPLE_RADIUS
            );

            // Only positions holding the source block type go on; every other sample is dropped.
            if (!level.m_8055_(pos).m_60713_(Blocks.f_50440_)) {
                continue;
            }

            spreadFromGrass(level, random, pos);
        }
    }

    private static void spreadFromGrass(@NotNull ServerLevel level, @NotNull RandomSource random,
            @NotNull BlockPos grassPos) {
        // The source is tested as the default state of its type, not as the state actually stored
        // at grassPos.
        BlockState sourceState = Blocks.f_50440_.m_49966_();
        if (!canRemainGrass(sourceState, level, grassPos)) {
            return;
        }

        for (int i = 0; i < SPREAD_ATTEMPTS; i++) {
            // x and z cover -1..1 and y covers -3..1, so targets reach from three blocks below the
            // source to one above.
            BlockPos targetPos = grassPos.m_7918_(
                    random.m_188503_(3) - 1,
                    random.m_188503_(5) - 3,
                    random.m_188503_(3) - 1
            );

            if (!level.m_46749_(targetPos)) {
                continue;
            }

            BlockState targetState = level.m_8055_(targetPos);
            // Only one exact block type is converted; any other target just uses up this attempt.
            if (!targetState.m_60713_(Blocks.f_50493_)) {
                continue;
            }

            if (!canPropagate(level, targetPos)) {
                continue;
            }

            // 不复制草地以外的属性；雪层只保留原版“被雪覆盖”的雪态布尔值。
            boolean snowy = level.m_8055_(targetPos.m_7494_()).m_60713_(Blocks.f_50125_);
            level.m_46597_(targetPos, sourceState.m_61124_(SnowyDirtBlock.f_56637_, snowy));
        }
    }

    private static boolean canPropagate(@NotNull ServerLevel level, @NotNull BlockPos pos) {
        // Both the survival test at the target and the fluid-tag test on the position above must
        // pass.
        return canRemainGrass(Blocks.f_50440_.m_49966_(), level, pos)
                && !level.m_6425_(pos.m_7494_()).m_205070_(FluidTags.f_13131_);
    }

    private static boolean canRemainGrass(@NotNull BlockState state, @NotNull ServerLevel level, @NotNull BlockPos pos) {
        BlockPos above = pos.m_7494_();
        BlockState aboveState = level.m_8055_(above);
        // A snow layer above whose SnowLayerBlock property equals 1 passes at once, before any
        // light test.
        if (aboveState.m_60713_(Blocks.f_50125_) && aboveState.m_61143_(SnowLayerBlock.f_56581_) == 1) {
            return true;
        }
        // A value of 8 from the fluid state above rejects the position outright.
        if (aboveState.m_60819_().m_76186_() == 8) {
            return false;
        }

        int attenuation = LightEngine.m_284282_(
                level,
                state,
                pos,
                aboveState,
                above,
                Direction.UP,
                aboveState.m_60739_(level, above)
        );
        // The light engine result must be strictly below the level value; equal fails.
        return attenuation < level.m_7469_();
    }
}
