// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.core;

/** A point in the world. */
public interface Position {
    /** x */
    double m_7096_();

    /** y */
    double m_7098_();

    /** z */
    double m_7094_();
}
