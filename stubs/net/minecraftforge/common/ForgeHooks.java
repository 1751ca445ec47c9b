// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraftforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ForgeHooks {
    /** Whether a crop may grow this step: no crop-grow listener here, so the default roll decides. */
    public static boolean onCropsGrowPre(Level level, BlockPos pos, BlockState state, boolean def) {
        return def;
    }

    /** After a crop grew: nothing listens here. */
    public static void onCropsGrowPost(Level level, BlockPos pos, BlockState state) {
    }
}
