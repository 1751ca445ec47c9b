// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** A flat generator: every column's top block is at surfaceY. */
public class FlatLevelSource extends ChunkGenerator {
    private final int surfaceY;

    public FlatLevelSource(int surfaceY) {
        this.surfaceY = surfaceY;
    }

    @Override
    public int m_223235_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        return surfaceY;
    }
}
