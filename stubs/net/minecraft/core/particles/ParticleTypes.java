// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla particle types the mod uses, registered as minecraft:<name>. */
public class ParticleTypes {
    /** DUST (the type of DustParticleOptions) */
    public static final ParticleType<DustParticleOptions> DUST = register("dust", new ParticleType<>(false));
    /** SWEEP_ATTACK */
    public static final SimpleParticleType f_123766_ = register("sweep_attack", new SimpleParticleType(true));
    /** the nano particle (taken as CRIT) */
    public static final SimpleParticleType f_123790_ = register("crit", new SimpleParticleType(false));
    /** END_ROD */
    public static final SimpleParticleType f_123810_ = register("end_rod", new SimpleParticleType(false));

    private static <T extends ParticleType<?>> T register(String name, T type) {
        return BuiltInRegistries.PARTICLE_TYPE.register(new ResourceLocation("minecraft", name), type);
    }
}
