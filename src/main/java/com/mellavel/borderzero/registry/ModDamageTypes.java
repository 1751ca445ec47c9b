/*
 * Holds resource keys for two damage types, border_zero:blaster and border_zero:nano_erosion, in
 * the DamageType registry. Creating a key registers nothing: a lookup by one of these keys finds
 * an entry only if the registry holds one under that id.
 */
package com.mellavel.borderzero.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public class ModDamageTypes {
    public static final ResourceKey<DamageType> BLASTER = ResourceKey.m_135785_(
            Registries.f_268580_,
            ResourceLocation.fromNamespaceAndPath("border_zero", "blaster")
    );

    public static final ResourceKey<DamageType> NANO_EROSION = ResourceKey.m_135785_(
            Registries.f_268580_,
            ResourceLocation.fromNamespaceAndPath("border_zero", "nano_erosion")
    );

    private ModDamageTypes() {
    }
}
