// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.core.particles;

import org.joml.Vector3f;

/** A coloured dust particle. */
public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = color;
        this.scale = scale;
    }

    @Override
    public String toString() { return "dust " + color.x + " " + color.y + " " + color.z + " " + scale; }
}
