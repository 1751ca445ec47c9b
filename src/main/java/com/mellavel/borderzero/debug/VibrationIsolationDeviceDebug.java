/*
 * Debug logging for a search for a safe position in a destination dimension, switched on by a
 * config flag. A caller starts with beginSearch, which returns either a new SearchTrace or one
 * shared disabled instance. The caller then reports columns, candidates and rejections, and
 * finishes with recordFound or recordFailure. Those two log the collected counts, start-Y range,
 * reject tallies and sample positions. Platform events are logged as they happen. Every recorder
 * returns at once on a disabled trace, so callers never need to check the flag themselves.
 */
package com.mellavel.borderzero.debug;

import com.mellavel.borderzero.Config;
import com.mojang.logging.LogUtils;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;

public final class VibrationIsolationDeviceDebug {
  private static final Logger LOGGER = LogUtils.getLogger();
  private static final String PREFIX = "[DEBUG-VIBRATION-ISOLATION]";
  /**
   * Caps both the stored rejection samples and the platform_skipped log lines at 8 per trace.
   */
  private static final int SAMPLE_LIMIT = 8;

  private VibrationIsolationDeviceDebug() {
  }

  /**
   * The flag is read when beginSearch runs. A trace already created keeps its own enabled flag
   * even if the config changes later.
   */
  private static boolean isEnabled() {
    return Config.vibrationIsolationDeviceDebugLog;
  }

  /**
   * Captures the player's dimension and position at the start, so the failure log shows where the
   * search began even if the player has moved since.
   */
  @NotNull
  public static SearchTrace beginSearch(@NotNull ServerPlayer player, @NotNull ResourceKey<Level> destinationDimension,
      double coordinateScale, int centerX, int centerZ) {
    if (!isEnabled()) {
      return SearchTrace.disabled();
    }
    SearchTrace trace = new SearchTrace(
        player.m_9236_().m_46472_().m_135782_().toString(),
        destinationDimension.m_135782_().toString(),
        player.m_20185_(),
        player.m_20186_(),
        player.m_20189_(),
        coordinateScale,
        centerX,
        centerZ
    );
    LOGGER.info(
        "{} begin player={} source={} destination={} playerPos=({}, {}, {}) scale={} center=({}, {})",
        PREFIX,
        player.m_36316_().getName(),
        trace.sourceDimension,
        trace.destinationDimension,
        trace.playerX,
        trace.playerY,
        trace.playerZ,
        trace.coordinateScale,
        trace.centerX,
        trace.centerZ
    );
    return trace;
  }

  /**
   * Widens the start-Y range. The first call replaces both sentinel values set by the constructor.
   */
  public static void recordColumn(@NotNull SearchTrace trace, int x, int z, int startY) {
    if (!trace.enabled) {
      return;
    }
    trace.columnsChecked++;
    trace.minStartY = Math.min(trace.minStartY, startY);
    trace.maxStartY = Math.max(trace.maxStartY, startY);
  }

  /**
   * Counts one tested position without storing any detail about it.
   */
  public static void recordCandidate(@NotNull SearchTrace trace) {
    if (!trace.enabled) {
      return;
    }
    trace.positionsChecked++;
  }

  public static void recordRejected(@NotNull SearchTrace trace, @NotNull ServerLevel level, @NotNull BlockPos pos) {
    if (!trace.enabled) {
      return;
    }
    // The reason is recomputed from the level here, not passed in, so it reflects the blocks as
    // they are at this call.
    RejectReason reason = getRejectReason(level, pos);
    trace.rejectCounts.merge(reason, 1, Integer::sum);
    // The first rejection is always sampled, and later ones only while sampleCount is below 8.
    // Traced through: calls seeing sampleCount 0 to 7 append, giving 8 samples, and from the ninth
    // rejection on only the counters grow.
    if (trace.samples.length() == 0) {
      trace.samples.append(reason).append("@").append(formatPos(pos));
    } else if (trace.sampleCount < SAMPLE_LIMIT) {
      trace.samples.append("; ").append(reason).append("@").append(formatPos(pos));
    }
    // Incremented for every rejection, sampled or not.
    trace.sampleCount++;
  }

