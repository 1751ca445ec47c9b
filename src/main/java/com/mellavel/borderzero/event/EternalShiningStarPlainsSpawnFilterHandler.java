/*
 * Denies natural mob spawns in the target dimension unless the entity type's registry id is in a
 * fixed allow list. Three Forge spawn events are handled at lowest priority, each running the same
 * shouldBlockSpawn test: the placement and position checks set a DENY result, and the finalize
 * stage cancels the spawn. Only NATURAL and CHUNK_GENERATION spawn types are filtered, so every
 * other spawn type passes untouched.
 */
package com.mellavel.borderzero.event;

import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

/**
 * 永恒耀星平原自然刷怪过滤器。
 *
 * <p>只处理服务端自然刷怪事件，不删改已经存在的实体，也不替换人工召唤路径。
 * 历史存档中已经刷出的敌对生物仍交给原版生物更新逻辑处理。</p>
 */
public class EternalShiningStarPlainsSpawnFilterHandler {
    /**
     * Must match the key in the crop and grass handlers.
     */
    private static final ResourceKey<Level> TARGET_DIMENSION = ResourceKey.m_135785_(
            Registries.f_256858_,
            ResourceLocation.fromNamespaceAndPath("border_zero", "eternal_shining_star_plains")
    );

    // 被动/可爱的原版动物和 Border Zero 的微型流星陨石生物可以自然生成，其余自然生成全部拦截。
    private static final Set<ResourceLocation> ALLOWED_MOBS = Set.of(
            ResourceLocation.fromNamespaceAndPath("minecraft", "rabbit"),
            ResourceLocation.fromNamespaceAndPath("minecraft", "cow"),
            ResourceLocation.fromNamespaceAndPath("minecraft", "sheep"),
            ResourceLocation.fromNamespaceAndPath("minecraft", "chicken"),
            ResourceLocation.fromNamespaceAndPath("minecraft", "pig"),
            ResourceLocation.fromNamespaceAndPath("border_zero", "micro_vespar_star")
    );

    /**
     * LOWEST priority runs after higher-priority listeners, so a DENY set here overrides what they
     * decided; for allowed types the existing result is left alone.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onSpawnPlacementCheck(@NotNull MobSpawnEvent.SpawnPlacementCheck event) {
        if (shouldBlockSpawn(event.getLevel(), event.getSpawnType(), event.getEntityType())) {
            event.setResult(Event.Result.DENY);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onPositionCheck(@NotNull MobSpawnEvent.PositionCheck event) {
        // The type comes from the entity instance here, since this event carries an entity rather
        // than a type.
        if (shouldBlockSpawn(event.getLevel(), event.getSpawnType(), event.getEntity().m_6095_())) {
            event.setResult(Event.Result.DENY);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onFinalizeSpawn(@NotNull MobSpawnEvent.FinalizeSpawn event) {
        if (shouldBlockSpawn(event.getLevel(), event.getSpawnType(), event.getEntity().m_6095_())) {
            // The finalize stage uses cancellation instead of a result, repeating the same test at
            // the last step.
            event.setSpawnCancelled(true);
        }
    }

    private static boolean isInTargetDimension(@NotNull ServerLevelAccessor level) {
        // Compares the dimension key reached through the accessor with the target key.
        return level.m_6018_().m_46472_().equals(TARGET_DIMENSION);
    }

    private static boolean shouldBlockSpawn(
            @NotNull ServerLevelAccessor level,
            @NotNull MobSpawnType spawnType,
            @NotNull EntityType<?> entityType) {
        // The cheap dimension test runs first and the registry lookup last, so other dimensions
        // never touch the registry.
        return isInTargetDimension(level) && isNaturalSpawn(spawnType) && !isAllowedMob(entityType);
    }

    private static boolean isNaturalSpawn(@NotNull MobSpawnType spawnType) {
        return spawnType == MobSpawnType.NATURAL
                || spawnType == MobSpawnType.CHUNK_GENERATION;
    }

    private static boolean isAllowedMob(@NotNull EntityType<?> entityType) {
        // An entity type with no registry key gives null and is therefore blocked, not allowed.
        ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(entityType);
        return entityId != null && ALLOWED_MOBS.contains(entityId);
    }
}
