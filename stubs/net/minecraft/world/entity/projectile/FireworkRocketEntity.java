// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** A firework rocket: flies for its lifetime (straight and speeding up when shot at an angle), then bursts. */
public class FireworkRocketEntity extends Projectile {
    private ItemStack item = ItemStack.f_41583_;
    private int life;
    private int lifetime;
    private boolean shotAtAngle;

    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) {
        super(type, level);
    }

    public FireworkRocketEntity(Level level, ItemStack stack, Entity shooter, double x, double y, double z, boolean shotAtAngle) {
        this(EntityType.FIREWORK_ROCKET, level);
        m_5602_(shooter);
        m_6034_(x, y, z);
        this.item = stack.m_41777_();
        this.shotAtAngle = shotAtAngle;
        // The lifetime ignores the stack's flight duration; the game multiplies the 10 by one plus
        // that duration.
        this.lifetime = 10 + f_19796_.m_188503_(6) + f_19796_.m_188503_(7);
        m_20334_(f_19796_.m_216328_(0.0D, 0.002297D), 0.05D, f_19796_.m_216328_(0.0D, 0.002297D));
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (!level.f_46443_) {
            m_146870_();
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_213877_()) {
            return;
        }
        Vec3 motion = m_20184_();
        if (shotAtAngle) {
            flyOneTick();
            if (m_213877_()) {
                return;
            }
        } else {
            motion = new Vec3(motion.f_82479_ * 1.15D, motion.f_82480_ + 0.04D, motion.f_82481_ * 1.15D);
            m_20256_(motion);
        }
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        if (++life > lifetime && !level.f_46443_) {
            m_146870_();
        }
    }
}
