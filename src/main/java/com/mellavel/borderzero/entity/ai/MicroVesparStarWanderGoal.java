/*
 * Gives the mob idle flights while it has no target. On about one check in thirty it picks a
 * random open point 8 to 16 blocks above ground within 8 blocks horizontally. That point is hands
 * to the mob's navigation, and the goal keeps running until a target appears or m_26571_ on the
 * navigation returns true. The point travels from m_8036_ to m_8056_ through the three target
 * fields.
 */
package com.mellavel.borderzero.entity.ai;

import com.mellavel.borderzero.entity.MicroVesparStarEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class MicroVesparStarWanderGoal extends Goal {

    private final MicroVesparStarEntity mob;
    private final double speedModifier;
    private double targetX;
    private double targetY;
    private double targetZ;

    public MicroVesparStarWanderGoal(@NotNull MicroVesparStarEntity mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        // Claims only MOVE, so look control stays free for other goals.
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (this.mob.m_5448_() != null) {
            return false;
        }

        // m_188503_(30) yields 0 for one value in 30, so about one check in 30 goes on.
        if (this.mob.m_217043_().m_188503_(30) != 0) {
            return false;
        }

        Vec3 target = this.findWanderTarget();
        if (target == null) {
            return false;
        }

        // Stored because m_8056_ reads these fields after m_8036_ succeeds.
        this.targetX = target.f_82479_;
        this.targetY = target.f_82480_;
        this.targetZ = target.f_82481_;
        return true;
    }

    @Override
    public boolean m_8045_() {
        return this.mob.m_5448_() == null && !this.mob.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        this.mob.m_21573_().m_26519_(this.targetX, this.targetY, this.targetZ, this.speedModifier);
    }

    @Override
    public void m_8041_() {
        this.mob.m_21573_().m_26573_();
    }

    // Picks a random air spot 8 to 16 blocks above the ground near the mob
    private Vec3 findWanderTarget() {
        BlockPos origin = this.mob.m_20183_();
        for (int i = 0; i < 12; i++) {
            // A bound of 17 minus 8 gives an offset from -8 to 8.
            int x = origin.m_123341_() + this.mob.m_217043_().m_188503_(17) - 8;
            int z = origin.m_123343_() + this.mob.m_217043_().m_188503_(17) - 8;
            // The scan starts 24 above the mob, so it finds the highest non-air block in that
            // column below that point.
            int groundY = this.findGroundY(x, origin.m_123342_() + 24, z);
            // An all-air column returns the minimum height, and that column is skipped.
            if (groundY <= this.mob.m_9236_().m_141937_()) {
                continue;
            }

            // 8 plus 0 to 8 gives 8 to 16 blocks above the ground.
            int y = groundY + 8 + this.mob.m_217043_().m_188503_(9);
            BlockPos targetPos = new BlockPos(x, y, z);
            // Both the block and the one above it must be air.
            if (this.mob.m_9236_().m_8055_(targetPos).m_60795_()
                    && this.mob.m_9236_().m_8055_(targetPos.m_7494_()).m_60795_()) {
                return Vec3.m_82512_(targetPos);
            }
        }
        // After 12 failed tries m_8036_ gets null and returns false.
        return null;
    }

    private int findGroundY(int x, int startY, int z) {
        for (int y = startY; y > this.mob.m_9236_().m_141937_(); y--) {
            BlockPos pos = new BlockPos(x, y, z);
            if (!this.mob.m_9236_().m_8055_(pos).m_60795_()) {
                return y;
            }
        }
        return this.mob.m_9236_().m_141937_();
    }
}
