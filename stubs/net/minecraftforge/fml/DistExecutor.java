// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor {
    /** Runs the inner runnable when the loaded dist ({@link StandInLoader#dist()}) is {@code dist}. */
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (StandInLoader.dist() == dist) {
            toRun.get().run();
        }
    }
}
