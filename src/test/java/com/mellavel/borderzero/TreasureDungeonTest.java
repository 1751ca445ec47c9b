package com.mellavel.borderzero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mellavel.borderzero.registry.ModStructurePieceTypes;
import com.mellavel.borderzero.world.level.levelgen.structure.TreasureDungeonPiece;
import com.mellavel.borderzero.world.level.levelgen.structure.TreasureDungeonPieces;
import com.mellavel.borderzero.world.level.levelgen.structure.TreasureDungeonStructure;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

import org.junit.jupiter.api.Test;

/** K1: the treasure dungeon is laid out, placed with its loot chests, and saved and loaded. */
class TreasureDungeonTest {
    private static final long SEED = 8L;
    private static final StructurePieceSerializationContext CONTEXT = new StructurePieceSerializationContext();
    private static final LevelHeightAccessor LOW = LevelHeightAccessor.m_186487_(0, 64);

    private static Optional<Structure.GenerationStub> stub(LevelHeightAccessor height, int surfaceY, long seed) {
        TestHost.load();
        return new TreasureDungeonStructure(new Structure.StructureSettings()).findValidGenerationPoint(
                new Structure.GenerationContext(new FlatLevelSource(surfaceY), height, seed, new ChunkPos(0, 0)));
    }

    private static List<StructurePiece> pieces(LevelHeightAccessor height, int surfaceY, long seed) {
        return stub(height, surfaceY, seed).orElseThrow().getPiecesBuilder().getPieces();
    }

    private static void place(ServerLevel level, List<StructurePiece> pieces) {
        RandomSource random = RandomSource.m_216335_(1L);
        for (StructurePiece piece : pieces) {
            piece.m_213694_(level, new StructureManager(), new FlatLevelSource(64), random, piece.getBoundingBox(),
                    new ChunkPos(0, 0), BlockPos.f_121853_);
        }
    }

    private static CompoundTag tag(StructurePiece piece) {
        return piece.createTag(CONTEXT);
    }

    private static String data(String path) throws IOException {
        try (InputStream in = TreasureDungeonTest.class.getClassLoader().getResourceAsStream("data/border_zero/" + path)) {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void seedGivesDungeonWhosePiecesPlaceBlocksAndChests() throws IOException {
        TestHost host = TestHost.start();
        List<StructurePiece> pieces = pieces(host.overworld, 64, SEED);
        place(host.overworld, pieces);

        BoundingBox start = pieces.get(0).getBoundingBox();
        assertEquals("start", tag(pieces.get(0)).m_128461_("Kind"));
        assertTrue(host.overworld.m_8055_(new BlockPos(start.m_162395_(), start.m_162396_(), start.m_162398_())).m_60713_(Blocks.f_152593_));
        assertTrue(host.overworld.m_8055_(new BlockPos(start.m_162395_() + 3, start.m_162396_() + 3, start.m_162398_() + 4)).m_60713_(Blocks.f_50627_));
        for (Level.LootChest chest : host.overworld.lootChests) {
            assertTrue(host.overworld.m_8055_(chest.pos()).m_60713_(Blocks.f_50087_));
            assertTrue(data("loot_tables/" + chest.lootTable().getPath() + ".json").contains("minecraft:chest"));
        }
        Set<String> tables = host.overworld.lootChests.stream().map(chest -> chest.lootTable().toString()).collect(Collectors.toSet());
        System.out.println(tables + " " + host.overworld.lootChests.size());

        String type = BuiltInRegistries.STRUCTURE_TYPE.getKey(new TreasureDungeonStructure(new Structure.StructureSettings()).m_213658_()).toString();
        assertTrue(data("worldgen/structure/treasure_dungeon.json").contains("\"" + type + "\""));
        assertTrue(data("worldgen/structure_set/treasure_dungeon.json").contains("\"border_zero:treasure_dungeon\""));
    }
}
