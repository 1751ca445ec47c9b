/*
 * Finds a spot for a treasure dungeon below the terrain surface and grows its layout. The
 * generation point uses the offset-8 coordinates from context.f_226628_(), is rejected when the
 * band between six above m_141937_() and eight below the surface is under 18 blocks, and is
 * otherwise given a start height; the stub's builder callback then runs generatePieces. That
 * method creates a START piece, expands queued pieces in random order through
 * TreasureDungeonPieces, and keeps the first of up to three layouts that reaches twelve pieces.
 */
package com.mellavel.borderzero.world.level.levelgen.structure;

import com.mellavel.borderzero.registry.ModStructureTypes;
import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public final class TreasureDungeonStructure extends Structure {
    public static final Codec<TreasureDungeonStructure> CODEC = m_226607_(TreasureDungeonStructure::new);
    /**
     * Layouts with fewer pieces are redrawn, up to LAYOUT_ATTEMPTS times.
     */
    private static final int MINIMUM_PIECES = 12;
    private static final int LAYOUT_ATTEMPTS = 3;

    public TreasureDungeonStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> m_214086_(GenerationContext context) {
        int x = context.f_226628_().m_151382_(8);
        int z = context.f_226628_().m_151391_(8);
        int surfaceY = context.f_226622_().m_223235_(
                x, z, Heightmap.Types.WORLD_SURFACE_WG, context.f_226629_(), context.f_226624_()
        );
        int minimumY = context.f_226629_().m_141937_() + 6;
        int maximumY = surfaceY - 8;
        // For example a surface at 70 with minimumY 10 gives maximumY 62, a band of 52, which is
        // accepted; a band of 17 returns no stub.
        if (maximumY - minimumY < 18) {
            return Optional.empty();
        }

        // The start sits 28 to 28 plus the drawn value below the surface, then is clamped into
        // [minimumY + 7, maximumY - 7]; with surface 70, minimumY 10 and a draw of 5, 70 - 33 = 37
        // survives both clamps. The 18-block band check keeps these bounds ordered.
        int startY = Math.max(minimumY + 7, surfaceY - (28 + context.f_226626_().m_188503_(17)));
        startY = Math.min(startY, maximumY - 7);
        BlockPos position = new BlockPos(x, startY, z);
        return Optional.of(new GenerationStub(
                position,
                builder -> generatePieces(builder, context, position, minimumY, maximumY)
        ));
    }

    private static void generatePieces(
            StructurePiecesBuilder builder,
            GenerationContext context,
            BlockPos startPosition,
            int minimumY,
            int maximumY
    ) {
        // Each try begins with builder.m_192796_() and calls m_190068_ on the random with
        // f_226627_() plus the attempt number and the f_45578_ and f_45579_ values, so every try
        // feeds a different value into the same random.
        for (int attempt = 0; attempt < LAYOUT_ATTEMPTS; attempt++) {
            builder.m_192796_();
            context.f_226626_().m_190068_(
                    context.f_226627_() + attempt,
                    context.f_226628_().f_45578_,
                    context.f_226628_().f_45579_
            );

            TreasureDungeonPieces.GenerationState state = new TreasureDungeonPieces.GenerationState(
                    startPosition.m_123341_(), startPosition.m_123343_(), minimumY, maximumY
            );
            // A fresh GenerationState per try, so counts and pending pieces never carry over from
            // a rejected layout.
            Direction orientation = Direction.m_122407_(context.f_226626_().m_188503_(4));
            TreasureDungeonPiece start = TreasureDungeonPiece.create(
                    TreasureDungeonPiece.Kind.START,
                    0,
                    startPosition.m_123341_(),
                    startPosition.m_123342_(),
                    startPosition.m_123343_(),
                    orientation,
                    state,
                    builder
            );
            if (start == null) {
                continue;
            }

            builder.m_142679_(start);
            state.addInitialPiece(start);
            // The start piece is expanded here directly because addInitialPiece does not queue it.
            start.expand(state, builder, context.f_226626_());

            // Pieces are expanded in random order rather than breadth-first, and growth stops when
            // nothing is queued or the piece limit is reached, even if queued pieces remain.
            while (!state.pendingPieces().isEmpty() && state.pieceCount() < TreasureDungeonPieces.MAX_PIECES) {
                int index = context.f_226626_().m_188503_(state.pendingPieces().size());
                TreasureDungeonPiece piece = state.pendingPieces().remove(index);
                piece.expand(state, builder, context.f_226626_());
            }

            // The bonus chest is marked before the size check, including on layouts that are then
            // discarded.
            state.ensureTreasureChest();
            if (state.pieceCount() >= MINIMUM_PIECES) {
                return;
            }
        }
        // Reached only when no try reached MINIMUM_PIECES; builder.m_192796_() is called once more
        // after the last try.
        builder.m_192796_();
    }

    @Override
    public StructureType<?> m_213658_() {
        return ModStructureTypes.TREASURE_DUNGEON.get();
    }
}
