// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.level.dimension;

/** A dimension type: coordinate scale and build height range. */
public record DimensionType(double coordinateScale, int minY, int height) {
    /** getTeleportationScale */
    public static double m_63908_(DimensionType from, DimensionType to) {
        return from.coordinateScale() / to.coordinateScale();
    }
}
