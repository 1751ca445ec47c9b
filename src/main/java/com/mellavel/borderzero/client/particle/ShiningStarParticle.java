package com.mellavel.borderzero.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.NotNull;

/**
 * A plain star particle: it keeps the position and speed it is spawned with and lives 20 ticks.
 */
public class ShiningStarParticle extends TextureSheetParticle {
    private static final int LIFETIME = 20;

    protected ShiningStarParticle(@NotNull ClientLevel level, double x, double y, double z,
                                  double xSpeed, double ySpeed, double zSpeed, @NotNull SpriteSet sprites) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.f_107225_ = LIFETIME;
        // The sprite is picked from the age, so a sprite set with several frames starts on the first.
        m_108339_(sprites);
    }

    @Override
    public @NotNull ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    /**
     * Registered with the particle's sprite set; makes one particle per spawn.
     */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(@NotNull SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(@NotNull SimpleParticleType type, @NotNull ClientLevel level, double x, double y,
                                double z, double xSpeed, double ySpeed, double zSpeed) {
            return new ShiningStarParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
        }
    }
}
