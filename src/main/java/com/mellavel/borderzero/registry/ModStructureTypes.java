/*
 * Registers the treasure dungeon structure type, so the game can reach
 * TreasureDungeonStructure.CODEC when reading structure definitions; the deferred register is
 * attached with register.
 */
package com.mellavel.borderzero.registry;

import com.mellavel.borderzero.world.level.levelgen.structure.TreasureDungeonStructure;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

public final class ModStructureTypes {
    private ModStructureTypes() {
    }

    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.f_256938_, "border_zero");

    public static final RegistryObject<StructureType<TreasureDungeonStructure>> TREASURE_DUNGEON =
            STRUCTURE_TYPES.register("treasure_dungeon", () -> () -> TreasureDungeonStructure.CODEC);

    public static void register(@NotNull IEventBus eventBus) {
        STRUCTURE_TYPES.register(eventBus);
    }
}
