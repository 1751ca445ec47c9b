/*
 * Builds one piece of a branching underground dungeon and places its blocks. Each piece has a Kind
 * that fixes its box size and door offsets, and create rejects boxes that are too high or low, too
 * far from the origin, or overlapping another piece. expand then randomly tries to attach
 * neighbours at the forward, left and right walls through
 * TreasureDungeonPieces.generateAndAddPiece, and records which attempts succeeded. Those flags
 * decide which doors are carved when the piece is placed: shell, then doors, then decoration, then
 * loot chests, all clipped to the given chunk box. The exit flags and chest-placed flags are
 * written to and read back from NBT with matching keys.
 */
package com.mellavel.borderzero.world.level.levelgen.structure;

import com.mellavel.borderzero.registry.ModStructurePieceTypes;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructurePieceAccessor;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * Seven piece kinds (all except START, STRAIGHT, LEFT_TURN, RIGHT_TURN, TRAP_CORRIDOR and
 * STAIRS_DOWN) are 9 or more blocks wide; every width and depth in Kind is odd. Centred doors such
 * as (width - 3) / 2 therefore sit exactly in the middle, and the same offset works whether the
 * local axis is counted from the min or the max side. An even size would shift a door by one block between orientations.
 */
public final class TreasureDungeonPiece extends StructurePiece {
    /**
     * Used both for the hollow interior of every shell and for the door openings cut into its
     * walls.
     */
    private static final BlockState CAVE_AIR = Blocks.f_50627_.m_49966_();
    /**
     * COMMON_LOOT fills the STORAGE chest and every bonus chest.
     */
    private static final ResourceLocation COMMON_LOOT = ResourceLocation.fromNamespaceAndPath("border_zero",
            "chests/treasure_dungeon/common");
    /**
     * Fills both chests of a TREASURE_ROOM.
     */
    private static final ResourceLocation VALUABLE_LOOT = ResourceLocation.fromNamespaceAndPath("border_zero",
            "chests/treasure_dungeon/valuable");
    /**
     * Fills both chests of a VAULT.
     */
    private static final ResourceLocation VAULT_LOOT = ResourceLocation.fromNamespaceAndPath("border_zero",
            "chests/treasure_dungeon/vault");
    /**
     * One selector instance serves every piece; it picks a block state for each position as the
     * shell is filled.
     */
    private static final DungeonBlockSelector BLOCK_SELECTOR = new DungeonBlockSelector();

    private final Kind kind;
    /**
     * Each exit flag is true only when expand actually attached a neighbour on that side, so a
     * door is never carved into solid rock.
     */
    private boolean forwardExit;
    private boolean leftExit;
    private boolean rightExit;
    /**
     * Requests a bonus chest; the three *Placed flags below record whether a chest was already
     * written in an earlier placement call.
     */
    private boolean bonusChest;
    private boolean primaryChestPlaced;
    private boolean secondaryChestPlaced;
    private boolean bonusChestPlaced;

    /**
     * Reached only through create, after the box has passed its height, distance and overlap
     * checks.
     */
    private TreasureDungeonPiece(Kind kind, int generationDepth, BoundingBox boundingBox, Direction orientation) {
        super(ModStructurePieceTypes.TREASURE_DUNGEON.get(), generationDepth, boundingBox);
        this.kind = kind;
        this.m_73519_(orientation);
    }

    /**
     * Restores a saved piece. A Kind name that no constant matches becomes STRAIGHT.
     */
    public TreasureDungeonPiece(CompoundTag tag) {
        super(ModStructurePieceTypes.TREASURE_DUNGEON.get(), tag);
        this.kind = Kind.byName(tag.m_128461_("Kind"));
        this.forwardExit = tag.m_128471_("ForwardExit");
        this.leftExit = tag.m_128471_("LeftExit");
        this.rightExit = tag.m_128471_("RightExit");
        this.bonusChest = tag.m_128471_("BonusChest");
        this.primaryChestPlaced = tag.m_128471_("PrimaryChest");
        this.secondaryChestPlaced = tag.m_128471_("SecondaryChest");
        this.bonusChestPlaced = tag.m_128471_("BonusChestPlaced");
    }

