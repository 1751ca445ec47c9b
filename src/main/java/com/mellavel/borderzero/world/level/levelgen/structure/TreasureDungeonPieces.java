/*
 * Chooses and attaches the next piece of a treasure dungeon by weighted random draw, and keeps the
 * shared bookkeeping for one layout attempt. generateAndAddPiece refuses to grow past MAX_DEPTH,
 * MAX_PIECES or MAX_DISTANCE from the origin, then draws among the PieceWeight rows whose canPlace
 * accepts the new depth, the parent's kind and the per-kind count so far. A placed piece goes to
 * the accessor and then to GenerationState, which counts it per kind, queues it in pendingPieces
 * for later expansion and tracks loot-bearing pieces. ensureTreasureChest is meant to run once
 * growth has stopped, so a layout without a loot-bearing piece still gets a bonus chest.
 */
package com.mellavel.borderzero.world.level.levelgen.structure;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.structure.StructurePieceAccessor;

public final class TreasureDungeonPieces {
    /**
     * Limits checked before any draw: depth counts up from the start piece at 0, the piece limit
     * counts every recorded piece including the start, and distance is checked separately on x and
     * z from the origin, so piece positions stay within 96 blocks of it on each axis.
     */
    public static final int MAX_DEPTH = 16;
    public static final int MAX_PIECES = 50;
    public static final int MAX_DISTANCE = 96;
    /**
     * A draw is retried when it selects no kind or when TreasureDungeonPiece.create returns null,
     * at most this many times per call.
     */
    private static final int PIECE_ATTEMPTS = 5;
    /**
     * Columns are kind, draw weight, maximum count (0 means no cap) and minimum depth; for example
     * VAULT can appear once and only at depth 7 or deeper, while STRAIGHT has no cap and is
     * allowed from depth 1.
     */
    private static final List<PieceWeight> PIECE_WEIGHTS = List.of(
            new PieceWeight(TreasureDungeonPiece.Kind.STRAIGHT, 35, 0, 1),
            new PieceWeight(TreasureDungeonPiece.Kind.LEFT_TURN, 15, 0, 1),
            new PieceWeight(TreasureDungeonPiece.Kind.RIGHT_TURN, 15, 0, 1),
            new PieceWeight(TreasureDungeonPiece.Kind.T_JUNCTION, 12, 8, 1),
            new PieceWeight(TreasureDungeonPiece.Kind.CROSSING, 6, 3, 2),
            new PieceWeight(TreasureDungeonPiece.Kind.STAIRS_DOWN, 8, 6, 1),
            new PieceWeight(TreasureDungeonPiece.Kind.SMALL_ROOM, 12, 8, 1),
            new PieceWeight(TreasureDungeonPiece.Kind.STORAGE, 6, 4, 2),
            new PieceWeight(TreasureDungeonPiece.Kind.TRAP_CORRIDOR, 5, 3, 3),
            new PieceWeight(TreasureDungeonPiece.Kind.PRISON, 5, 4, 2),
            new PieceWeight(TreasureDungeonPiece.Kind.TREASURE_ROOM, 4, 3, 4),
            new PieceWeight(TreasureDungeonPiece.Kind.VAULT, 1, 1, 7)
    );

    private TreasureDungeonPieces() {
    }

    /**
     * Returns the placed piece, or null when a limit is hit, no kind is eligible, or every attempt
     * fails; x, y, z and orientation are passed through unchanged to TreasureDungeonPiece.create.
     */
    static TreasureDungeonPiece generateAndAddPiece(
            TreasureDungeonPiece parent,
            GenerationState state,
            StructurePieceAccessor pieces,
            RandomSource random,
            int x, int y, int z,
            Direction orientation
    ) {
        int nextDepth = parent.m_73548_() + 1;
        // Checked against the count before adding, so with MAX_PIECES 50 a state holding 50 pieces
        // refuses, and the layout can never exceed 50.
        if (nextDepth > MAX_DEPTH || state.pieceCount() >= MAX_PIECES) {
            return null;
        }
        if (Math.abs(x - state.originX()) > MAX_DISTANCE
                || Math.abs(z - state.originZ()) > MAX_DISTANCE) {
            return null;
        }

        for (int attempt = 0; attempt < PIECE_ATTEMPTS; attempt++) {
            int totalWeight = 0;
            for (PieceWeight pieceWeight : PIECE_WEIGHTS) {
                if (pieceWeight.canPlace(state, nextDepth, parent.kind())) {
                    totalWeight += pieceWeight.weight();
                }
            }
            // Eligibility does not change between attempts because nothing is placed until
            // success, so an empty pool ends the call instead of retrying.
            if (totalWeight == 0) {
                return null;
            }

            int selected = random.m_188503_(totalWeight);
            TreasureDungeonPiece.Kind selectedKind = null;
            for (PieceWeight pieceWeight : PIECE_WEIGHTS) {
                if (!pieceWeight.canPlace(state, nextDepth, parent.kind())) {
                    continue;
                }
                // The first eligible row that pushes selected below zero wins: with STRAIGHT (35)
                // and LEFT_TURN (15) first in the pool, a drawn 40 becomes 5 after STRAIGHT and
                // -10 after LEFT_TURN, selecting LEFT_TURN.
                selected -= pieceWeight.weight();
                if (selected < 0) {
                    selectedKind = pieceWeight.kind();
                    break;
                }
            }
            // Reached only if no eligible row brought selected below zero; the attempt is spent
            // and a new draw follows.
            if (selectedKind == null) {
                continue;
            }

            TreasureDungeonPiece piece = TreasureDungeonPiece.create(
                    selectedKind, nextDepth, x, y, z, orientation, state, pieces
            );
            if (piece == null) {
                continue;
            }

            // The piece is recorded in the accessor and then in state, which also queues it for
            // expansion and updates the per-kind count that later canPlace calls read.
            pieces.m_142679_(piece);
            state.addGeneratedPiece(piece);
            return piece;
        }
        return null;
    }

