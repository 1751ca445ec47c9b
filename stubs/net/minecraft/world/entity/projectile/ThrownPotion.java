// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** A splash potion: on impact its effects reach living entities within 4 blocks, weaker further away. */
public class ThrownPotion extends ThrowableItemProjectile {
    public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) {
        super(type, level);
    }

    public ThrownPotion(Level level, LivingEntity shooter) {
        super(EntityType.POTION, shooter, level);
    }

    @Override
    protected void m_6532_(HitResult result) {
        if (!level.f_46443_ && !item().m_41619_()) {
            for (LivingEntity entity : level.m_6443_(LivingEntity.class, m_20191_().m_82377_(4.0D, 2.0D, 4.0D), LivingEntity::m_6084_)) {
                double distanceSqr = m_20280_(entity);
                if (distanceSqr >= 16.0D) {
                    continue;
                }
                double scale = 1.0D - Math.sqrt(distanceSqr) / 4.0D;
                for (MobEffectInstance effect : PotionUtils.m_43547_(item())) {
                    int duration = (int) (scale * effect.m_19557_() + 0.5D);
                    if (duration > 20) {
                        entity.m_147207_(new MobEffectInstance(effect.m_19544_(), duration, effect.m_19564_(),
                                effect.m_19571_(), effect.m_19572_()), m_19749_());
                    }
                }
            }
        }
        super.m_6532_(result);
    }
}
