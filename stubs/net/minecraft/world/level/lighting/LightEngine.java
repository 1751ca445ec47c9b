// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public abstract class LightEngine {
    /** getLightBlockInto: without occlusion shapes this is the light block of the second state. */
    public static int m_284282_(BlockGetter level, BlockState fromState, BlockPos fromPos, BlockState toState,
            BlockPos toPos, Direction direction, int toLightBlock) {
        return toLightBlock;
    }
}
