// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraftforge.event.entity;

import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus: mods set where their entity types may spawn. */
public class SpawnPlacementRegisterEvent extends Event {
    public enum Operation { AND, OR, REPLACE }

    /** One registered placement. */
    public record Placement<T extends Entity>(EntityType<T> entityType, SpawnPlacements.Type placementType,
                                              Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate,
                                              Operation operation) {
    }

    private final Map<EntityType<?>, Placement<?>> placements;

    public SpawnPlacementRegisterEvent(Map<EntityType<?>, Placement<?>> placements) {
        this.placements = placements;
    }

    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacements.Type placementType,
                                            Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate,
                                            Operation operation) {
        placements.put(entityType, new Placement<>(entityType, placementType, heightmap, predicate, operation));
    }
}
