// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package io.github.edwinmindcraft.origins.api;

import io.github.edwinmindcraft.origins.api.capabilities.IOriginContainer;
import io.github.edwinmindcraft.origins.api.origin.Origin;
import io.github.edwinmindcraft.origins.api.origin.OriginLayer;
import io.github.edwinmindcraft.origins.api.registry.OriginsDynamicRegistries;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/** Host part: the per-player origin containers. */
public final class OriginsStandIn {
    private static final Map<Player, Container> CONTAINERS = new WeakHashMap<>();

    private OriginsStandIn() {
    }

    public static IOriginContainer container(Player player) {
        synchronized (CONTAINERS) {
            return CONTAINERS.computeIfAbsent(player, p -> new Container());
        }
    }

    /** Sets (or with a null origin clears) the player's origin in the layer. */
    public static void setOrigin(Player player, ResourceLocation layer, ResourceLocation origin) {
        Container container = (Container) container(player);
        synchronized (container.origins) {
            if (origin == null) {
                container.origins.remove(layer);
            } else {
                container.origins.put(layer, ResourceKey.m_135785_(OriginsDynamicRegistries.ORIGINS_REGISTRY, origin));
            }
        }
    }

    private static final class Container implements IOriginContainer {
        private final Map<ResourceLocation, ResourceKey<Origin>> origins = new HashMap<>();

        @Override
        public ResourceKey<Origin> getOrigin(ResourceKey<OriginLayer> layer) {
            synchronized (origins) {
                return origins.get(layer.m_135782_());
            }
        }
    }
}
