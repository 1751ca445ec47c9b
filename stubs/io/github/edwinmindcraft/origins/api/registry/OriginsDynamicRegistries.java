// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package io.github.edwinmindcraft.origins.api.registry;

import io.github.edwinmindcraft.origins.api.origin.Origin;
import io.github.edwinmindcraft.origins.api.origin.OriginLayer;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class OriginsDynamicRegistries {
    public static final ResourceKey<Registry<Origin>> ORIGINS_REGISTRY =
            ResourceKey.m_135788_(ResourceLocation.fromNamespaceAndPath("origins", "origins"));
    public static final ResourceKey<Registry<OriginLayer>> LAYERS_REGISTRY =
            ResourceKey.m_135788_(ResourceLocation.fromNamespaceAndPath("origins", "layers"));
}