    public static final class GenerationState {
        private final int originX;
        private final int originZ;
        private final int minimumY;
        private final int maximumY;
        /**
         * Includes the start piece through addInitialPiece, so per-kind caps count it as well.
         */
        private final EnumMap<TreasureDungeonPiece.Kind, Integer> counts = new EnumMap<>(TreasureDungeonPiece.Kind.class);
        /**
         * Generated pieces not yet expanded; the expansion loop removes from this list directly
         * through pendingPieces(), which returns the list itself.
         */
        private final List<TreasureDungeonPiece> pendingPieces = new ArrayList<>();
        private final List<TreasureDungeonPiece> allPieces = new ArrayList<>();
        /**
         * Counted only in addGeneratedPiece, so the start piece never counts as loot-bearing.
         */
        private int lootBearingPieces;

        GenerationState(int originX, int originZ, int minimumY, int maximumY) {
            this.originX = originX;
            this.originZ = originZ;
            this.minimumY = minimumY;
            this.maximumY = maximumY;
        }

        /**
         * The start piece is counted and recorded but not queued; the caller expands it directly.
         */
        void addInitialPiece(TreasureDungeonPiece piece) {
            this.allPieces.add(piece);
            this.counts.merge(piece.kind(), 1, Integer::sum);
        }

        void addGeneratedPiece(TreasureDungeonPiece piece) {
            this.allPieces.add(piece);
            this.pendingPieces.add(piece);
            this.counts.merge(piece.kind(), 1, Integer::sum);
            if (piece.kind().hasBuiltInLoot()) {
                this.lootBearingPieces++;
            }
        }

        /**
         * When no generated piece has built-in loot, the deepest piece by m_73548_() whose kind
         * canHoldBonusChest is marked, falling back to the first recorded piece, which is the
         * start piece when it was added through addInitialPiece.
         */
        void ensureTreasureChest() {
            if (this.lootBearingPieces > 0) {
                return;
            }
            TreasureDungeonPiece piece = this.allPieces.stream()
                    .filter(candidate -> candidate.kind().canHoldBonusChest())
                    .max((left, right) -> Integer.compare(left.m_73548_(), right.m_73548_()))
                    .orElse(this.allPieces.get(0));
            piece.setBonusChest(true);
        }

        int count(TreasureDungeonPiece.Kind kind) {
            return this.counts.getOrDefault(kind, 0);
        }

        public int originX() {
            return this.originX;
        }

        public int originZ() {
            return this.originZ;
        }

        public int minimumY() {
            return this.minimumY;
        }

        public int maximumY() {
            return this.maximumY;
        }

        public int pieceCount() {
            return this.allPieces.size();
        }

        public List<TreasureDungeonPiece> pendingPieces() {
            return this.pendingPieces;
        }
    }

    private record PieceWeight(TreasureDungeonPiece.Kind kind, int weight, int maximumCount, int minimumDepth) {
        /**
         * A kind never directly follows a piece of its own kind, and a non-zero maximumCount is
         * compared with the pieces already placed, so a cap of 2 allows a third draw of that kind
         * only while the count is still under 2.
         */
        boolean canPlace(GenerationState state, int depth, TreasureDungeonPiece.Kind parentKind) {
            return depth >= this.minimumDepth
                    && this.kind != parentKind
                    && (this.maximumCount == 0 || state.count(this.kind) < this.maximumCount);
        }
    }
}