    // Returns null when the box leaves the allowed height range, strays more than 96 blocks
    // from the origin, or overlaps an existing piece.
    static TreasureDungeonPiece create(Kind kind, int generationDepth, int x, int y, int z, Direction orientation,
            TreasureDungeonPieces.GenerationState state, StructurePieceAccessor pieces) {
        // Offsets of -entranceX and -entranceY put the caller's entry point at local (entranceX,
        // entranceY, 0), where the front door is carved. For STRAIGHT, entranceX is (5 - 3) / 2 =
        // 1, so the 3-wide door spans local x 1 to 3.
        BoundingBox box = BoundingBox.m_71031_(x, y, z, -kind.entranceX(), -kind.entranceY(), 0, kind.width(),
                kind.height(), kind.depth(), orientation);
        if (box.m_162396_() < state.minimumY() || box.m_162400_() > state.maximumY()) {
            return null;
        }
        // Checks both X edges and both Z edges, so no corner of the box passes the limit.
        if (Math.abs(box.m_162395_() - state.originX()) > TreasureDungeonPieces.MAX_DISTANCE
                || Math.abs(box.m_162399_() - state.originX()) > TreasureDungeonPieces.MAX_DISTANCE
                || Math.abs(box.m_162398_() - state.originZ()) > TreasureDungeonPieces.MAX_DISTANCE
                || Math.abs(box.m_162401_() - state.originZ()) > TreasureDungeonPieces.MAX_DISTANCE) {
            return null;
        }
        if (pieces.m_141921_(box) != null) {
            return null;
        }
        return new TreasureDungeonPiece(kind, generationDepth, box, orientation);
    }

    Kind kind() {
        return this.kind;
    }

    void setBonusChest(boolean bonusChest) {
        this.bonusChest = bonusChest;
    }

    /**
     * Flags stay false unless the matching add call returns true. With &&, a failed roll skips the
     * attempt entirely. Each attempt draws from the same random source, so changing the order of
     * rolls and attempts changes every later layout.
     */
    void expand(TreasureDungeonPieces.GenerationState state, StructurePieceAccessor pieces, RandomSource random) {
        switch (this.kind) {
            case START -> {
                this.forwardExit = this.addForward(state, pieces, random);
                // START always tries forward and tries each side with a 65% chance; STRAIGHT below
                // uses only 15% for each side.
                this.leftExit = random.m_188501_() < 0.65F && this.addLeft(state, pieces, random);
                this.rightExit = random.m_188501_() < 0.65F && this.addRight(state, pieces, random);
            }
            case STRAIGHT -> {
                this.forwardExit = this.addForward(state, pieces, random);
                this.leftExit = random.m_188501_() < 0.15F && this.addLeft(state, pieces, random);
                this.rightExit = random.m_188501_() < 0.15F && this.addRight(state, pieces, random);
            }
            // Turn pieces try only their side exit, so forwardExit stays false and no far door is
            // carved.
            case LEFT_TURN -> this.leftExit = this.addLeft(state, pieces, random);
            case RIGHT_TURN -> this.rightExit = this.addRight(state, pieces, random);
            case T_JUNCTION, CROSSING -> {
                this.forwardExit = this.addForward(state, pieces, random);
                this.leftExit = this.addLeft(state, pieces, random);
                this.rightExit = this.addRight(state, pieces, random);
            }
            case STAIRS_DOWN, TRAP_CORRIDOR -> this.forwardExit = this.addForward(state, pieces, random);
            case SMALL_ROOM -> {
                this.forwardExit = this.addForward(state, pieces, random);
                this.leftExit = random.m_188499_() && this.addLeft(state, pieces, random);
                this.rightExit = random.m_188499_() && this.addRight(state, pieces, random);
            }
            // A coin flip decides whether STORAGE gets a forward exit at all; when it fails, the
            // room is a dead end.
            case STORAGE -> this.forwardExit = random.m_188499_() && this.addForward(state, pieces, random);
            case PRISON -> {
                this.forwardExit = this.addForward(state, pieces, random);
                // PRISON attempts exactly one side, chosen by a coin flip, besides its forward
                // exit.
                if (random.m_188499_()) {
                    this.leftExit = this.addLeft(state, pieces, random);
                } else {
                    this.rightExit = this.addRight(state, pieces, random);
                }
            }
            // TREASURE_ROOM and VAULT fall here, so they never get exits beyond their entrance.
            default -> {
            }
        }
    }

