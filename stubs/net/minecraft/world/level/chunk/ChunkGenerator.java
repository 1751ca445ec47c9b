// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

public abstract class ChunkGenerator {
    /** getFirstOccupiedHeight: the y of the top block of the column. */
    public abstract int m_223235_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random);
}
