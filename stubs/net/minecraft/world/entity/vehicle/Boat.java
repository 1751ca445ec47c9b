// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.entity.vehicle;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A boat of a wood type (no sailing here). */
public class Boat extends Entity {
    private Type type = Type.OAK;

    public Boat(EntityType<? extends Boat> type, Level level) {
        super(type, level);
    }

    public Boat(Level level, double x, double y, double z) {
        this(EntityType.BOAT, level);
        m_6034_(x, y, z);
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
    }

    protected Boat(EntityType<? extends Boat> entityType, Level level, double x, double y, double z) {
        this(entityType, level);
        m_6034_(x, y, z);
    }

    public void m_28464_(Type type) {
        this.type = type;
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128359_("Type", type.name().toLowerCase(java.util.Locale.ROOT));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Type")) {
            type = Type.valueOf(tag.m_128461_("Type").toUpperCase(java.util.Locale.ROOT));
        }
    }

    public enum Type {
        OAK, SPRUCE, BIRCH, JUNGLE, ACACIA, CHERRY, DARK_OAK, MANGROVE, BAMBOO
    }
}
