// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraftforge.common.IPlantable;

/** The fruit of a stem (pumpkin, melon). */
public class StemGrownBlock extends Block implements IPlantable {
    private final Supplier<AttachedStemBlock> attachedStem;

    public StemGrownBlock(Properties properties, Supplier<AttachedStemBlock> attachedStem) {
        super(properties);
        this.attachedStem = attachedStem;
    }

    /** getAttachedStem */
    public AttachedStemBlock m_7810_() {
        return attachedStem.get();
    }
}
