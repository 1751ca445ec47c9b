// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /** getEntityHitResult: the nearest entity (box grown by 0.3) the segment from-to passes through. */
    @Nullable
    public static EntityHitResult m_37304_(Level level, Entity projectile, Vec3 from, Vec3 to, AABB box,
                                           Predicate<Entity> filter) {
        double nearest = Double.MAX_VALUE;
        Entity found = null;
        for (Entity entity : level.m_6443_(Entity.class, box, candidate -> candidate != projectile && filter.test(candidate))) {
            Optional<Vec3> hit = entity.m_20191_().m_82400_(0.3D).m_82371_(from, to);
            if (hit.isPresent()) {
                double distance = from.m_82557_(hit.get());
                if (distance < nearest) {
                    found = entity;
                    nearest = distance;
                }
            }
        }
        return found == null ? null : new EntityHitResult(found);
    }
}
