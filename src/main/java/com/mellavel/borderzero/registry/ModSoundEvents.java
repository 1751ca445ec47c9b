/*
 * Declares the mod's sound events and queues them in one deferred register under the "border_zero"
 * namespace. Each constant is made at class load by one of two helpers, which differ only in
 * whether the sound gets a fixed hearing range. The SoundEvent objects themselves are built later,
 * by suppliers, once the register is attached through register. The register name and the resource
 * path are the same string, so each id here must match a sound the game can load.
 */
package com.mellavel.borderzero.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

public class ModSoundEvents {
    /**
     * Every constant below calls SOUND_EVENTS.register during static initialisation, so this field
     * must stay declared first; placed after them it would still be null when they run.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "border_zero");

    public static final RegistryObject<SoundEvent> SYRINGE_USE = registerVariableRange("item.syringe.use");
    public static final RegistryObject<SoundEvent> ULTRA_SUGAR_SOLUTION_SYRINGE_USE = registerVariableRange("item.ultra_sugar_solution_syringe.use");
    public static final RegistryObject<SoundEvent> DUST_LIGHT_BLADE_SLASH = registerVariableRange("item.dust_light_blade.slash");
    /**
     * Only this sound and the laser below get a fixed range, here 24.0, half the laser's 48.0; all
     * others use the variable-range helper.
     */
    public static final RegistryObject<SoundEvent> MICRO_VESPAR_STAR_ACTIVE = registerFixedRange("entity.micro_vespar_star.active", 24.0F);
    public static final RegistryObject<SoundEvent> MICRO_VESPAR_STAR_HURT = registerVariableRange("entity.micro_vespar_star.hurt");
    public static final RegistryObject<SoundEvent> MICRO_VESPAR_STAR_DEATH = registerVariableRange("entity.micro_vespar_star.death");
    public static final RegistryObject<SoundEvent> MICRO_VESPAR_STAR_LASER_FIRE = registerFixedRange("entity.micro_vespar_star.laser_fire", 48.0F);
    public static final RegistryObject<SoundEvent> PROTOTYPE_SHIELD_PROJECTOR_HURT = registerVariableRange("item.prototype_shield_projector.hurt");
    public static final RegistryObject<SoundEvent> PROTOTYPE_SHIELD_PROJECTOR_OVERLOAD_POWERDOWN = registerVariableRange("item.prototype_shield_projector.overload_powerdown");
    public static final RegistryObject<SoundEvent> PROTOTYPE_SHIELD_PROJECTOR_RECHARGE = registerVariableRange("item.prototype_shield_projector.recharge");
    public static final RegistryObject<SoundEvent> SHINING_CRYSTAL_ORE_BURST = registerVariableRange("block.shining_crystal_ore.burst");
    public static final RegistryObject<SoundEvent> SHINING_CRYSTAL_ARROW_HIT = registerVariableRange("entity.shining_crystal_arrow.hit");
    public static final RegistryObject<SoundEvent> CHARGED_SHINING_CRYSTAL_ARROW_HIT = registerVariableRange("entity.shining_crystal_arrow_mk2.hit");

    @NotNull
    private static RegistryObject<SoundEvent> registerVariableRange(@NotNull String name) {
        ResourceLocation location = ResourceLocation.fromNamespaceAndPath("border_zero", name);
        // The supplier captures the location, so the SoundEvent is only created when the register
        // fires; the one-argument factory leaves the range to follow playback volume.
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(location));
    }

    @NotNull
    private static RegistryObject<SoundEvent> registerFixedRange(@NotNull String name, float range) {
        ResourceLocation location = ResourceLocation.fromNamespaceAndPath("border_zero", name);
        // The range float is handed to the factory, so the hearing distance stays constant, e.g.
        // 48.0 for the laser shot.
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262856_(location, range));
    }

    public static void register(@NotNull IEventBus eventBus) {
        // Must be called with the mod event bus before registration runs, or the RegistryObjects
        // here never resolve.
        SOUND_EVENTS.register(eventBus);
    }
}
