// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package io.github.edwinmindcraft.origins.api.capabilities;

import io.github.edwinmindcraft.origins.api.OriginsStandIn;
import io.github.edwinmindcraft.origins.api.origin.Origin;
import io.github.edwinmindcraft.origins.api.origin.OriginLayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.LazyOptional;

public interface IOriginContainer {
    /** Present for players only. */
    static LazyOptional<IOriginContainer> get(Entity entity) {
        if (!(entity instanceof Player player)) {
            return LazyOptional.empty();
        }
        IOriginContainer container = OriginsStandIn.container(player);
        return LazyOptional.of(() -> container);
    }

    /** The origin chosen in the layer, or null when none is. */
    ResourceKey<Origin> getOrigin(ResourceKey<OriginLayer> layer);
}
