// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.entity.item;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Lit TNT: falls and lands; when its fuse (80 ticks) runs out it explodes with radius 4. */
public class PrimedTnt extends Entity {
    private int fuse = 80;
    @Nullable
    private LivingEntity owner;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }

    public PrimedTnt(Level level, double x, double y, double z, @Nullable LivingEntity owner) {
        this(EntityType.TNT, level);
        this.m_6034_(x, y, z);
        double angle = level.f_46441_.m_188500_() * (Math.PI * 2D);
        this.m_20334_(-Math.sin(angle) * 0.02D, 0.2D, -Math.cos(angle) * 0.02D);
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
        this.owner = owner;
    }

    public int m_32100_() {
        return fuse;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        moveByMotion(0.98F);
        if (--fuse <= 0) {
            m_146870_();
            if (!level.f_46443_) {
                level.m_254849_(this, m_20185_(), m_20227_(0.0625D), m_20189_(), 4.0F, Level.ExplosionInteraction.TNT);
            }
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Fuse", fuse);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        fuse = tag.m_128451_("Fuse");
    }
}
