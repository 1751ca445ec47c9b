// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.core;

public class SectionPos {
    /** blockToSectionCoord */
    public static int m_123171_(int blockCoord) { return blockCoord >> 4; }
}
