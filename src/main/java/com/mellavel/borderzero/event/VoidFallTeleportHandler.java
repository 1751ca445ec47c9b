/*
 * Once per tick and only on every fifth tick, checks whether a server player in the
 * border_zero:eternal_shining_star_plains dimension has dropped 32 blocks below that dimension's
 * minimum build height, and if so moves them to the destination dimension. The x and z are
 * multiplied by the scale factor between the two dimension types. findSafeTeleportPosNear then
 * scans around that column for a spot that isSafeTeleportPos accepts, and falls back to a search
 * around the destination's spawn point. A game-time deadline kept in the player's persistent data
 * stops the move from firing again within 20 ticks.
 */
package com.mellavel.borderzero.event;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 自定义维度坠崖传送处理器
 *
 * <p>当玩家在 border_zero:eternal_shining_star_plains 维度底部掉落（坠入虚空，y &lt;= minY - 32），
 * 将按其 x、z 坐标（按维度倍率缩放）传送到主世界对应位置。</p>
 */
public class VoidFallTeleportHandler {

    /**
     * The player's current level key is compared to this key with equals, so only this one
     * dimension starts the handler.
     */
    private static final ResourceKey<Level> SOURCE_DIMENSION = ResourceKey.m_135785_(
            Registries.f_256858_,
            ResourceLocation.fromNamespaceAndPath("border_zero", "eternal_shining_star_plains")
    );

    private static final ResourceKey<Level> DESTINATION_DIMENSION = Level.f_46428_;

    /** 低于维度最小建造高度以下的深度阈值（方块） */
    private static final int VOID_TRIGGER_DEPTH = 32;

    /** 坐标搜索半径，提高落点成功率并尽量避免完全随机 */
    private static final int SEARCH_RADIUS = 256;
    /** 搜索步长，既保持性能又提高命中率 */
    private static final int SEARCH_STEP = 4;
    /** NBT 冷却键，防止 y &lt;= minY - 32 时每 tick 都触发传送 */
    private static final String VOID_ESCAPE_COOLDOWN_TAG = "BorderZeroVoidEscapeCooldown";

    /**
     * This is an instance method, so it runs only once an instance of this class is registered on
     * the event bus.
     */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.@NotNull PlayerTickEvent event) {
        // Player tick events fire in both START and END phases, so filtering to END runs the check
        // once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // Client-side players stop here, and the pattern also binds player as the ServerPlayer
        // that the teleport call needs.
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        // 不是每tick都检查一次，这个监听调用太频繁了
        if (player.f_19797_ % 5 != 0) {
            return;
        }

        ServerLevel currentLevel = player.m_284548_();
        if (!currentLevel.m_46472_().equals(SOURCE_DIMENSION)) {
            return;
        }

        // 按维度高度计算触发线：低于最小建造高度以下指定深度即坠入虚空
        double triggerY = currentLevel.m_141937_() - VOID_TRIGGER_DEPTH;
        // Example: with a minimum build height of -64, triggerY is -96, so a player at -95.5
        // returns here and one at -96.0 continues.
        if (player.m_20186_() > triggerY) {
            return;
        }

        long gameTime = currentLevel.m_46467_();
        long cooldownUntil = player.getPersistentData().m_128454_(VOID_ESCAPE_COOLDOWN_TAG);
        // The stored value is an absolute game time, and an absent entry reads as 0, so a player
        // with no entry always passes. Example: a trigger at game time 1000 stores 1020, so the
        // checks at 1005, 1010 and 1015 stop here and the one at 1020 may fire again.
        if (gameTime < cooldownUntil) {
            return;
        }
        // 先写冷却，避免短时间内重复触发
        player.getPersistentData().m_128356_(VOID_ESCAPE_COOLDOWN_TAG, gameTime + 20L);

        // The deadline is already written at this point, so the cooldown holds even if the method
        // returns here.
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }

        ServerLevel destinationLevel = server.m_129880_(DESTINATION_DIMENSION);
        // The scale stays 0 when the destination level is not found.
        double coordinateScale = 0;
        if (destinationLevel != null) {
            coordinateScale = DimensionType.m_63908_(
                    currentLevel.m_6042_(),
                    destinationLevel.m_6042_()
            );
        }

        int targetX = Mth.m_14107_(player.m_20185_() * coordinateScale);
        int targetZ = Mth.m_14107_(player.m_20189_() * coordinateScale);
        // The first match closest to the scaled column wins, and null comes back only if the whole
        // search area fails.
        BlockPos targetPos = findSafeTeleportPosNear(destinationLevel, targetX, targetZ);

        // 如果目标点不可用，回退到维度出生点附近
        if (targetPos == null) {
            BlockPos spawnPos = null;
            if (destinationLevel != null) {
                spawnPos = destinationLevel.m_220360_();

            }
            if (spawnPos != null) {
                targetPos = findSafeTeleportPosNear(destinationLevel, spawnPos.m_123341_(), spawnPos.m_123343_());
            }

        }

        // 进行坠落传送
        player.m_8127_();
        player.f_19789_ = 0.0F;
        player.m_20256_(Vec3.f_82478_);

        if (targetPos != null && destinationLevel != null) {
            // Adding 0.5 centres the player in the block column, y is the found position itself,
            // and the player's current rotation values are passed through unchanged.
            player.m_8999_(destinationLevel, targetPos.m_123341_() + 0.5, targetPos.m_123342_(), targetPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
        }

        if (targetPos != null && destinationLevel != null) {
            destinationLevel.m_5594_(null, targetPos, SoundEvents.f_12052_, SoundSource.PLAYERS, 1.0F, 0.8F);
        }
    }

    @Nullable
    private static BlockPos findSafeTeleportPosNear(@NotNull ServerLevel level, int centerX, int centerZ) {
        // Each pass scans the full square of half-width radius on a 4-block grid, so inner points
        // are checked again at each larger radius. Within a pass the order runs from the negative
        // dx and dz corner. The last pass, at radius 256, covers 129 by 129 columns.
        for (int radius = 0; radius <= SEARCH_RADIUS; radius += SEARCH_STEP) {
            for (int dx = -radius; dx <= radius; dx += SEARCH_STEP) {
                for (int dz = -radius; dz <= radius; dz += SEARCH_STEP) {
                    int x = centerX + dx;
                    int z = centerZ + dz;
                    // The heightmap height puts the candidate on top of the highest
                    // motion-blocking, non-leaf block in the column.
                    int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                    BlockPos candidate = new BlockPos(x, y, z);
                    if (isSafeTeleportPos(level, candidate)) {
                        return candidate;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The ground only needs a non-empty collision shape, not a full block. The feet and head
     * spaces need empty shapes, and none of the three positions may hold fluid.
     */
    private static boolean isSafeTeleportPos(@NotNull ServerLevel level, @NotNull BlockPos pos) {
        BlockPos under = pos.m_7495_();
        BlockPos feet = pos;
        BlockPos head = pos.m_7494_();
        BlockState underState = level.m_8055_(under);
        BlockState feetState = level.m_8055_(feet);
        BlockState headState = level.m_8055_(head);
        boolean solidGround = !underState.m_60812_(level, under).m_83281_();
        boolean passable = feetState.m_60812_(level, feet).m_83281_() && headState.m_60812_(level, head).m_83281_();
        boolean notLiquid = level.m_6425_(under).m_76178_() && level.m_6425_(feet).m_76178_() && level.m_6425_(head).m_76178_();
        return solidGround && passable && notLiquid;
    }

}
