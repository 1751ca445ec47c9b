// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/**
 * A structure piece: a box with an orientation. Local (x, y, z) map into the box as in the game
 * (north and south count x from min, west and east swap x and z), and facing properties of the
 * placed states are mirrored and rotated with the piece.
 */
public abstract class StructurePiece {
    protected BoundingBox f_73383_;
    private final StructurePieceType type;
    private int genDepth;
    private Direction orientation;
    private boolean mirrorLeftRight;
    private boolean rotateClockwise;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox boundingBox) {
        this.type = type;
        this.genDepth = genDepth;
        this.f_73383_ = boundingBox;
    }

    /** Load: reads GD, BB and O as written by createTag. */
    public StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.m_128451_("GD"), boxOf(tag.m_128423_("BB")));
        int o = tag.m_128451_("O");
        this.m_73519_(o == -1 ? null : Direction.m_122407_(o));
    }

    private static BoundingBox boxOf(Tag tag) {
        // A missing or malformed BB tag gives a zero box in this stub, unlike the game, which
        // throws on an invalid bounding box.
        int[] bb = tag instanceof IntArrayTag array ? array.getAsArray() : new int[0];
        return bb.length == 6 ? new BoundingBox(bb[0], bb[1], bb[2], bb[3], bb[4], bb[5]) : new BoundingBox(0, 0, 0, 0, 0, 0);
    }

    private static int data2d(Direction d) {
        switch (d) {
            case SOUTH:
                return 0;
            case WEST:
                return 1;
            case NORTH:
                return 2;
            case EAST:
                return 3;
            default:
                return -1;
        }
    }

    /** createTag: id, BB, O, GD and the piece's own data. */
    public final CompoundTag createTag(StructurePieceSerializationContext context) {
        CompoundTag tag = new CompoundTag();
        ResourceLocation id = pieceTypeId(type);
        tag.m_128359_("id", id == null ? "" : id.toString());
        BoundingBox b = f_73383_;
        tag.m_128365_("BB", new IntArrayTag(new int[] {b.m_162395_(), b.m_162396_(), b.m_162398_(), b.m_162399_(), b.m_162400_(), b.m_162401_()}));
        tag.m_128405_("O", orientation == null ? -1 : data2d(orientation));
        tag.m_128405_("GD", genDepth);
        m_183620_(context, tag);
        return tag;
    }

    private static ResourceLocation pieceTypeId(StructurePieceType type) {
        return BuiltInRegistries.STRUCTURE_PIECE.getKey(type);
    }

    protected abstract void m_183620_(StructurePieceSerializationContext context, CompoundTag tag);

    /** postProcess: places this piece's blocks that fall inside chunkBox. */
    public abstract void m_213694_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
            RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot);

    public BoundingBox getBoundingBox() {
        return f_73383_;
    }

    /** getGenDepth */
    public int m_73548_() {
        return genDepth;
    }

    /** getOrientation */
    public Direction m_73549_() {
        return orientation;
    }

    /** setOrientation */
    public void m_73519_(Direction orientation) {
        this.orientation = orientation;
        this.mirrorLeftRight = orientation == Direction.SOUTH || orientation == Direction.WEST;
        this.rotateClockwise = orientation == Direction.WEST || orientation == Direction.EAST;
    }

    private int worldX(int x, int z) {
        if (orientation == null) {
            return x;
        }
        switch (orientation) {
            case NORTH:
            case SOUTH:
                return f_73383_.m_162395_() + x;
            case WEST:
                return f_73383_.m_162399_() - z;
            case EAST:
                return f_73383_.m_162395_() + z;
            default:
                return x;
        }
    }

    private int worldY(int y) {
        return orientation == null ? y : y + f_73383_.m_162396_();
    }

    private int worldZ(int x, int z) {
        if (orientation == null) {
            return z;
        }
        switch (orientation) {
            case NORTH:
                return f_73383_.m_162401_() - z;
            case SOUTH:
                return f_73383_.m_162398_() + z;
            case WEST:
            case EAST:
                return f_73383_.m_162398_() + x;
            default:
                return z;
        }
    }

    /** getWorldPos */
    protected BlockPos m_163582_(int x, int y, int z) {
        return new BlockPos(worldX(x, z), worldY(y), worldZ(x, z));
    }

    private Direction turn(Direction d) {
        if (mirrorLeftRight) {
            d = d == Direction.NORTH ? Direction.SOUTH : d == Direction.SOUTH ? Direction.NORTH : d;
        }
        if (rotateClockwise) {
            d = d == Direction.NORTH ? Direction.EAST : d == Direction.EAST ? Direction.SOUTH
                    : d == Direction.SOUTH ? Direction.WEST : d == Direction.WEST ? Direction.NORTH : d;
        }
        return d;
    }

    /** placeBlock: the state, mirrored and rotated with the piece, if its world position is in the box. */
    protected void m_73434_(WorldGenLevel level, BlockState state, int x, int y, int z, BoundingBox box) {
        BlockPos pos = m_163582_(x, y, z);
        if (!box.m_71051_(pos)) {
            return;
        }
        // Only DirectionProperty values are mirrored and rotated here, and no fluid tick is
        // scheduled after placing. The game instead calls the state's own mirror and rotate, so
        // its other orientation-dependent properties turn too, and it schedules a tick for any
        // fluid at the placed position.
        for (Property<?> property : state.m_61147_()) {
            if (property instanceof DirectionProperty facing) {
                state = state.m_61124_(facing, turn(state.m_61143_(facing)));
            }
        }
        level.m_7731_(pos, state, 2);
    }

    private BlockState getBlock(WorldGenLevel level, int x, int y, int z, BoundingBox box) {
        BlockPos pos = m_163582_(x, y, z);
        return box.m_71051_(pos) ? level.m_8055_(pos) : Blocks.f_50016_.m_49966_();
    }

    /** generateBox with a block selector */
    protected void m_226776_(WorldGenLevel level, BoundingBox box, int minX, int minY, int minZ, int maxX, int maxY,
            int maxZ, boolean skipAir, RandomSource random, BlockSelector selector) {
        for (int y = minY; y <= maxY; y++) {
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    if (!skipAir || !getBlock(level, x, y, z, box).m_60795_()) {
                        selector.m_213766_(random, x, y, z,
                                y == minY || y == maxY || x == minX || x == maxX || z == minZ || z == maxZ);
                        m_73434_(level, selector.m_73555_(), x, y, z, box);
                    }
                }
            }
        }
    }

    /** generateBox with an edge and an inner state */
    protected void m_73441_(WorldGenLevel level, BoundingBox box, int minX, int minY, int minZ, int maxX, int maxY,
            int maxZ, BlockState edge, BlockState inner, boolean skipAir) {
        for (int y = minY; y <= maxY; y++) {
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    if (!skipAir || !getBlock(level, x, y, z, box).m_60795_()) {
                        boolean onEdge = y == minY || y == maxY || x == minX || x == maxX || z == minZ || z == maxZ;
                        m_73434_(level, onEdge ? edge : inner, x, y, z, box);
                    }
                }
            }
        }
    }

    /** generateMaybeBox: each cell is placed when a float roll is at most the chance. */
    protected void m_226788_(WorldGenLevel level, BoundingBox box, RandomSource random, float chance, int minX,
            int minY, int minZ, int maxX, int maxY, int maxZ, BlockState edge, BlockState inner, boolean requireNonAir,
            boolean requireSkylight) {
        for (int y = minY; y <= maxY; y++) {
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    if (random.m_188501_() <= chance
                            && (!requireNonAir || !getBlock(level, x, y, z, box).m_60795_())
                            && (!requireSkylight || isInterior(level, x, y, z, box))) {
                        boolean onEdge = y == minY || y == maxY || x == minX || x == maxX || z == minZ || z == maxZ;
                        m_73434_(level, onEdge ? edge : inner, x, y, z, box);
                    }
                }
            }
        }
    }

    private boolean isInterior(WorldGenLevel level, int x, int y, int z, BoundingBox box) {
        BlockPos pos = m_163582_(x, y + 1, z);
        return box.m_71051_(pos)
                && pos.m_123342_() < level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, pos.m_123341_(), pos.m_123343_());
    }

    /** createChest: places the chest state and records its loot table on the level. */
    protected boolean m_226762_(ServerLevelAccessor level, BoundingBox box, RandomSource random, BlockPos pos,
            ResourceLocation lootTable, BlockState state) {
        if (!box.m_71051_(pos) || level.m_8055_(pos).m_60713_(Blocks.f_50087_)) {
            return false;
        }
        // A null state becomes a plain default chest here, while the game reorients the chest to
        // face away from solid neighbours.
        if (state == null) {
            state = Blocks.f_50087_.m_49966_();
        }
        level.m_7731_(pos, state, 2);
        long seed = random.m_188505_();
        // The loot table and seed are kept on the Level's list, and only when the accessor is a
        // Level. The game sets them on the placed chest's block entity instead.
        if (level instanceof Level recorded) {
            recorded.lootChests.add(new Level.LootChest(pos.m_7949_(), lootTable, seed));
        }
        return true;
    }

    public abstract static class BlockSelector {
        protected BlockState f_73553_ = Blocks.f_50016_.m_49966_();

        /** next */
        public abstract void m_213766_(RandomSource random, int x, int y, int z, boolean wall);

        /** getNext */
        public BlockState m_73555_() {
            return f_73553_;
        }
    }
}
