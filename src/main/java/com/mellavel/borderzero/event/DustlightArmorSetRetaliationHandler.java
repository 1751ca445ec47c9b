/*
 * Makes Dustlight armor wearers fire a blaster ray back at living attackers, split across two
 * events. A hurt event checks the armor, the attacker and a per-pair cooldown, searches for an
 * open ray start near the attacker, queues the job and sets the cooldown. The end of the next
 * server tick drains the queue and re-checks levels, entities, armor and line of sight before
 * calling BlasterRayAttack.perform. The queue and cooldown map are instance state shared by both
 * handlers, so one instance must be registered for both events.
 */
package com.mellavel.borderzero.event;

import com.mellavel.borderzero.combat.BlasterRayAttack;
import com.mellavel.borderzero.registry.ModDamageTypes;
import com.mellavel.borderzero.registry.ModItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 尘光护甲套装反击辐射线。
 *
 * <p>监听穿戴者受击事件，但不在事件回调内发动攻击，而是延迟到下一次 ServerTick 结束时执行。
 *
 * <p>该类的主要作用：
 * <ol>
 *   <li>在穿戴者受到伤害后计算尘光套装件数。</li>
 *   <li>取伤害的原始来源：弹射物读取其 owner，生物自身作为来源。</li>
 *   <li>使用 穿戴者-原始来源 组合作为冷却键，对应冷却数值大于当前 tick 时跳过。</li>
 *   <li>原始来源可用且未被冷却时,找到原始来源头部/脚部 附近的可视野射线起点。</li>
 *   <li>将该组合加入待执行列表，等待下一次 ServerTick 结束时触发。</li>
 *   <li>ServerTick 结束时对 pendingRetaliations 执行：
 *   <ol>
 *     <li>判断穿戴者 和 原始来源 是否合法</li>
 *     <li>穿戴者 必须仍穿戴至少一件尘光护甲</li>
 *     <li>穿戴者 与 原始来源 都必须存活</li>
 *     <li>射线起点仍必须无方块碰撞</li>
 *     <li>射线起点与原始来源之间不能有方块碰撞阻挡</li>
 *  </ol>
 *  </li>
 *  </ol>
 * 否则取消反击。
 */
public class DustlightArmorSetRetaliationHandler {
    /**
     * Fixed damage passed to BlasterRayAttack.perform for every retaliation.
     */
    private static final float RETALIATION_DAMAGE = 6f;
    /**
     * Indexed by worn piece count: 1 piece gives 200 ticks, 2 gives 100, 3 gives 40 and 4 gives
     * 10. Index 0 is never reached because wearers without armor return early.
     */
    private static final int[] TARGET_COOLDOWN_TICKS_BY_ARMOR_PIECES = new int[]{0, 200, 100, 40, 10};
    private static final double RAY_ORIGIN_RADIUS = 6d;
    /**
     * Radii of 6, 4.5 and 3 blocks, tried outermost first.
     */
    private static final double[] RAY_ORIGIN_RADII = new double[]{RAY_ORIGIN_RADIUS, RAY_ORIGIN_RADIUS * 3d / 4d, RAY_ORIGIN_RADIUS * 1d / 2d};
    /**
     * Head candidates sit 3, 2.25 and 1.5 above the eye, and foot candidates sit 1 and 0.5 below
     * the feet or 0.25 above them. Each offset is tried with every radius before moving to the
     * next offset.
     */
    private static final double[] HEAD_Y_OFFSETS = new double[]{3d, 9d / 4d, 3d / 2d};
    private static final double[] FOOT_Y_OFFSETS = new double[]{-1d, -1d / 2d, 1d / 4d};
    /**
     * 16 steps spaces the candidates 22.5 degrees apart around each ring.
     */
    private static final int RAY_ORIGIN_RING_STEPS = 16;
    /**
     * Candidates whose line to the eye lies within 30 degrees of straight up or down are rejected.
     */
    private static final double MIN_VERTICAL_LINE_ANGLE_DEGREES = 30d;

    /**
     * Maps wearer UUID to attacker UUID to the server tick at which that pair's cooldown ends.
     */
    private final Map<UUID, Map<UUID, Integer>> cooldownsByWearer = new HashMap<>();
    /**
     * Filled during hurt events and emptied at the end of the next server tick.
     */
    private final List<PendingRetaliation> pendingRetaliations = new ArrayList<>();