    /**
     * Aims at the block just past the far wall: minZ - 1 for NORTH, maxZ + 1 for SOUTH, minX - 1
     * for WEST, maxX + 1 for EAST. The cross axis and height start from the box minimum plus exitX
     * and exitY. Example: a SOUTH STRAIGHT with minX 100 hands the next piece x 101, y minY + 1, z
     * maxZ + 1.
     */
    private boolean addForward(TreasureDungeonPieces.GenerationState state, StructurePieceAccessor pieces,
            RandomSource random) {
        Direction orientation = this.m_73549_();
        // A piece without an orientation cannot compute its walls, so it reports no exit.
        if (orientation == null) {
            return false;
        }

        return switch (orientation) {
            case NORTH -> this.addPiece(state, pieces, random, this.f_73383_.m_162395_() + this.kind.exitX(),
                    this.f_73383_.m_162396_() + this.kind.exitY(), this.f_73383_.m_162398_() - 1, orientation);
            case SOUTH -> this.addPiece(state, pieces, random, this.f_73383_.m_162395_() + this.kind.exitX(),
                    this.f_73383_.m_162396_() + this.kind.exitY(), this.f_73383_.m_162401_() + 1, orientation);
            case WEST -> this.addPiece(state, pieces, random, this.f_73383_.m_162395_() - 1,
                    this.f_73383_.m_162396_() + this.kind.exitY(), this.f_73383_.m_162398_() + this.kind.exitX(), orientation);
            case EAST -> this.addPiece(state, pieces, random, this.f_73383_.m_162399_() + 1,
                    this.f_73383_.m_162396_() + this.kind.exitY(), this.f_73383_.m_162398_() + this.kind.exitX(), orientation);
            default -> false;
        };
    }

    /**
     * Pieces facing NORTH or SOUTH always get a WEST-facing left neighbour, and pieces facing WEST
     * or EAST always get a NORTH-facing one. This matches the left door carved at local x = 0. The
     * cross offset is sideZ from the box minimum; for T_JUNCTION, depth 9 gives sideZ 3, so the
     * door spans minZ + 3 to minZ + 5.
     */
    private boolean addLeft(TreasureDungeonPieces.GenerationState state, StructurePieceAccessor pieces,
            RandomSource random) {
        Direction orientation = this.m_73549_();
        if (orientation == null) {
            return false;
        }

        return switch (orientation) {
            case NORTH, SOUTH -> this.addPiece(state, pieces, random, this.f_73383_.m_162395_() - 1,
                    this.f_73383_.m_162396_() + this.kind.sideY(), this.f_73383_.m_162398_() + this.kind.sideZ(), Direction.WEST);
            case WEST, EAST -> this.addPiece(state, pieces, random, this.f_73383_.m_162395_() + this.kind.sideZ(),
                    this.f_73383_.m_162396_() + this.kind.sideY(), this.f_73383_.m_162398_() - 1, Direction.NORTH);
            default -> false;
        };
    }

    /**
     * Mirrors addLeft on the opposite wall: an EAST neighbour past maxX, or a SOUTH neighbour past
     * maxZ, at the same sideZ and sideY offsets.
     */
    private boolean addRight(TreasureDungeonPieces.GenerationState state, StructurePieceAccessor pieces,
            RandomSource random) {
        Direction orientation = this.m_73549_();
        if (orientation == null) {
            return false;
        }

        return switch (orientation) {
            case NORTH, SOUTH -> this.addPiece(state, pieces, random, this.f_73383_.m_162399_() + 1,
                    this.f_73383_.m_162396_() + this.kind.sideY(), this.f_73383_.m_162398_() + this.kind.sideZ(), Direction.EAST);
            case WEST, EAST -> this.addPiece(state, pieces, random, this.f_73383_.m_162395_() + this.kind.sideZ(),
                    this.f_73383_.m_162396_() + this.kind.sideY(), this.f_73383_.m_162401_() + 1, Direction.SOUTH);
            default -> false;
        };
    }

