// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.level.levelgen;

/** The noise state of a generator (nothing is sampled by the stand-in). */
public class RandomState {
    public RandomState() {
    }
}