  /**
   * Logs the summary at info level. A search that never called recordColumn prints none..none for
   * the start-Y range.
   */
  public static void recordFound(@NotNull SearchTrace trace, @NotNull BlockPos pos) {
    if (!trace.enabled) {
      return;
    }
    LOGGER.info(
        "{} found destination={} center=({}, {}) result={} columnsChecked={} positionsChecked={} startYRange={}..{} rejects={} samples={}",
        PREFIX,
        trace.destinationDimension,
        trace.centerX,
        trace.centerZ,
        formatPos(pos),
        trace.columnsChecked,
        trace.positionsChecked,
        trace.minStartY == Integer.MAX_VALUE ? "none" : trace.minStartY,
        trace.maxStartY == Integer.MIN_VALUE ? "none" : trace.maxStartY,
        formatRejectCounts(trace.rejectCounts),
        trace.samples
    );
  }

  /**
   * Same summary as recordFound, but at warn level. It adds the source dimension, player position
   * and scale, since there is no result position to show.
   */
  public static void recordFailure(@NotNull SearchTrace trace) {
    if (!trace.enabled) {
      return;
    }
    LOGGER.warn(
        "{} failed source={} destination={} playerPos=({}, {}, {}) scale={} center=({}, {}) columnsChecked={} positionsChecked={} startYRange={}..{} rejects={} samples={}",
        PREFIX,
        trace.sourceDimension,
        trace.destinationDimension,
        trace.playerX,
        trace.playerY,
        trace.playerZ,
        trace.coordinateScale,
        trace.centerX,
        trace.centerZ,
        trace.columnsChecked,
        trace.positionsChecked,
        trace.minStartY == Integer.MAX_VALUE ? "none" : trace.minStartY,
        trace.maxStartY == Integer.MIN_VALUE ? "none" : trace.maxStartY,
        formatRejectCounts(trace.rejectCounts),
        trace.samples
    );
  }

  /**
   * Logged at once with the platform height; the search counters are neither read nor changed.
   */
  public static void recordPlatformCreated(@NotNull SearchTrace trace, @NotNull BlockPos pos, int platformY) {
    if (!trace.enabled) {
      return;
    }
    LOGGER.info(
        "{} platform_created destination={} center=({}, {}) platformY={} result={}",
        PREFIX,
        trace.destinationDimension,
        trace.centerX,
        trace.centerZ,
        platformY,
        formatPos(pos)
    );
  }

  /**
   * Only the first 8 skips per trace are logged; later ones are dropped without being counted.
   */
  public static void recordPlatformSkipped(@NotNull SearchTrace trace, @NotNull BlockPos pos, @NotNull String reason) {
    if (!trace.enabled || trace.platformSkipSamples >= SAMPLE_LIMIT) {
      return;
    }
    trace.platformSkipSamples++;
    LOGGER.info(
        "{} platform_skipped destination={} center=({}, {}) reason={} pos={}",
        PREFIX,
        trace.destinationDimension,
        trace.centerX,
        trace.centerZ,
        reason,
        formatPos(pos)
    );
  }

  /**
   * The first failing check wins, in a fixed order. A position over air with water at the feet
   * therefore reports NO_SOLID_GROUND, not LIQUID_FEET. SAFE means all six checks passed.
   */
  @NotNull
  public static RejectReason getRejectReason(@NotNull ServerLevel level, @NotNull BlockPos pos) {
    BlockPos belowPos = pos.m_7495_();
    BlockPos feetPos = pos;
    BlockPos headPos = pos.m_7494_();

    BlockState belowState = level.m_8055_(belowPos);
    BlockState feetState = level.m_8055_(feetPos);
    BlockState headState = level.m_8055_(headPos);

    // Ground counts as solid when the block below has any collision shape. Feet and head must have
    // none.
    if (belowState.m_60812_(level, belowPos).m_83281_()) {
      return RejectReason.NO_SOLID_GROUND;
    }
    if (!feetState.m_60812_(level, feetPos).m_83281_()) {
      return RejectReason.FEET_BLOCKED;
    }
    if (!headState.m_60812_(level, headPos).m_83281_()) {
      return RejectReason.HEAD_BLOCKED;
    }
    // Fluid checks run only after the collision checks pass. A waterlogged block with a shape at
    // the feet is therefore reported as FEET_BLOCKED.
    if (!level.m_6425_(belowPos).m_76178_()) {
      return RejectReason.LIQUID_BELOW;
    }
    if (!level.m_6425_(feetPos).m_76178_()) {
      return RejectReason.LIQUID_FEET;
    }
    if (!level.m_6425_(headPos).m_76178_()) {
      return RejectReason.LIQUID_HEAD;
    }
    return RejectReason.SAFE;
  }