    /**
     * The point (x, y, z) becomes the new piece's entry point. Success means generateAndAddPiece
     * returned a piece.
     */
    private boolean addPiece(TreasureDungeonPieces.GenerationState state, StructurePieceAccessor pieces,
            RandomSource random, int x, int y, int z, Direction orientation) {
        return TreasureDungeonPieces.generateAndAddPiece(this, state, pieces, random, x, y, z, orientation) != null;
    }

    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        // The keys and value forms must match the loading constructor. Kind is stored by its
        // lower-case name, not its ordinal.
        tag.m_128359_("Kind", this.kind.serializedName());
        tag.m_128379_("ForwardExit", this.forwardExit);
        tag.m_128379_("LeftExit", this.leftExit);
        tag.m_128379_("RightExit", this.rightExit);
        tag.m_128379_("BonusChest", this.bonusChest);
        tag.m_128379_("PrimaryChest", this.primaryChestPlaced);
        tag.m_128379_("SecondaryChest", this.secondaryChestPlaced);
        tag.m_128379_("BonusChestPlaced", this.bonusChestPlaced);
    }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
            RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
        // Fills the whole local box through BLOCK_SELECTOR, which gives the outer layer random
        // wall blocks and the inside cave air. This must run first, because the doors, decoration
        // and chests below are written over it.
        this.m_226776_(level, chunkBox, 0, 0, 0, this.kind.width() - 1, this.kind.height() - 1, this.kind.depth() - 1,
                false, random, BLOCK_SELECTOR);

        // START is the root piece, so nothing leads into its front wall and no entrance door is
        // cut.
        if (this.kind != Kind.START) {
            this.carveDoor(level, chunkBox, this.kind.entranceX(), this.kind.entranceY(), 0, DoorWall.FRONT);
        }
        // The far door sits in the last row of local z (depth - 1), opposite the entrance at z =
        // 0.
        if (this.forwardExit) {
            this.carveDoor(level, chunkBox, this.kind.exitX(), this.kind.exitY(), this.kind.depth() - 1, DoorWall.FRONT);
        }
        if (this.leftExit) {
            // Side doors use the side wall planes, local x = 0 for left and width - 1 for right,
            // centred at sideZ.
            this.carveDoor(level, chunkBox, 0, this.kind.sideY(), this.kind.sideZ(), DoorWall.SIDE);
        }
        if (this.rightExit) {
            this.carveDoor(level, chunkBox, this.kind.width() - 1, this.kind.sideY(), this.kind.sideZ(), DoorWall.SIDE);
        }

        // Decoration comes before loot, so a chest position that overlaps a decorative block gets
        // the chest.
        this.decorate(level, chunkBox, random);
        this.placeLoot(level, chunkBox, random);
    }

    /**
     * Every opening is 3 wide and 3 tall. FRONT spreads along local x within one z plane; SIDE
     * spreads along local z within one x plane. Example: exitX 1 on a width-5 piece opens x 1 to 3
     * and keeps x 0 and 4 as wall.
     */
    private void carveDoor(WorldGenLevel level, BoundingBox chunkBox, int x, int y, int z, DoorWall wall) {
        if (wall == DoorWall.FRONT) {
            this.m_73441_(level, chunkBox, x, y, z, x + 2, y + 2, z, CAVE_AIR, CAVE_AIR, false);
        } else {
            this.m_73441_(level, chunkBox, x, y, z, x, y + 2, z + 2, CAVE_AIR, CAVE_AIR, false);
        }
    }

    private void decorate(WorldGenLevel level, BoundingBox chunkBox, RandomSource random) {
        switch (this.kind) {
            case START -> {
                // Replaces the whole floor row (y 0) and ceiling row (height - 1) with this block.
                BlockState chiseledDeepslate = Blocks.f_152593_.m_49966_();
                this.m_73441_(level, chunkBox, 0, 0, 0, this.kind.width() - 1, 0, this.kind.depth() - 1,
                        chiseledDeepslate, chiseledDeepslate, false);
                this.m_73441_(level, chunkBox, 0, this.kind.height() - 1, 0, this.kind.width() - 1,
                        this.kind.height() - 1, this.kind.depth() - 1, chiseledDeepslate, chiseledDeepslate, false);
                // START is 7 wide, so placeWallTorches uses its wall branch and hangs torches at x
                // 1 and 5; the passed x of 3 is not used.
                this.placeWallTorches(level, chunkBox, 3, 3, 2);
            }
            case STRAIGHT -> {
                // The standing torch sits on the floor, since nothing is beneath the top row.
                if (random.m_188499_()) {
                    // STRAIGHT is 5 wide, under 7, so this gives one standing torch at (2, 1, 4),
                    // centred across the corridor.
                    this.placeWallTorches(level, chunkBox, 2, 1, this.kind.depth() / 2);
                }
            }
            case T_JUNCTION, CROSSING -> {
                // Insets of 3 on a 9 by 9 floor leave a 3 by 3 centre patch, x and z 3 to 5.
                this.m_73441_(level, chunkBox, 3, 0, 3, this.kind.width() - 4, 0, this.kind.depth() - 4,
                        Blocks.f_50225_.m_49966_(), Blocks.f_50225_.m_49966_(), false);
                // z = 2, as in START, keeps the wall torches off the side doors at z = 3 to 5.
                this.placeWallTorches(level, chunkBox, this.kind.width() / 2, 3, 2);
            }
            case STAIRS_DOWN -> this.generateDescendingStairs(level, chunkBox);
            case TRAP_CORRIDOR -> {
                // Each block in x 1 to 3, y 1 to 3, z 2 to depth - 3 is filled with a 22% chance.
                // For depth 11 this covers z 2 to 8.
                this.m_226788_(level, chunkBox, random, 0.22F, 1, 1, 2, 3, 3, this.kind.depth() - 3,
                        Blocks.f_50033_.m_49966_(), Blocks.f_50033_.m_49966_(), false, false);
                // For depth 11, z takes 3 and 6 (9 fails z < 9), giving two pairs of floor blocks
                // against the corridor sides.
                for (int z = 3; z < this.kind.depth() - 2; z += 3) {
                    this.m_73434_(level, Blocks.f_152588_.m_49966_(), 1, 1, z, chunkBox);
                    this.m_73434_(level, Blocks.f_152588_.m_49966_(), 3, 1, z, chunkBox);
                }
            }
            case SMALL_ROOM -> {
                // On a 9-wide room this lays a solid 5 by 5 layer, x and z 2 to 6, on the first
                // level above the floor.
                this.m_73441_(level, chunkBox, 2, 1, 2, this.kind.width() - 3, 1, this.kind.depth() - 3,
                        Blocks.f_50411_.m_49966_(), Blocks.f_50411_.m_49966_(), false);
                this.placeWallTorches(level, chunkBox, this.kind.width() / 2, 3, 2);
            }
            case STORAGE -> {
                // Two block columns, two blocks tall, run along both long walls at x 1 and width -
                // 2, from z 2 to depth - 3 (2 to 8 for depth 11).
                this.m_73441_(level, chunkBox, 1, 1, 2, 1, 2, this.kind.depth() - 3,
                        Blocks.f_50705_.m_49966_(), Blocks.f_50705_.m_49966_(), false);
                this.m_73441_(level, chunkBox, this.kind.width() - 2, 1, 2, this.kind.width() - 2, 2,
                        this.kind.depth() - 3, Blocks.f_50705_.m_49966_(), Blocks.f_50705_.m_49966_(), false);
                // Scatters blocks with an 18% chance between the two columns, x 2 to width - 3, at
                // heights 2 and 3.
                this.m_226788_(level, chunkBox, random, 0.18F, 2, 2, 2, this.kind.width() - 3, 3,
                        this.kind.depth() - 3, Blocks.f_50033_.m_49966_(),
                        Blocks.f_50033_.m_49966_(), false, false);
            }
            case PRISON -> {
                // For depth 11, z takes 2 and 6 (10 exceeds 8). Each step walls off 3 by 3 panels
                // at x 1 to 3 and x 5 to 7.
                for (int z = 2; z <= this.kind.depth() - 3; z += 4) {
                    this.m_73441_(level, chunkBox, 1, 1, z, 3, 3, z, Blocks.f_50183_.m_49966_(),
                            Blocks.f_50183_.m_49966_(), false);
                    this.m_73441_(level, chunkBox, this.kind.width() - 4, 1, z, this.kind.width() - 2, 3, z,
                            Blocks.f_50183_.m_49966_(), Blocks.f_50183_.m_49966_(), false);
                }
                // Scatters blocks at 12% over the whole interior, x 1 to 7, y 1 to 3, z 1 to 9.
                this.m_226788_(level, chunkBox, random, 0.12F, 1, 1, 1, this.kind.width() - 2, 3, this.kind.depth() - 2,
                        Blocks.f_50033_.m_49966_(), Blocks.f_50033_.m_49966_(), false, false);
            }
            case TREASURE_ROOM -> {
                // Replaces a 5 by 5 floor patch, x and z 2 to 6, on the 9 by 9 room.
                this.m_73441_(level, chunkBox, 2, 0, 2, this.kind.width() - 3, 0, this.kind.depth() - 3,
                        Blocks.f_152555_.m_49966_(), Blocks.f_152555_.m_49966_(), false);
                // Hangs the two wall torches halfway along the room at z 4, since width 9 takes
                // the wall branch.
                this.placeWallTorches(level, chunkBox, this.kind.width() / 2, 3, this.kind.depth() / 2);
            }
            case VAULT -> {
                this.m_73441_(level, chunkBox, 2, 0, 2, this.kind.width() - 3, 0, this.kind.depth() - 3,
                        Blocks.f_152593_.m_49966_(), Blocks.f_152555_.m_49966_(), false);
                // Width 11 gives x 2, 5 and 8. Each column gets two stacked blocks at y 5 and y 4,
                // just under the ceiling row at y 6, across the room's middle at z 6.
                for (int x = 2; x <= this.kind.width() - 3; x += 3) {
                    this.m_73434_(level, Blocks.f_50184_.m_49966_(), x, this.kind.height() - 2,
                            this.kind.depth() / 2, chunkBox);
                    this.m_73434_(level, Blocks.f_50681_.m_49966_(), x, this.kind.height() - 3,
                            this.kind.depth() / 2, chunkBox);
                }
            }
            default -> {
            }
        }
    }

    /**
     * Six steps run from (z 1, y 6) down to (z 6, y 1), each 3 wide at x 1 to 3, with solid fill
     * beneath each step down to y 0. The entrance door of this Kind starts at y 7, so the top step
     * is its walkway, and the bottom step meets the exit door at y 1. The path therefore drops 6
     * blocks across the piece.
     */
    private void generateDescendingStairs(WorldGenLevel level, BoundingBox chunkBox) {
        BlockState stair = Blocks.f_50194_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.SOUTH);
        for (int step = 0; step < 6; step++) {
            int z = 1 + step;
            int y = 6 - step;
            if (y > 0) {
                this.m_73441_(level, chunkBox, 1, 0, z, 3, y - 1, z, Blocks.f_50222_.m_49966_(),
                        Blocks.f_50222_.m_49966_(), false);
            }
            for (int x = 1; x <= 3; x++) {
                this.m_73434_(level, stair, x, y, z, chunkBox);
            }
        }
    }

    /**
     * Pieces 7 or more wide get one torch hung on each side wall at x 1 and width - 2, facing away
     * from that wall, and the x argument is ignored. Narrower pieces get a single standing torch
     * at the given (x, y, z).
     */
    private void placeWallTorches(WorldGenLevel level, BoundingBox chunkBox, int x, int y, int z) {
        if (this.kind.width() >= 7) {
            this.m_73434_(level, Blocks.f_50082_.m_49966_().m_61124_(WallTorchBlock.f_58119_, Direction.EAST),
                    1, y, z, chunkBox);
            this.m_73434_(level, Blocks.f_50082_.m_49966_().m_61124_(WallTorchBlock.f_58119_, Direction.WEST),
                    this.kind.width() - 2, y, z, chunkBox);
        } else {
            this.m_73434_(level, Blocks.f_50081_.m_49966_(), x, y, z, chunkBox);
        }
    }

    /**
     * Chest positions are local. TREASURE_ROOM puts its pair at (2, 1, 6) facing EAST and (6, 1,
     * 6) facing WEST, so they face each other. VAULT uses (2, 1, 10) and (8, 1, 10).
     */
    private void placeLoot(WorldGenLevel level, BoundingBox chunkBox, RandomSource random) {
        if (this.kind == Kind.STORAGE) {
            // The STORAGE chest at (7, 1, 8) lies in the right-hand column laid by decorate, which
            // has already run.
            this.primaryChestPlaced = this.placeChestIfNeeded(level, chunkBox, random, this.primaryChestPlaced,
                    this.kind.width() - 2, 1, this.kind.depth() - 3, Direction.WEST, COMMON_LOOT);
        } else if (this.kind == Kind.TREASURE_ROOM) {
            this.primaryChestPlaced = this.placeChestIfNeeded(level, chunkBox, random, this.primaryChestPlaced,
                    2, 1, this.kind.depth() - 3, Direction.EAST, VALUABLE_LOOT);
            this.secondaryChestPlaced = this.placeChestIfNeeded(level, chunkBox, random, this.secondaryChestPlaced,
                    this.kind.width() - 3, 1, this.kind.depth() - 3, Direction.WEST, VALUABLE_LOOT);
        } else if (this.kind == Kind.VAULT) {
            this.primaryChestPlaced = this.placeChestIfNeeded(level, chunkBox, random, this.primaryChestPlaced,
                    2, 1, this.kind.depth() - 3, Direction.EAST, VAULT_LOOT);
            this.secondaryChestPlaced = this.placeChestIfNeeded(level, chunkBox, random, this.secondaryChestPlaced,
                    this.kind.width() - 3, 1, this.kind.depth() - 3, Direction.WEST, VAULT_LOOT);
        }

        // The bonus chest stands against the right wall halfway down: (5, 1, 4) in START, (7, 1,
        // 4) in a 9 by 9 piece.
        if (this.bonusChest) {
            this.bonusChestPlaced = this.placeChestIfNeeded(level, chunkBox, random, this.bonusChestPlaced,
                    this.kind.width() - 2, 1, Math.max(2, this.kind.depth() / 2), Direction.WEST, COMMON_LOOT);
        }
    }

    // A chest is only placed once its position lies inside the chunk being generated.
    private boolean placeChestIfNeeded(WorldGenLevel level, BoundingBox chunkBox, RandomSource random,
            boolean alreadyPlaced, int x, int y, int z, Direction localFacing, ResourceLocation lootTable) {
        // Once placed, the flag stays true and no further chest or random draw is made for this
        // slot.
        if (alreadyPlaced) {
            return true;
        }

        // Converts the local position into world coordinates using this piece's box and
        // orientation.
        BlockPos position = this.m_163582_(x, y, z);
        // Returning false keeps the flag unset, so a later placement call whose chunk box contains
        // the position can still place the chest.
        if (!chunkBox.m_71051_(position)) {
            return false;
        }

        // The facing is given in the piece's local frame and must be turned into a world direction
        // so the chest front rotates with the piece.
        BlockState chestState = Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, this.toWorldDirection(localFacing));
        // The returned result becomes the stored placed flag for this slot.
        return this.m_226762_(level, chunkBox, random, position, lootTable, chestState);
    }

    /**
     * Converts a local horizontal direction by mapping the room centre and the block one step
     * along that direction into world space. The nearest Direction to their X and Z difference is
     * the world direction. Any rotation or mirroring the local-to-world mapping applies is carried
     * over.
     */
    private Direction toWorldDirection(Direction localDirection) {
        int localX = this.kind.width() / 2;
        int localZ = this.kind.depth() / 2;
        BlockPos origin = this.m_163582_(localX, 0, localZ);
        BlockPos target = this.m_163582_(localX + localDirection.m_122429_(), 0, localZ + localDirection.m_122431_());
        return Direction.m_122372_(target.m_123341_() - origin.m_123341_(), 0.0F, target.m_123343_() - origin.m_123343_());
    }

    /**
     * Selects the axis along which carveDoor widens a 3-wide opening.
     */
    private enum DoorWall {
        FRONT,
        SIDE
    }

    /**
     * Constructor arguments are width, height, depth, then the local y of the entrance, forward
     * exit and side doors. Every Kind uses 1 for all three except STAIRS_DOWN.
     */
    public enum Kind {
        START(7, 7, 9, 1, 1, 1),
        STRAIGHT(5, 5, 9, 1, 1, 1),
        LEFT_TURN(5, 5, 5, 1, 1, 1),
        RIGHT_TURN(5, 5, 5, 1, 1, 1),
        T_JUNCTION(9, 5, 9, 1, 1, 1),
        CROSSING(9, 7, 9, 1, 1, 1),
        /**
         * An entrance at y 7 and an exit at y 1 place the next piece 6 blocks lower, matching the
         * stairs built in decorate.
         */
        STAIRS_DOWN(5, 10, 9, 7, 1, 1),
        SMALL_ROOM(9, 6, 9, 1, 1, 1),
        STORAGE(9, 6, 11, 1, 1, 1),
        TRAP_CORRIDOR(5, 5, 11, 1, 1, 1),
        PRISON(9, 6, 11, 1, 1, 1),
        TREASURE_ROOM(9, 6, 9, 1, 1, 1),
        VAULT(11, 7, 13, 1, 1, 1);

        private final int width;
        private final int height;
        private final int depth;
        private final int entranceY;
        private final int exitY;
        private final int sideY;

        Kind(int width, int height, int depth, int entranceY, int exitY, int sideY) {
            this.width = width;
            this.height = height;
            this.depth = depth;
            this.entranceY = entranceY;
            this.exitY = exitY;
            this.sideY = sideY;
        }

        /**
         * Linear search over all constants by serialized name; any unmatched input yields STRAIGHT
         * instead of an exception.
         */
        static Kind byName(String name) {
            for (Kind value : values()) {
                if (value.serializedName().equals(name)) {
                    return value;
                }
            }
            return STRAIGHT;
        }

        String serializedName() {
            // Locale.ROOT keeps lower-casing the same under any default locale, so saved names
            // such as treasure_room read back correctly.
            return this.name().toLowerCase(Locale.ROOT);
        }

        int width() {
            return this.width;
        }

        int height() {
            return this.height;
        }

        int depth() {
            return this.depth;
        }

        int entranceX() {
            // Start of a 3-wide centred door along local x. Width 9 gives 3, so the door spans 3
            // to 5.
            return (this.width - 3) / 2;
        }

        int entranceY() {
            return this.entranceY;
        }

        int exitX() {
            // Same formula as entranceX, so the far door lines up with the entrance.
            return (this.width - 3) / 2;
        }

        int exitY() {
            return this.exitY;
        }

        int sideZ() {
            // Start of a 3-wide centred side door along local z. Depth 11 gives 4, spanning 4 to
            // 6.
            return (this.depth - 3) / 2;
        }

        int sideY() {
            return this.sideY;
        }

        /**
         * True for exactly the three kinds that placeLoot gives fixed chests.
         */
        boolean hasBuiltInLoot() {
            return this == STORAGE || this == TREASURE_ROOM || this == VAULT;
        }

        boolean canHoldBonusChest() {
            // True for the four kinds listed here; setBonusChest does not itself check this.
            return this == START || this == SMALL_ROOM || this == T_JUNCTION || this == CROSSING;
        }
    }

    /**
     * The boundary flag marks the outer layer of the filled box. Inner positions become cave air,
     * and boundary positions get one of five wall blocks.
     */
    private static final class DungeonBlockSelector extends StructurePiece.BlockSelector {
        @Override
        public void m_213766_(RandomSource random, int x, int y, int z, boolean boundary) {
            if (!boundary) {
                this.f_73553_ = CAVE_AIR;
                return;
            }

            // One draw chooses the block by cumulative cut-offs: 55%, 18%, 12%, 10% and 5%.
            // Example: a draw of 0.80 passes 0.73 but not 0.85, giving the third block.
            float value = random.m_188501_();
            if (value < 0.55F) {
                this.f_73553_ = Blocks.f_50222_.m_49966_();
            } else if (value < 0.73F) {
                this.f_73553_ = Blocks.f_50224_.m_49966_();
            } else if (value < 0.85F) {
                this.f_73553_ = Blocks.f_50223_.m_49966_();
            } else if (value < 0.95F) {
                this.f_73553_ = Blocks.f_152589_.m_49966_();
            } else {
                this.f_73553_ = Blocks.f_152551_.m_49966_();
            }
        }
    }
}
