// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.Vec3i;
import net.minecraft.core.Direction;

public class BoundingBox {
    private final int minX;
    private final int minY;
    private final int minZ;
    private final int maxX;
    private final int maxY;
    private final int maxZ;

    public BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        this.minX = Math.min(minX, maxX);
        this.minY = Math.min(minY, maxY);
        this.minZ = Math.min(minZ, maxZ);
        this.maxX = Math.max(minX, maxX);
        this.maxY = Math.max(minY, maxY);
        this.maxZ = Math.max(minZ, maxZ);
    }

    /** orientBox: a width x height x depth box at (x, y, z) plus offsets, facing the direction. */
    public static BoundingBox m_71031_(int x, int y, int z, int offX, int offY, int offZ, int width, int height,
            int depth, Direction direction) {
        switch (direction) {
            case NORTH:
                return new BoundingBox(x + offX, y + offY, z - depth + 1 + offZ,
                        x + width - 1 + offX, y + height - 1 + offY, z + offZ);
            case WEST:
                return new BoundingBox(x - depth + 1 + offZ, y + offY, z + offX,
                        x + offZ, y + height - 1 + offY, z + width - 1 + offX);
            case EAST:
                return new BoundingBox(x + offZ, y + offY, z + offX,
                        x + depth - 1 + offZ, y + height - 1 + offY, z + width - 1 + offX);
            case SOUTH:
            default:
                return new BoundingBox(x + offX, y + offY, z + offZ,
                        x + width - 1 + offX, y + height - 1 + offY, z + depth - 1 + offZ);
        }
    }

    /** intersects */
    public boolean m_71049_(BoundingBox o) {
        return maxX >= o.minX && minX <= o.maxX && maxZ >= o.minZ && minZ <= o.maxZ && maxY >= o.minY && minY <= o.maxY;
    }

    /** isInside */
    public boolean m_71051_(Vec3i pos) {
        int x = pos.m_123341_(), y = pos.m_123342_(), z = pos.m_123343_();
        return x >= minX && x <= maxX && z >= minZ && z <= maxZ && y >= minY && y <= maxY;
    }

    public int m_162395_() {
        return minX;
    }

    public int m_162396_() {
        return minY;
    }

    public int m_162398_() {
        return minZ;
    }

    public int m_162399_() {
        return maxX;
    }

    public int m_162400_() {
        return maxY;
    }

    public int m_162401_() {
        return maxZ;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BoundingBox b && b.minX == minX && b.minY == minY && b.minZ == minZ
                && b.maxX == maxX && b.maxY == maxY && b.maxZ == maxZ;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(minX, minY, minZ, maxX, maxY, maxZ);
    }

    @Override
    public String toString() {
        // Prints the corners as min -> max in brackets, while the game's box prints each field by
        // name.
        return "BoundingBox[" + minX + ", " + minY + ", " + minZ + " -> " + maxX + ", " + maxY + ", " + maxZ + "]";
    }
}
