// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.level.levelgen;

import java.util.Random;

import net.minecraft.util.RandomSource;

/** The random of structure generation; it can be reseeded per chunk. */
public class WorldgenRandom extends RandomSource {
    private final Random random;

    public WorldgenRandom(long seed) {
        super(seed);
        this.random = new Random(seed);
    }

    /** setLargeFeatureSeed */
    public void m_190068_(long seed, int chunkX, int chunkZ) {
        random.setSeed(seed);
        long a = random.nextLong();
        long b = random.nextLong();
        random.setSeed((long) chunkX * a ^ (long) chunkZ * b ^ seed);
    }

    @Override
    public int m_188503_(int bound) {
        return random.nextInt(bound);
    }

    @Override
    public long m_188505_() {
        return random.nextLong();
    }

    @Override
    public boolean m_188499_() {
        return random.nextBoolean();
    }

    @Override
    public float m_188501_() {
        return random.nextFloat();
    }

    @Override
    public double m_188500_() {
        return random.nextDouble();
    }
}
