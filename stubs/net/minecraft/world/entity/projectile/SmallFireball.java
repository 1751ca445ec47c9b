// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/** A small fireball: sets what it hits on fire for 5 seconds and deals 5 damage. */
public class SmallFireball extends Fireball {
    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) {
        super(type, level);
    }

    public SmallFireball(Level level, double x, double y, double z, double dx, double dy, double dz) {
        super(EntityType.SMALL_FIREBALL, x, y, z, dx, dy, dz, level);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        if (!target.m_5825_()) {
            int fireTicks = target.m_20094_();
            target.m_20254_(5);
            if (!target.m_6469_(new net.minecraft.world.damagesource.DamageSource(
                    net.minecraft.world.damagesource.DamageTypes.key("fireball"), this, m_19749_()), 5.0F)) {
                target.m_7311_(fireTicks);
            }
        }
    }
}
