/*
 * Uses a right-click on the server to move the player between the overworld and one fixed target
 * dimension, in either direction. The player's X/Z are scaled by the two dimensions' coordinate
 * scale. Around that column the code searches square rings every four blocks out to radius 96.
 * Within each column it probes up to 24 blocks above and below the centre column's heightmap
 * height for a dry spot with solid ground and two free blocks. If no such spot exists, it picks a
 * point 100 blocks above the surface and starts slow falling after arrival. A debug trace is
 * threaded through every probe. Cooldown and messages follow only a completed teleport.
 */
package com.mellavel.borderzero.item;

import com.mellavel.borderzero.debug.VibrationIsolationDeviceDebug;
import com.mellavel.borderzero.event.VibrationIsolationDeviceSlowFallHandler;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 防震装置：
 * - 在永恒·阳光平原与主世界之间切换；
 * - 目标为“干燥实心脚点”，含流体的位置会被排除，避免传送后落水；
 * - 按列由近到远搜索，每列只在有限高度范围内局部探测，找不到时改用高空点并缓降。
 */
public class VibrationIsolationDeviceItem extends Item {
    /**
     * 防震装置的目标空间（永恒·阳光平原）。
     */
    private static final ResourceKey<Level> TARGET_DIMENSION = ResourceKey.m_135785_(
            Registries.f_256858_,
            ResourceLocation.fromNamespaceAndPath("border_zero", "eternal_shining_star_plains")
    );

    /**
     * 单次使用后冷却时间：300 秒（6000 tick, 20 tps）。
     */
    private static final int COOLDOWN_TICKS = 6000;

    /**
     * 水平搜索的最大半径（格）。
     */
    private static final int SEARCH_RADIUS = 96;

    /**
     * 水平搜索的步长（格）。
     */
    private static final int SEARCH_STEP = 4;

    /**
     * 每列向上、向下探测的最大高度偏移。
     */
    private static final int SEARCH_Y_RANGE = 24;

    /**
     * 找不到可行脚点时，从中心列地表高度向上叠加的“高空兜底飞行高度”。
     */
    private static final int HIGH_AIR_FALLBACK_HEIGHT = 100;

    public VibrationIsolationDeviceItem(@NotNull Item.Properties properties) {
        // A single stack per slot, so the item cooldown applies to one device.
        super(properties.m_41487_(1));
    }

