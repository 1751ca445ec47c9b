// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.core.particles;

/** What a particle is: its type plus any options. */
public interface ParticleOptions {
}
