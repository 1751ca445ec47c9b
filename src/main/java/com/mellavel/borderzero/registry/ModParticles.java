/*
 * Holds one deferred register for particle types and the shining star type it creates. register
 * attaches that register to the mod bus and is called from the mod's constructor;
 * SHINING_STAR_PARTICLE holds a value only after the bus has fired the registry events.
 */
package com.mellavel.borderzero.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

public class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "border_zero");

    /**
     * The id path shining_star_particle also names the client particle file that ClientLoadTest
     * reads.
     */
    public static final RegistryObject<SimpleParticleType> SHINING_STAR_PARTICLE =
            PARTICLE_TYPES.register("shining_star_particle", () -> new SimpleParticleType(false));

    public static void register(@NotNull IEventBus eventBus) {
        PARTICLE_TYPES.register(eventBus);
    }
}
