// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    /** getHeight */
    int m_141928_();

    /** getMinBuildHeight */
    int m_141937_();

    /** getMaxBuildHeight */
    default int m_151558_() {
        return m_141937_() + m_141928_();
    }

    /** isOutsideBuildHeight */
    default boolean m_151562_(int y) {
        return y < m_141937_() || y >= m_151558_();
    }

    /** create(minY, height) */
    static LevelHeightAccessor m_186487_(int minY, int height) {
        return new LevelHeightAccessor() {
            @Override
            public int m_141928_() {
                return height;
            }

            @Override
            public int m_141937_() {
                return minY;
            }
        };
    }
}
