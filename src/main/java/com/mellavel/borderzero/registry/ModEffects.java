/*
 * Registers four mob effects under border_zero and adds a presence check for black whitening, so
 * callers can test an entity for that effect without failing when the effect was never registered.
 */
package com.mellavel.borderzero.registry;

import com.mellavel.borderzero.effect.BlackWhiteningEffect;
import com.mellavel.borderzero.effect.EnderMeltdownEffect;
import com.mellavel.borderzero.effect.NanoRiftCorrosionEffect;
import com.mellavel.borderzero.effect.RegenerateMeltdownEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

public class ModEffects {
    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "border_zero");

    /**
     * Each constructor reference runs only when the registry fills, creating one effect instance
     * per entry.
     */
    public static final RegistryObject<MobEffect> REGENERATE_MELTDOWN = MOB_EFFECTS.register("regenerate_meltdown", RegenerateMeltdownEffect::new);
    public static final RegistryObject<MobEffect> ENDER_MELTDOWN = MOB_EFFECTS.register("ender_meltdown", EnderMeltdownEffect::new);
    public static final RegistryObject<MobEffect> BLACK_WHITENING = MOB_EFFECTS.register("black_whitening", BlackWhiteningEffect::new);
    public static final RegistryObject<MobEffect> NANO_RIFT_CORROSION = MOB_EFFECTS.register("nano_rift_corrosion", NanoRiftCorrosionEffect::new);

    public static void register(@NotNull IEventBus eventBus) {
        MOB_EFFECTS.register(eventBus);
    }

    /**
     * Returns true once register has run and the registry has been filled, and false before that.
     */
    public static boolean isBlackWhiteningRegistered() {
        return BLACK_WHITENING.isPresent();
    }

    public static boolean hasBlackWhitening(@NotNull LivingEntity entity) {
        // The && short-circuits, so BLACK_WHITENING.get() is reached only when the entry is
        // present; otherwise the result is false, whatever effects the entity has.
        return isBlackWhiteningRegistered() && entity.m_21023_(BLACK_WHITENING.get());
    }
}
