/*
 * Checks the treasure dungeon from layout to saved tags on a flat generator. stub and pieces ask
 * TreasureDungeonStructure for a generation point in chunk 0,0 and return its piece list. place
 * writes every piece into a level. The tests then read back blocks, recorded loot chests, piece
 * tags and bundled data files. The tags from createTag carry the Kind, BonusChest and PrimaryChest
 * fields the tests branch on. Seeds are fixed, so each expected count or flag belongs to one seed
 * and changes if the layout code draws its randomness differently.
 */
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
    /**
     * Fixed seed whose layout, per the tests below, reaches TreasureDungeonPieces.MAX_PIECES
     * pieces, places loot chests with at least one PrimaryChest flag, and has no BonusChest piece.
     */
    private static final long SEED = 8L;
    /**
     * One shared context is used both to write tags and to load pieces back, so saved and reloaded
     * tags are produced the same way.
     */
    private static final StructurePieceSerializationContext CONTEXT = new StructurePieceSerializationContext();
    /**
     * Loot table the bonus chest must use; it is also one of the three tables seed 8 places.
     */
    private static final String COMMON = "border_zero:chests/treasure_dungeon/common";
    /**
     * Height accessor from m_186487_(0, 64), shared by the layout and height-limit tests; with it,
     * a surface at 31 gives no dungeon and one at 32 does.
     */
    private static final LevelHeightAccessor LOW = LevelHeightAccessor.m_186487_(0, 64);

    /**
     * An empty result means the structure refused the spot. TestHost.load() runs before the
     * structure is constructed.
     */
    private static Optional<Structure.GenerationStub> stub(LevelHeightAccessor height, int surfaceY, long seed) {
        TestHost.load();
        return new TreasureDungeonStructure(new Structure.StructureSettings()).findValidGenerationPoint(
                new Structure.GenerationContext(new FlatLevelSource(surfaceY), height, seed, new ChunkPos(0, 0)));
    }

    /**
     * orElseThrow makes a refused spot fail the test at once instead of yielding an empty piece
     * list.
     */
    private static List<StructurePiece> pieces(LevelHeightAccessor height, int surfaceY, long seed) {
        return stub(height, surfaceY, seed).orElseThrow().getPiecesBuilder().getPieces();
    }

    private static void place(ServerLevel level, List<StructurePiece> pieces) {
        // The random is seeded with 1 so the block choices made during placement repeat between
        // runs.
        RandomSource random = RandomSource.m_216335_(1L);
        for (StructurePiece piece : pieces) {
            // Each piece is clipped to its own bounding box, so all of it is written in this one
            // call.
            piece.m_213694_(level, new StructureManager(), new FlatLevelSource(64), random, piece.getBoundingBox(),
                    new ChunkPos(0, 0), new BlockPos(0, 0, 0));
        }
    }

    private static CompoundTag tag(StructurePiece piece) {
        return piece.createTag(CONTEXT);
    }

    /**
     * A missing resource gives an empty string, so a contains check on it fails as an assertion
     * rather than throwing.
     */
    private static String data(String path) throws IOException {
        try (InputStream in = TreasureDungeonTest.class.getClassLoader().getResourceAsStream("data/border_zero/" + path)) {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void seedGivesDungeonWhosePiecesPlaceBlocksAndChests() throws IOException {
        ServerLevel level = TestHost.start().overworld;
        List<StructurePiece> pieces = pieces(level, 64, SEED);
        place(level, pieces);

        // The first piece must be the start room; the corner built from m_162395_, m_162396_ and
        // m_162398_ anchors the block checks below.
        BoundingBox start = pieces.get(0).getBoundingBox();
        BlockPos corner = new BlockPos(start.m_162395_(), start.m_162396_(), start.m_162398_());
        assertEquals("start", tag(pieces.get(0)).m_128461_("Kind"));
        assertTrue(level.m_8055_(corner).m_60713_(Blocks.f_152593_));
        // The block at offset (3, 3, 4) from that corner must be a second block type, which pins
        // part of the start room's inner layout.
        assertTrue(level.m_8055_(corner.m_7918_(3, 3, 4)).m_60713_(Blocks.f_50627_));
        // Every chest the level recorded must stand on a chest block and name a loot table whose
        // JSON exists and mentions minecraft:chest. With no chests this loop checks nothing; the
        // set comparison below catches that case.
        for (Level.LootChest chest : level.lootChests) {
            assertTrue(level.m_8055_(chest.pos()).m_60713_(Blocks.f_50087_));
            assertTrue(data("loot_tables/" + chest.lootTable().getPath() + ".json").contains("minecraft:chest"));
        }
        Set<String> tables = level.lootChests.stream().map(chest -> chest.lootTable().toString()).collect(Collectors.toSet());
        // Seed 8 must use exactly the common, valuable and vault tables, each at least once.
        assertEquals(Set.of(COMMON, "border_zero:chests/treasure_dungeon/valuable", "border_zero:chests/treasure_dungeon/vault"), tables);

        // The structure type's registry key must appear quoted in the structure JSON, and the
        // structure set must name border_zero:treasure_dungeon, so the data files and the code
        // agree on ids.
        Structure structure = new TreasureDungeonStructure(new Structure.StructureSettings());
        String type = BuiltInRegistries.STRUCTURE_TYPE.getKey(structure.m_213658_()).toString();
        assertTrue(data("worldgen/structure/treasure_dungeon.json").contains("\"" + type + "\""));
        assertTrue(data("worldgen/structure_set/treasure_dungeon.json").contains("\"border_zero:treasure_dungeon\""));
    }

    @Test
    void layoutKeepsTwelveToFiftyPieces() {
        // With LOW and a surface at 32, seed 11600 yields exactly 12 pieces and seed 8 yields
        // MAX_PIECES, the two ends the test name states.
        assertEquals(12, pieces(LOW, 32, 11600L).size());
        assertEquals(TreasureDungeonPieces.MAX_PIECES, pieces(LOW, 32, SEED).size());
    }

    @Test
    void bonusChestGoesToTheDeepestRoomOnlyWhenNoPieceHasLoot() {
        TestHost host = TestHost.start();
        List<StructurePiece> pieces = pieces(host.overworld, 64, 14L);
        // Seed 14 must produce exactly one piece whose tag sets BonusChest.
        List<StructurePiece> bonus = pieces.stream().filter(piece -> tag(piece).m_128471_("BonusChest")).toList();
        assertEquals(1, bonus.size());
        // Only these Kind values count as rooms. The bonus piece must hold the largest m_73548_
        // value among them, which the test name calls the deepest room.
        Set<String> rooms = Set.of("start", "small_room", "t_junction", "crossing");
        assertEquals(pieces.stream().filter(piece -> rooms.contains(tag(piece).m_128461_("Kind")))
                .mapToInt(StructurePiece::m_73548_).max().getAsInt(), bonus.get(0).m_73548_());

        // After placing, the only chest is the bonus one: it uses the common table and stands
        // inside the bonus piece's box.
        place(host.overworld, pieces);
        Level.LootChest chest = host.overworld.lootChests.get(0);
        assertEquals(1, host.overworld.lootChests.size());
        assertEquals(COMMON, chest.lootTable().toString());
        assertTrue(bonus.get(0).getBoundingBox().m_71051_(chest.pos()));
        // Seed 8 places loot chests, as the first test shows, so none of its pieces may carry the
        // BonusChest flag.
        assertTrue(pieces(host.overworld, 64, SEED).stream().noneMatch(piece -> tag(piece).m_128471_("BonusChest")));
    }

    @Test
    void levelUnderEighteenBlocksBetweenLimitsGetsNoDungeon() {
        // Same seed and heights, surface 31 against 32, so the cutoff sits exactly between them.
        assertTrue(stub(LOW, 31, SEED).isEmpty());
        assertTrue(stub(LOW, 32, SEED).isPresent());
    }

    @Test
    void placedPiecesSaveAndLoadBackEqual() {
        TestHost host = TestHost.start();
        List<StructurePiece> pieces = pieces(host.overworld, 64, SEED);
        place(host.overworld, pieces);
        // Placing first must set PrimaryChest on at least one piece, so the round trip also covers
        // fields written during placement.
        assertTrue(pieces.stream().anyMatch(piece -> tag(piece).m_128471_("PrimaryChest")));
        for (StructurePiece piece : pieces) {
            CompoundTag saved = tag(piece);
            // The piece is loaded through the registered piece type; equal tags before and after
            // show that every saved field is read back.
            StructurePiece loaded = ModStructurePieceTypes.TREASURE_DUNGEON.get().load(CONTEXT, saved);
            assertInstanceOf(TreasureDungeonPiece.class, loaded);
            assertEquals(saved, tag(loaded));
        }
        // The tag's id field is the piece type's id, border_zero:treasure_dungeon.
        assertEquals("border_zero:treasure_dungeon", tag(pieces.get(0)).m_128461_("id"));
    }
}
