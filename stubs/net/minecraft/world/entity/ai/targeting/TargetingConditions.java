// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

public class TargetingConditions {
    private final boolean isCombat;
    private double range = -1.0D;
    private boolean checkLineOfSight = true;
    @Nullable
    private Predicate<LivingEntity> selector;

    private TargetingConditions(boolean isCombat) {
        this.isCombat = isCombat;
    }

    public static TargetingConditions m_148352_() {
        return new TargetingConditions(true);
    }

    public TargetingConditions m_26883_(double range) {
        this.range = range;
        return this;
    }

    public TargetingConditions m_148355_() {
        this.checkLineOfSight = false;
        return this;
    }

    public TargetingConditions m_26888_(@Nullable Predicate<LivingEntity> selector) {
        this.selector = selector;
        return this;
    }

    /** test: whether the attacker (may be null) may target the target. */
    public boolean m_26885_(@Nullable LivingEntity attacker, LivingEntity target) {
        if (attacker == target || target.m_5833_() || !target.m_6084_()) {
            return false;
        }
        if (selector != null && !selector.test(target)) {
            return false;
        }
        if (attacker == null) {
            // The game also refuses a combat target on peaceful difficulty here.
            return !isCombat || !target.m_20147_() && !(target instanceof Player player && player.m_150110_().f_35934_);
        }
        if (isCombat && !attacker.m_6779_(target)) {
            return false;
        }
        // Unlike the game, the range is not scaled by how visible the target is, for example when
        // it is invisible.
        if (range > 0.0D && attacker.m_20280_(target) > Math.max(range, 2.0D) * Math.max(range, 2.0D)) {
            return false;
        }
        return !(checkLineOfSight && attacker instanceof Mob mob && !mob.m_142582_(target));
    }
}
