/*
 * Checks at runtime that key items and effects exist under the ids their handles expect.
 * verifyRequiredEntries sends each handle through requireItem or requireEffect, which look up the
 * key the resolved object is really registered under and pass it to requireRegistryObject for the
 * comparison. Failures are collected first and then thrown together. requirePresent is a
 * single-entry variant that checks only presence, throws at once and returns the object.
 */
package com.mellavel.borderzero.registry;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;

/**
 * Fail-fast guards for registry entries that must be present under their expected ids.
 */
public class ModRegistryChecks {

    private static final Logger LOGGER = LogUtils.getLogger();

    private ModRegistryChecks() {
    }

    /**
     * Verify that all required Border Zero registry entries are present.
     */
    public static void verifyRequiredEntries() {
        // Failures pile up here instead of throwing at the first one. With both arrow items
        // absent, the message names both ids, separated by commas.
        List<String> missing = new ArrayList<>();
        requireItem(ModItems.SHINING_CRYSTAL_ARROW, missing);
        requireItem(ModItems.CHARGED_SHINING_CRYSTAL_ARROW, missing);
        requireEffect(ModEffects.REGENERATE_MELTDOWN, missing);
        requireEffect(ModEffects.ENDER_MELTDOWN, missing);
        requireEffect(ModEffects.BLACK_WHITENING, missing);
        if (!missing.isEmpty()) {
            throw new IllegalStateException(
                    "Missing required Border Zero registry entries: "
                            + String.join(", ", missing)
                            + ". Make sure the server is running the same rebuilt Border Zero jar as the client.");
        }
        LOGGER.info("Verified required Border Zero registry entries for {}", "border_zero");
    }

    @NotNull
    public static <T> T requirePresent(@NotNull RegistryObject<T> registryObject) {
        if (!registryObject.isPresent()) {
            throw new IllegalStateException(
                    "Missing required Border Zero registry entry: " + registryObject.getId()
                            + ". Make sure the server is running the same rebuilt Border Zero jar as the client.");
        }
        return registryObject.get();
    }

    private static void requireItem(@NotNull RegistryObject<Item> registryObject,
                                    @NotNull List<String> missing) {
        // For a present entry, this asks the item registry for the id its object was actually
        // registered under, which may differ from the handle's id.
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(registryObject.orElse(null));
        requireRegistryObject(registryObject, id, missing);
    }

    private static void requireEffect(@NotNull RegistryObject<MobEffect> registryObject,
                                      @NotNull List<String> missing) {
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(registryObject.orElse(null));
        requireRegistryObject(registryObject, id, missing);
    }

    // An entry counts as missing if it is absent or registered under a different id than expected.
    private static <T> void requireRegistryObject(@NotNull RegistryObject<T> registryObject,
                                                  @NotNull ResourceLocation resolvedId,
                                                  @NotNull List<String> missing) {
        // The string added is always the handle's expected id, for example
        // border_zero:shining_crystal_arrow, even when the object turned up under another id.
        if (!registryObject.isPresent() || resolvedId == null || !resolvedId.equals(registryObject.getId())) {
            missing.add(registryObject.getId().toString());
        }
    }
}
