// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelAccessor extends BlockGetter {
    /** setBlock */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    /** getHeight(type, x, z): one above the highest block of that heightmap kind. */
    int m_6924_(Heightmap.Types type, int x, int z);
}
