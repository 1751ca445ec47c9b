// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraftforge.common.IPlantable;

/** A pumpkin or melon stem (a CROP plant with an "age" of 0..7). */
public class StemBlock extends Block implements IPlantable {
    public static final IntegerProperty f_57005_ = IntegerProperty.m_61631_("age", 0, 7);
    private final StemGrownBlock fruit;

    public StemBlock(StemGrownBlock fruit, Properties properties) {
        super(properties, f_57005_);
        this.fruit = fruit;
    }

    /** getFruit */
    public StemGrownBlock m_57056_() {
        return fruit;
    }
}
