// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

public class SpawnEggItem extends Item {
    private final EntityType<?> defaultType;
    private final int backgroundColor;
    private final int highlightColor;

    public SpawnEggItem(EntityType<? extends Mob> defaultType, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        this.defaultType = defaultType;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
    }

    /** getColor: 0 is the background, 1 the spots */
    public int m_43211_(int tintIndex) {
        return tintIndex == 0 ? backgroundColor : highlightColor;
    }

    /** getType: the egg's entity type (the EntityTag override is not read by the stand-in). */
    public EntityType<?> m_43228_(CompoundTag tag) {
        return getDefaultType();
    }

    /** Forge: getDefaultType, overridden by ForgeSpawnEggItem. */
    protected EntityType<?> getDefaultType() {
        return defaultType;
    }
}
