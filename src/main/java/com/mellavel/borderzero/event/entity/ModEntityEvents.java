/*
 * Adds two listeners to the mod event bus. One gives the micro Vespar star entity type the
 * attribute set built from MicroVesparStarEntity.createAttributes. The other sets its spawn
 * placement to a ground placement on the motion-blocking-no-leaves heightmap, with a rule check.
 * register must be given the mod bus before those events fire. The rule allows a spawn only in the
 * eternal_shining_star_plains dimension, at a position that passes the block-state check, above a
 * block whose upper face is sturdy.
 */
package com.mellavel.borderzero.event.entity;

import com.mellavel.borderzero.entity.MicroVesparStarEntity;
import com.mellavel.borderzero.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.IEventBus;

import org.jetbrains.annotations.NotNull;

/**
 * 实体相关事件. 当前只注册微型织恒星实体的属性与生成规则.
 */
public class ModEntityEvents {

    /**
     * 在 MOD 总线上注册对应事件
     *
     * @param modEventBus MOD 事件总线
     */
    public static void register(@NotNull IEventBus modEventBus) {
        // Both listeners are private static method references, so this method is the only way to
        // attach them.
        modEventBus.addListener(ModEntityEvents::registerAttributes);
        modEventBus.addListener(ModEntityEvents::registerSpawnPlacements);
    }

    private static void registerAttributes(@NotNull EntityAttributeCreationEvent event) {
        // The builder from createAttributes is finished here into the attribute set that the event
        // stores for this entity type.
        event.put(ModEntities.MICRO_VESPAR_STAR.get(), MicroVesparStarEntity.createAttributes().m_22265_());
    }

    private static void registerSpawnPlacements(@NotNull SpawnPlacementRegisterEvent event) {
        //noinspection unchecked
        event.register(
                ModEntities.MICRO_VESPAR_STAR.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                ModEntityEvents::checkMicroVesparStarSpawnRules,
                SpawnPlacementRegisterEvent.Operation.REPLACE
        );
    }

    private static boolean checkMicroVesparStarSpawnRules(
            @NotNull EntityType<MicroVesparStarEntity> type,
            @NotNull ServerLevelAccessor level,
            @NotNull MobSpawnType spawnType,
            @NotNull BlockPos pos,
            @NotNull RandomSource random
    ) {
        // The key is rebuilt on every call, from the same dimension path that
        // VoidFallTeleportHandler uses as its source.
        ResourceKey<Level> targetDimension = ResourceKey.m_135785_(
                Registries.f_256858_,
                ResourceLocation.fromNamespaceAndPath("border_zero","eternal_shining_star_plains")
        );
        // The check uses the underlying level behind the accessor, so every other dimension is
        // refused before any block is read.
        if (!level.m_6018_().m_46472_().equals(targetDimension)) {
            return false;
        }

        if (!level.m_8055_(pos).m_60795_()) {
            return false;
        }

        BlockPos below = pos.m_7495_();
        // The block below must offer a sturdy face toward Direction.UP at its own position, which
        // is what the ON_GROUND placement stands on.
        return level.m_8055_(below).m_60783_(level, below, Direction.UP);
    }
}