    @SubscribeEvent
    public void onLivingHurt(@NotNull LivingHurtEvent event) {
        if (event.isCanceled() || event.getAmount() <= 0f) {
            return;
        }

        // BLASTER 类型的伤害不触发尘光反击
        if (event.getSource().m_276093_(ModDamageTypes.BLASTER)) {
            return;
        }

        LivingEntity wearer = event.getEntity();
        // The server level is also needed for the ray-start search below.
        if (!(wearer.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        int armorPieces = countDustlightArmorPieces(wearer);
        if (armorPieces <= 0) {
            return;
        }

        // Only a living causing entity can be targeted.
        if (!(event.getSource().m_7639_() instanceof LivingEntity originalSource)) {
            return;
        }

        if (originalSource == wearer || !originalSource.m_6084_() || originalSource.m_5833_()) {
            return;
        }

        // The server tick counter serves as the cooldown clock, so cooldowns run on the same clock
        // in every dimension.
        int currentTick = wearer.m_20194_().m_129921_();
        UUID wearerId = wearer.m_20148_();
        UUID originalSourceId = originalSource.m_20148_();
        if (isOnCooldown(wearerId, originalSourceId, currentTick)) {
            return;
        }

        // The start is chosen now and validated again at execution. If no start is found, nothing
        // is queued and no cooldown is set.
        Vec3 rayStart = findReachableRayStart(level, originalSource);
        if (rayStart == null) {
            return;
        }

        // Entities are stored by UUID and the dimension by its key string, so execution looks them
        // up afresh instead of holding references.
        pendingRetaliations.add(new PendingRetaliation(
                level.m_46472_().m_135782_().toString(),
                wearerId,
                originalSourceId,
                rayStart
        ));

        // The cooldown starts at queue time, so a retaliation cancelled later still uses it up.
        // With 2 pieces at tick 1000, the cooldown ends at 1100, and a hit at tick 1100 passes
        // because the check is strictly greater-than.
        setCooldown(wearerId, originalSourceId, currentTick, getTargetCooldownTicks(armorPieces));
    }

    @SubscribeEvent
    public void onServerTick(@NotNull TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || pendingRetaliations.isEmpty()) {
            return;
        }

        MinecraftServer server = event.getServer();
        Iterator<PendingRetaliation> pendingIterator = pendingRetaliations.iterator();
        while (pendingIterator.hasNext()) {
            PendingRetaliation pending = pendingIterator.next();
            // Each entry is removed before it runs, so it runs at most once whatever the outcome.
            pendingIterator.remove();
            executePendingRetaliation(server, pending);
        }
    }

    private static void executePendingRetaliation(@NotNull MinecraftServer server, @NotNull PendingRetaliation pending) {
        ServerLevel level = findLevel(server, pending.dimensionId);
        if (level == null) {
            return;
        }

        Entity wearerEntity = level.m_8791_(pending.wearerId);
        Entity originalSourceEntity = level.m_8791_(pending.originalSourceId);
        // Both entities are looked up only in the stored level. An entity that has left that level
        // or no longer exists cancels the retaliation.
        if (!(wearerEntity instanceof LivingEntity wearer) || !(originalSourceEntity instanceof LivingEntity originalSource)) {
            return;
        }
        if (!wearer.m_6084_() || !originalSource.m_6084_()) {
            return;
        }

        // Only presence of the armor is re-checked here; the cooldown already used the piece count
        // from hurt time.
        if (countDustlightArmorPieces(wearer) <= 0) {
            return;
        }

        // The start point is fixed, but the path is re-tested against the attacker's current eye
        // because the attacker may have moved.
        if (!isOpen(level, pending.rayStart) || !hasClearPath(level, pending.rayStart, originalSource.m_146892_())) {
            return;
        }

        BlasterRayAttack.perform(level, wearer, wearer, pending.rayStart, originalSource, RETALIATION_DAMAGE);
    }

    @Nullable
    private static ServerLevel findLevel(@NotNull MinecraftServer server, @NotNull String dimensionId) {
        // Linear scan comparing each level's key string with the stored one; returns null if none
        // match.
        for (ServerLevel level : server.m_129785_()) {
            if (level.m_46472_().m_135782_().toString().equals(dimensionId)) {
                return level;
            }
        }
        return null;
    }

    /**
     * Counts only the exact Dustlight item in each slot, so the result is 0 to 4.
     */
    private static int countDustlightArmorPieces(@NotNull LivingEntity entity) {
        int pieces = 0;
        if (entity.m_6844_(EquipmentSlot.HEAD).m_150930_(ModItems.DUSTLIGHT_HELMET.get())) {
            pieces++;
        }
        if (entity.m_6844_(EquipmentSlot.CHEST).m_150930_(ModItems.DUSTLIGHT_CHESTPLATE.get())) {
            pieces++;
        }
        if (entity.m_6844_(EquipmentSlot.LEGS).m_150930_(ModItems.DUSTLIGHT_LEGGINGS.get())) {
            pieces++;
        }
        if (entity.m_6844_(EquipmentSlot.FEET).m_150930_(ModItems.DUSTLIGHT_BOOTS.get())) {
            pieces++;
        }
        return pieces;
    }

    private static int getTargetCooldownTicks(int armorPieces) {
        // The index is clamped to the last entry, so any count above 4 still reads 10 ticks.
        return TARGET_COOLDOWN_TICKS_BY_ARMOR_PIECES[Math.min(armorPieces, TARGET_COOLDOWN_TICKS_BY_ARMOR_PIECES.length - 1)];
    }

    private boolean isOnCooldown(@NotNull UUID wearerId, @NotNull UUID originalSourceId, int currentTick) {
        Map<UUID, Integer> targetCooldowns = cooldownsByWearer.get(wearerId);
        if (targetCooldowns == null) {
            return false;
        }
        // A missing entry defaults to Integer.MIN_VALUE and so never blocks. A cooldown ending at
        // tick T stops blocking once currentTick reaches T.
        return targetCooldowns.getOrDefault(originalSourceId, Integer.MIN_VALUE) > currentTick;
    }

    private void setCooldown(@NotNull UUID wearerId, @NotNull UUID originalSourceId, int currentTick, int cooldownTicks) {
        Map<UUID, Integer> targetCooldowns = cooldownsByWearer.computeIfAbsent(wearerId, ignored -> new HashMap<>());
        // Expired entries are dropped here, so the map only holds sources still on cooldown.
        targetCooldowns.entrySet().removeIf(entry -> entry.getValue() <= currentTick);
        // Overwrites any earlier end tick for this pair.
        targetCooldowns.put(originalSourceId, currentTick + cooldownTicks);
    }

    @Nullable
    private static Vec3 findReachableRayStart(@NotNull ServerLevel level, @NotNull LivingEntity originalSource) {
        Vec3 originalSourceEye = originalSource.m_146892_();
        Vec3 originalSourceFeet = originalSource.m_20182_();
        // Both searches aim at the eye; they differ only in the ring centre and offsets.
        Vec3 headCandidate = findReachableRayStartAround(level, originalSourceEye, originalSourceEye, HEAD_Y_OFFSETS);
        if (headCandidate != null) {
            return headCandidate;
        }
        // The foot rings are tried only after every head candidate fails. At worst both searches
        // test 2 × 3 offsets × 3 radii × 16 steps = 288 candidates, each needing collision and ray
        // checks.
        Vec3 footCandidate = findReachableRayStartAround(level, originalSourceFeet, originalSourceEye, FOOT_Y_OFFSETS);
        if (footCandidate != null) {
            return footCandidate;
        }
        return null;
    }

    @Nullable
    private static Vec3 findReachableRayStartAround(@NotNull ServerLevel level, @NotNull Vec3 center, @NotNull Vec3 originalSourceEye, double[] yOffsets) {
        for (double yOffset : yOffsets) {
            for (double radius : RAY_ORIGIN_RADII) {
                for (int step = 0; step < RAY_ORIGIN_RING_STEPS; step++) {
                    // For example, step 4 gives an angle of π/2, which places the candidate at an
                    // offset of (0, yOffset, radius).
                    double angle = Math.PI * 2d * step / RAY_ORIGIN_RING_STEPS;
                    // The first candidate to pass all checks wins. Preference therefore follows
                    // the loop order: offset first, then larger radius, then angle starting on the
                    // +X side.
                    Vec3 candidate = center.m_82520_(Math.cos(angle) * radius, yOffset, Math.sin(angle) * radius);
                    if (isFarEnoughFromVerticalLine(candidate, originalSourceEye)
                            && isOpen(level, candidate)
                            && hasClearPath(level, candidate, originalSourceEye)) {
                        return candidate;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Measures the angle between the start-to-eye ray and the vertical axis.
     */
    private static boolean isFarEnoughFromVerticalLine(@NotNull Vec3 start, @NotNull Vec3 originalSourceEye) {
        Vec3 ray = originalSourceEye.m_82546_(start);
        double length = ray.m_82553_();
        // Near-zero rays are rejected to avoid dividing by zero.
        if (length <= 0.0001d) {
            return false;
        }

        // The absolute vertical component over the length is the cosine to vertical, so upward and
        // downward rays are treated alike. A ray of (3, 3, 0) gives 45 degrees and passes; (1, 3,
        // 0) gives about 18.4 degrees and fails.
        double verticalCos = Math.abs(ray.f_82480_) / length;
        double angleFromVertical = Math.toDegrees(Math.acos(verticalCos));
        return angleFromVertical >= MIN_VERTICAL_LINE_ANGLE_DEGREES;
    }

    private static boolean isOpen(@NotNull ServerLevel level, @NotNull Vec3 position) {
        // Tests a 0.6-sized box centred on the point against the level.
        return level.m_45772_(AABB.m_165882_(position, 0.6d, 0.6d, 0.6d));
    }

    private static boolean hasClearPath(@NotNull ServerLevel level, @NotNull Vec3 start, @NotNull Vec3 end) {
        // Uses block collision shapes, ignores fluids, and passes no entity to the clip context.
        BlockHitResult result = level.m_45547_(new ClipContext(
                start,
                end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                null
        ));
        // The path counts as clear only when the clip hits nothing before reaching the end.
        return result.m_6662_() == HitResult.Type.MISS;
    }

    /**
     * Snapshot of one queued retaliation, holding only values that can be re-resolved on the next
     * tick.
     */
    private static class PendingRetaliation {
        private final String dimensionId;
        private final UUID wearerId;
        private final UUID originalSourceId;
        private final Vec3 rayStart;

        private PendingRetaliation(
                @NotNull String dimensionId, @NotNull UUID wearerId, @NotNull UUID originalSourceId,
                @NotNull Vec3 rayStart
        ) {
            this.dimensionId = dimensionId;
            this.wearerId = wearerId;
            this.originalSourceId = originalSourceId;
            this.rayStart = rayStart;
        }
    }
}