  /**
   * Builds text such as {A=1, B=2} in enum declaration order, which is how EnumMap iterates. Only
   * reasons seen at least once appear.
   */
  @NotNull
  private static String formatRejectCounts(@NotNull Map<RejectReason, Integer> counts) {
    if (counts.isEmpty()) {
      return "{}";
    }
    StringBuilder builder = new StringBuilder("{");
    boolean first = true;
    for (Map.Entry<RejectReason, Integer> entry : counts.entrySet()) {
      if (!first) {
        builder.append(", ");
      }
      builder.append(entry.getKey()).append("=").append(entry.getValue());
      first = false;
    }
    return builder.append("}").toString();
  }

  @NotNull
  private static String formatPos(@NotNull BlockPos pos) {
    return "(" + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_() + ")";
  }

  /**
   * Declaration order sets the order in which reject counts are logged.
   */
  public enum RejectReason {
    SAFE,
    NO_SOLID_GROUND,
    FEET_BLOCKED,
    HEAD_BLOCKED,
    LIQUID_BELOW,
    LIQUID_FEET,
    LIQUID_HEAD
  }

  /**
   * Holds the search context fixed at beginSearch plus counters that the recorders change. Nothing
   * here is synchronised.
   */
  public static final class SearchTrace {
    private final boolean enabled;
    private final String sourceDimension;
    private final String destinationDimension;
    private final double playerX;
    private final double playerY;
    private final double playerZ;
    private final double coordinateScale;
    private final int centerX;
    private final int centerZ;
    private final EnumMap<RejectReason, Integer> rejectCounts;
    private final StringBuilder samples;
    private int columnsChecked;
    private int positionsChecked;
    /**
     * Sentinels: the log prints none while either value is still at its initial extreme.
     */
    private int minStartY;
    private int maxStartY;
    /**
     * Counts every rejection; only the first 8 reach samples.
     */
    private int sampleCount;
    /**
     * Counts logged platform_skipped lines and stops at 8.
     */
    private int platformSkipSamples;

    /**
     * Builds the shared disabled instance. Its counters never change, because every recorder
     * returns before touching them when enabled is false.
     */
    private SearchTrace() {
      this.enabled = false;
      this.sourceDimension = "";
      this.destinationDimension = "";
      this.playerX = 0;
      this.playerY = 0;
      this.playerZ = 0;
      this.coordinateScale = 0;
      this.centerX = 0;
      this.centerZ = 0;
      this.rejectCounts = new EnumMap<>(RejectReason.class);
      this.samples = new StringBuilder();
      this.minStartY = Integer.MAX_VALUE;
      this.maxStartY = Integer.MIN_VALUE;
    }

    private SearchTrace(@NotNull String sourceDimension, @NotNull String destinationDimension, double playerX,
        double playerY, double playerZ, double coordinateScale, int centerX, int centerZ) {
      this.enabled = true;
      this.sourceDimension = sourceDimension;
      this.destinationDimension = destinationDimension;
      this.playerX = playerX;
      this.playerY = playerY;
      this.playerZ = playerZ;
      this.coordinateScale = coordinateScale;
      this.centerX = centerX;
      this.centerZ = centerZ;
      this.rejectCounts = new EnumMap<>(RejectReason.class);
      this.samples = new StringBuilder();
      this.minStartY = Integer.MAX_VALUE;
      this.maxStartY = Integer.MIN_VALUE;
    }

    @NotNull
    private static SearchTrace disabled() {
      return DISABLED;
    }

    /**
     * One instance handed out for every disabled search. Class initialisation creates it before
     * disabled() can be called.
     */
    private static final SearchTrace DISABLED = new SearchTrace();
  }
}
