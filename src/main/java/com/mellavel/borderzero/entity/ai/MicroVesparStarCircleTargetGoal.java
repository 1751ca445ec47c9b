/*
 * Flies the mob around its target: it first climbs to 18 blocks above the target, then each tick
 * advances an angle and steers toward a point on a tilted circle around the target. Each
 * destination goes through isSafeDestination (height bounds, the chunk check and a collision test
 * of the mob's box) before flyTo sends it on. When a point fails, findFallbackReturnPosition tries
 * the last orbit point that passed, then a vertical search above the target, then the mob's own
 * position. The climb flag and the saved point are cleared in both m_8056_ and m_8041_, so every
 * run starts with a fresh climb.
 */
package com.mellavel.borderzero.entity.ai;

import com.mellavel.borderzero.entity.MicroVesparStarEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class MicroVesparStarCircleTargetGoal extends Goal {

    /**
     * Height above the target's Y that the climb and the orbit centre both use.
     */
    private static final double INITIAL_ASCEND_HEIGHT = 18.0D;
    /**
     * The orbit's y moves up to 8 blocks above or below the centre with the sine of the lead
     * angle, so it peaks where the z offset is largest and the circle is tilted.
     */
    private static final double VERTICAL_RADIUS = 8.0D;
    /**
     * The steering point runs 45 degrees ahead of the tracked angle, so the mob chases a point
     * ahead of its place on the circle.
     */
    private static final double ORBIT_LEAD_DEGREES = 45.0D;
    /**
     * Climb and fallback moves run at 1.2 times speedModifier; for example, 0.5 becomes 0.6.
     */
    private static final double RETURN_SPEED_MULTIPLIER = 1.2D;

    private final MicroVesparStarEntity mob;
    private final double speedModifier;
    private final double horizontalRadius;
    private final double angularSpeedDegreesPerTick;
    /**
     * In radians; it grows every tick and is never wrapped, which cos and sin accept.
     */
    private double angle;
    private boolean initialAscendFinished;
    /**
     * Set only when an orbit point passes the safety check, and null until then.
     */
    private Vec3 lastSafeOrbitPosition;

    public MicroVesparStarCircleTargetGoal(@NotNull MicroVesparStarEntity mob, double speedModifier, double horizontalRadius, double angularSpeedDegreesPerTick) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.horizontalRadius = horizontalRadius;
        this.angularSpeedDegreesPerTick = angularSpeedDegreesPerTick;
        // The start angle is a random value times 2π radians.
        this.angle = mob.m_217043_().m_188500_() * Math.PI * 2.0D;
        this.initialAscendFinished = false;
        this.lastSafeOrbitPosition = null;
        // Claims MOVE and LOOK, so goals that need either flag can't run alongside this one.
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // m_8036_ and m_8045_ use the same test, so the goal keeps running exactly as long as it
        // may start.
        LivingEntity target = this.mob.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = this.mob.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public void m_8056_() {
        this.initialAscendFinished = false;
        this.lastSafeOrbitPosition = null;
        this.mob.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.mob.m_5448_();
        if (target == null || !target.m_6084_()) {
            return;
        }

        // The angle also advances during the climb; at 4 degrees per tick it adds about 0.0698
        // rad.
        this.angle += Math.toRadians(this.angularSpeedDegreesPerTick);

        if (!this.initialAscendFinished) {
            this.tickInitialAscend(target);
            return;
        }

        this.tickContinuousOrbit(target);
    }

    private void tickInitialAscend(@NotNull LivingEntity target) {
        double desiredY = target.m_20186_() + INITIAL_ASCEND_HEIGHT;
        // The climb counts as done within 1 block below the goal height. With the target at Y 64
        // the goal is 82, so it ends once the mob is at 81 or above, or at once if the mob is
        // already higher.
        if (this.mob.m_20186_() >= desiredY - 1.0D) {
            this.initialAscendFinished = true;
            return;
        }

        // Climbs straight up, keeping the mob's own x and z.
        Vec3 ascendPos = new Vec3(this.mob.m_20185_(), desiredY, this.mob.m_20189_());
        if (this.isSafeDestination(ascendPos.f_82479_, ascendPos.f_82480_, ascendPos.f_82481_)) {
            this.flyTo(ascendPos, this.speedModifier * RETURN_SPEED_MULTIPLIER);
            return;
        }

        Vec3 fallback = this.findFallbackReturnPosition(target);
        this.flyTo(fallback, this.speedModifier * RETURN_SPEED_MULTIPLIER);
    }

    private void tickContinuousOrbit(@NotNull LivingEntity target) {
        Vec3 targetPos = target.m_20182_();
        double leadAngle = this.angle + Math.toRadians(ORBIT_LEAD_DEGREES);
        // With radius 6 and a lead angle of 0, x is the target's x + 6 and z is the target's z.
        double x = targetPos.f_82479_ + Math.cos(leadAngle) * this.horizontalRadius;
        double z = targetPos.f_82481_ + Math.sin(leadAngle) * this.horizontalRadius;
        double centerY = target.m_20186_() + INITIAL_ASCEND_HEIGHT;
        // At a lead angle of π/2, y is centreY + 8.
        double y = centerY + Math.sin(leadAngle) * VERTICAL_RADIUS;
        Vec3 orbitPos = new Vec3(x, y, z);

        if (this.isSafeDestination(orbitPos.f_82479_, orbitPos.f_82480_, orbitPos.f_82481_)) {
            this.lastSafeOrbitPosition = orbitPos;
            this.flyTo(orbitPos, this.speedModifier);
            return;
        }

        Vec3 fallback = this.findFallbackReturnPosition(target);
        // A fallback move never updates lastSafeOrbitPosition.
        this.flyTo(fallback, this.speedModifier * RETURN_SPEED_MULTIPLIER);
    }

    private @NotNull Vec3 findFallbackReturnPosition(@NotNull LivingEntity target) {
        // The stored point is checked again because the blocks around it may have changed since it
        // was saved.
        if (this.lastSafeOrbitPosition != null
                && this.isSafeDestination(this.lastSafeOrbitPosition.f_82479_, this.lastSafeOrbitPosition.f_82480_, this.lastSafeOrbitPosition.f_82481_)) {
            return this.lastSafeOrbitPosition;
        }

        double x = target.m_20185_();
        double z = target.m_20189_();
        double baseY = target.m_20186_() + INITIAL_ASCEND_HEIGHT;

        // Search alternately above and below the orbit height for a free spot
        for (int offset = 0; offset <= 12; offset++) {
            // Offset 0 tests baseY twice. Up is tried before down at each offset, covering
            // baseY-12 to baseY+12 in at most 26 checks.
            double upY = baseY + offset;
            if (this.isSafeDestination(x, upY, z)) {
                return new Vec3(x, upY, z);
            }
            double downY = baseY - offset;
            if (this.isSafeDestination(x, downY, z)) {
                return new Vec3(x, downY, z);
            }
        }

        // If nothing is free, the mob's own position is used, so it holds roughly in place.
        return new Vec3(this.mob.m_20185_(), this.mob.m_20186_(), this.mob.m_20189_());
    }

    private boolean isSafeDestination(double x, double y, double z) {
        // Rejects any y at or within one block of the bounds from m_141937_ and m_151558_.
        if (y <= this.mob.m_9236_().m_141937_() + 1 || y >= this.mob.m_9236_().m_151558_() - 1) {
            return false;
        }

        BlockPos pos = BlockPos.m_274561_(x, y, z);
        // Shifting right by 4 turns a block coordinate into a chunk coordinate and floors
        // negatives, so -1 gives chunk -1.
        int chunkX = pos.m_123341_() >> 4;
        int chunkZ = pos.m_123343_() >> 4;
        if (!this.mob.m_9236_().m_7232_(chunkX, chunkZ)) {
            return false;
        }

        // The mob's current box is moved by the offset to the destination, so the collision test
        // covers its full size there.
        AABB movedBox = this.mob.m_20191_().m_82386_(x - this.mob.m_20185_(), y - this.mob.m_20186_(), z - this.mob.m_20189_());
        return this.mob.m_9236_().m_45756_(this.mob, movedBox);
    }

    private void flyTo(@NotNull Vec3 position, double speed) {
        this.mob.m_21566_().m_6849_(position.f_82479_, position.f_82480_, position.f_82481_, speed);
    }

    @Override
    public void m_8041_() {
        this.mob.m_21573_().m_26573_();
        // The move target becomes the mob's own position at speed 0, so it stops heading for the
        // last orbit point.
        this.mob.m_21566_().m_6849_(this.mob.m_20185_(), this.mob.m_20186_(), this.mob.m_20189_(), 0.0D);
        this.initialAscendFinished = false;
        this.lastSafeOrbitPosition = null;
    }
}
