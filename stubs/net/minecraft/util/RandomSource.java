// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.util;

import java.util.Random;

/** Random numbers from a seeded java.util.Random. */
public class RandomSource {
    private final Random random;

    protected RandomSource(long seed) {
        this.random = new Random(seed);
    }

    /** create: seeded from the clock */
    public static RandomSource m_216327_() {
        return new RandomSource(System.nanoTime() ^ 0x5DEECE66DL);
    }

    /** create(seed) */
    public static RandomSource m_216335_(long seed) {
        return new RandomSource(seed);
    }

    /** nextInt(bound) */
    public int m_188503_(int bound) { return random.nextInt(bound); }

    /** nextLong */
    public long m_188505_() { return random.nextLong(); }

    /** nextBoolean */
    public boolean m_188499_() { return random.nextBoolean(); }

    /** nextFloat */
    public float m_188501_() { return random.nextFloat(); }

    /** nextDouble */
    public double m_188500_() { return random.nextDouble(); }

    /** triangle: mean plus deviation times (nextDouble - nextDouble) */
    public double m_216328_(double mean, double deviation) {
        return mean + deviation * (m_188500_() - m_188500_());
    }
}
