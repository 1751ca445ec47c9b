/*
 * Registers the structure piece type that rebuilds treasure dungeon pieces from saved data,
 * through a deferred register under "border_zero" that is attached with register.
 */
package com.mellavel.borderzero.registry;

import com.mellavel.borderzero.world.level.levelgen.structure.TreasureDungeonPiece;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

public final class ModStructurePieceTypes {
    private ModStructurePieceTypes() {
    }

    public static final DeferredRegister<StructurePieceType> STRUCTURE_PIECE_TYPES =
            DeferredRegister.create(Registries.f_256786_, "border_zero");

    public static final RegistryObject<StructurePieceType> TREASURE_DUNGEON =
            STRUCTURE_PIECE_TYPES.register("treasure_dungeon", () -> (StructurePieceType.ContextlessType) TreasureDungeonPiece::new);

    public static void register(@NotNull IEventBus eventBus) {
        STRUCTURE_PIECE_TYPES.register(eventBus);
    }
}
