// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraftforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.StemBlock;

/** A plant block; crops (stems here, or blocks that override this) answer {@link PlantType#CROP}. */
public interface IPlantable {
    default PlantType getPlantType(BlockGetter level, BlockPos pos) {
        return this instanceof StemBlock ? PlantType.CROP : PlantType.PLAINS;
    }
}