    @NotNull
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // On the client the use reports success without any teleport; all real work happens on the
        // server call.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19090_(stack);
        }

        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.m_19100_(stack);
        }

        MinecraftServer server = serverPlayer.m_20194_();
        if (server == null) {
            return InteractionResultHolder.m_19100_(stack);
        }

        // 防震装置只允许在“永恒·阳光平原”和“主世界”之间切换；
        // 其他维度一律拒绝。
        boolean inTargetDimension = serverPlayer.m_9236_().m_46472_().equals(TARGET_DIMENSION);
        boolean inOverworld = serverPlayer.m_9236_().m_46472_().equals(Level.f_46428_);
        if (!inTargetDimension && !inOverworld) {
            serverPlayer.m_213846_(
                    Component.m_237115_("message.border_zero.vibration_isolation_device.invalid_dimension")
                            .m_130940_(ChatFormatting.RED)
            );
            return InteractionResultHolder.m_19100_(stack);
        }

        // The direction is decided by where the player stands: the target dimension leads to the
        // overworld, and the overworld leads to the target dimension.
        ResourceKey<Level> destinationDimension = inTargetDimension ? Level.f_46428_ : TARGET_DIMENSION;
        ServerLevel destinationLevel = server.m_129880_(destinationDimension);
        if (destinationLevel == null) {
            serverPlayer.m_213846_(
                    Component.m_237115_("message.border_zero.vibration_isolation_device.dimension_missing")
                            .m_130940_(ChatFormatting.RED)
            );
            return InteractionResultHolder.m_19100_(stack);
        }

        // 使用两个维度的坐标缩放换算水平位置。
        double coordinateScale = DimensionType.m_63908_(
                serverPlayer.m_9236_().m_6042_(),
                destinationLevel.m_6042_()
        );
        // Floors rather than truncates, so negative coordinates round away from zero: x = -10.7
        // with scale 1 gives -11.
        int targetX = Mth.m_14107_(serverPlayer.m_20185_() * coordinateScale);
        int targetZ = Mth.m_14107_(serverPlayer.m_20189_() * coordinateScale);

        // The trace is created before searching and handed to every ring, column and candidate so
        // each probe is recorded.
        VibrationIsolationDeviceDebug.SearchTrace trace =
                VibrationIsolationDeviceDebug.beginSearch(
                        serverPlayer,
                        destinationDimension,
                        coordinateScale,
                        targetX,
                        targetZ
                );

        TeleportTarget target = findTeleportTarget(destinationLevel, targetX, targetZ, trace);
        if (target == null) {
            VibrationIsolationDeviceDebug.recordFailure(trace);
            // 当前搜索链穷尽后会走兜底，因此这里只作为最终安全网保留。
            serverPlayer.m_213846_(
                    Component.m_237115_("message.border_zero.vibration_isolation_device.dimension_cannot_find_pos")
                            .m_130940_(ChatFormatting.RED)
            );
            return InteractionResultHolder.m_19100_(stack);
        }

        BlockPos targetPos = target.pos;
        // Only reached with a position, so the found record always carries real coordinates.
        VibrationIsolationDeviceDebug.recordFound(trace, targetPos);

        // 传送前先解除骑乘。
        serverPlayer.m_8127_();

        // 起点传送音效
        serverPlayer.m_9236_().m_5594_(
                null,
                serverPlayer.m_20183_(),
                SoundEvents.f_12052_,
                SoundSource.PLAYERS,
                1.0F,
                1.0F
        );

        // The +0.5 offsets put the player in the block's centre on X and Z; Y is the bottom of the
        // feet block. Yaw and pitch are kept.
        serverPlayer.m_8999_(
                destinationLevel,
                targetPos.m_123341_() + 0.5,
                targetPos.m_123342_(),
                targetPos.m_123343_() + 0.5,
                serverPlayer.m_146908_(),
                serverPlayer.m_146909_()
        );

        // 终点传送音效
        destinationLevel.m_5594_(
                null,
                targetPos,
                SoundEvents.f_12052_,
                SoundSource.PLAYERS,
                1.0F,
                1.0F
        );

        // 只有高空兜底路径才需要启动缓降。
        if (target.slowFallingFallback) {
            // A dry spot means the player lands on solid ground, so slow falling is started only
            // for the high-air fallback.
            VibrationIsolationDeviceSlowFallHandler.begin(serverPlayer);
        }

        // The cooldown is set only here, after the teleport, so every rejected use returns earlier
        // without consuming it.
        serverPlayer.m_36335_().m_41524_(this, COOLDOWN_TICKS);

        // The message text depends on direction: returning to the overworld versus going out to
        // the target dimension.
        if (inTargetDimension) {
            serverPlayer.m_213846_(
                    Component.m_237115_("message.border_zero.vibration_isolation_device.teleport_back")
                            .m_130940_(ChatFormatting.AQUA)
            );
        } else {
            serverPlayer.m_213846_(
                    Component.m_237115_("message.border_zero.vibration_isolation_device.teleport")
                            .m_130940_(ChatFormatting.AQUA)
            );
        }

        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * 以 XZ 中心点为圆心，按距离由近到远做环形搜索。
     * 任一列只允许做有限范围的垂直浮动。
     */
    @NotNull
    private static TeleportTarget findTeleportTarget(
            @NotNull ServerLevel level,
            int centerX,
            int centerZ,
            @NotNull VibrationIsolationDeviceDebug.SearchTrace trace
    ) {
        // The heightmap query below needs the centre column's chunk loaded to report real terrain
        // height.
        loadChunkForColumn(level, centerX, centerZ);
        // This single height is reused as the vertical centre for every column, so far columns on
        // higher or lower terrain are only probed within 24 blocks of it.
        int centerY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, centerX, centerZ);

        // Radii 0, 4, 8, … 96 give 25 rings, tested nearest first, and the first dry spot found
        // ends the search.
        for (int radius = 0; radius <= SEARCH_RADIUS; radius += SEARCH_STEP) {
            BlockPos found = findDryTeleportPosOnSpiralRing(level, centerX, centerY, centerZ, radius, trace);
            if (found != null) {
                return new TeleportTarget(found, false);
            }
        }

        // 找不到干燥脚点时，改用中心列地表上方的高空点，并标记需要缓降。
        return new TeleportTarget(makeHighAirFallbackPos(level, centerX, centerY, centerZ), true);
    }

    /**
     * 按步长扫描当前半径的正方形外圈。
     */
    @Nullable
    private static BlockPos findDryTeleportPosOnSpiralRing(
            @NotNull ServerLevel level,
            int centerX,
            int centerY,
            int centerZ,
            int radius,
            @NotNull VibrationIsolationDeviceDebug.SearchTrace trace
    ) {
        // Radius 0 is a single column. The edge loops would test it twice (dx=0 once for
        // each z edge).
        if (radius == 0) {
            return findDryTeleportPosInColumn(level, centerX, centerY, centerZ, trace);
        }

        // 先检查上下两条边（含角点）。
        for (int dx = -radius; dx <= radius; dx += SEARCH_STEP) {
            BlockPos found = findDryTeleportPosInColumn(level, centerX + dx, centerY, centerZ - radius, trace);
            if (found != null) {
                return found;
            }
            found = findDryTeleportPosInColumn(level, centerX + dx, centerY, centerZ + radius, trace);
            if (found != null) {
                return found;
            }
        }

        // 再检查左右两条边（不含角点）。
        for (int dz = -radius + SEARCH_STEP;
             dz <= radius - SEARCH_STEP;
             dz += SEARCH_STEP) {
            // Corners are already covered, so for radius 4 dz runs only at 0, adding one column
            // per side: 8 columns in that ring. Radius 8 gives 10 + 6 = 16.
            BlockPos found = findDryTeleportPosInColumn(level, centerX - radius, centerY, centerZ + dz, trace);
            if (found != null) {
                return found;
            }
            found = findDryTeleportPosInColumn(level, centerX + radius, centerY, centerZ + dz, trace);
            if (found != null) {
                return found;
            }
        }

        // No column in this ring qualified, so the caller moves to the next radius.
        return null;
    }

    /**
     * 单列搜索：先测中心高度，再在有限的垂直偏移内上下交替找干点。
     */
    @Nullable
    private static BlockPos findDryTeleportPosInColumn(
            @NotNull ServerLevel level,
            int x,
            int centerY,
            int z,
            @NotNull VibrationIsolationDeviceDebug.SearchTrace trace
    ) {
        // Every probed column forces its chunk to load, which can reach chunks six away at radius
        // 96.
        loadChunkForColumn(level, x, z);

        // Probe order is centerY, +1, -1, +2, -2, … up to ±24, so 49 heights at most, with the
        // higher candidate tried first at each distance.
        for (int yOffset = 0; yOffset <= SEARCH_Y_RANGE; yOffset++) {
            BlockPos found = checkDryTeleportCandidate(level, x, centerY + yOffset, z, trace);
            if (found != null) {
                return found;
            }

            if (yOffset != 0) {
                found = checkDryTeleportCandidate(level, x, centerY - yOffset, z, trace);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Nullable
    private static BlockPos checkDryTeleportCandidate(
            @NotNull ServerLevel level,
            int x,
            int y,
            int z,
            @NotNull VibrationIsolationDeviceDebug.SearchTrace trace
    ) {
        // The clamp keeps the block below at or above the minimum height and the head block under
        // the build limit. Near those limits several offsets clamp to the same Y and the same spot
        // is probed again.
        int clampedY = Mth.m_14045_(y, level.m_141937_() + 1, level.m_151558_() - 2);
        BlockPos candidate = new BlockPos(x, clampedY, z);
        VibrationIsolationDeviceDebug.recordColumn(trace, x, z, clampedY);
        // Every probe counts as a candidate, including repeated clamped ones.
        VibrationIsolationDeviceDebug.recordCandidate(trace);

        if (isDrySolidTeleportPos(level, candidate)) {
            return candidate;
        }

        // The rejection is recorded with the level and position for each failed spot.
        VibrationIsolationDeviceDebug.recordRejected(trace, level, candidate);
        return null;
    }

    /**
     * 兜底脚点：地表高度向上叠加兜底高度，并限制在世界可用高度范围内，作为高空缓降点。
     */
    @NotNull
    private static BlockPos makeHighAirFallbackPos(@NotNull ServerLevel level, int x, int surfaceY, int z) {
        // Example: surface 64 gives 164. With a maximum build height of 320 the point is capped at
        // 318, and it is never lower than two above the minimum height.
        int minY = level.m_141937_() + 2;
        int maxY = level.m_151558_() - 2;
        int fallbackY = Mth.m_14045_(surfaceY + HIGH_AIR_FALLBACK_HEIGHT, minY, maxY);
        return new BlockPos(x, fallbackY, z);
    }

    /**
     * 保证目标列所在 chunk 已加载。
     */
    private static void loadChunkForColumn(@NotNull ServerLevel level, int x, int z) {
        // Converts block coordinates to chunk coordinates (x = -1 lies in chunk -1) and loads that
        // chunk.
        level.m_6325_(SectionPos.m_123171_(x), SectionPos.m_123171_(z));
    }

    /**
     * 脚点检查：下方需有碰撞体积，脚部与头部无碰撞体积，且三处都没有流体。
     */
    private static boolean isDrySolidTeleportPos(@NotNull ServerLevel level, @NotNull BlockPos pos) {
        BlockPos belowPos = pos.m_7495_();
        BlockPos feetPos = pos;
        BlockPos headPos = pos.m_7494_();

        BlockState belowState = level.m_8055_(belowPos);
        BlockState feetState = level.m_8055_(feetPos);
        BlockState headState = level.m_8055_(headPos);

        // Any non-empty collision shape counts as ground, including partial blocks.
        boolean hasSolidGround = !belowState.m_60812_(level, belowPos).m_83281_();
        boolean feetClear = feetState.m_60812_(level, feetPos).m_83281_();
        boolean headClear = headState.m_60812_(level, headPos).m_83281_();
        // A fluid at any of the three positions rejects the spot, so waterlogged blocks fail even
        // when their collision shapes pass.
        boolean liquidClear = level.m_6425_(belowPos).m_76178_()
                && level.m_6425_(feetPos).m_76178_()
                && level.m_6425_(headPos).m_76178_();
        return hasSolidGround
                && feetClear
                && headClear
                && liquidClear;
    }

    /**
     * 传送目标的内部封装：
     * - pos 是最终脚点；
     * - slowFallingFallback 表示这次脚点来自高空兜底路径。
     */
    private static final class TeleportTarget {
        /**
         * The feet position the player is teleported to; its X and Z are centred by the caller.
         */
        private final BlockPos pos;
        /**
         * True only for the high-air fallback; the caller uses it to decide whether to start slow
         * falling.
         */
        private final boolean slowFallingFallback;

        private TeleportTarget(@NotNull BlockPos pos, boolean slowFallingFallback) {
            this.pos = pos;
            this.slowFallingFallback = slowFallingFallback;
        }
    }
}
