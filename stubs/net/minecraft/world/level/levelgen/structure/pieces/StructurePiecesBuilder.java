// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructurePieceAccessor;

public class StructurePiecesBuilder implements StructurePieceAccessor {
    private final List<StructurePiece> pieces = new ArrayList<>();

    @Override
    public void m_142679_(StructurePiece piece) {
        pieces.add(piece);
    }

    @Override
    public StructurePiece m_141921_(BoundingBox box) {
        for (StructurePiece piece : pieces) {
            if (piece.getBoundingBox().m_71049_(box)) {
                return piece;
            }
        }
        return null;
    }

    /** clear */
    public void m_192796_() {
        pieces.clear();
    }

    /** The pieces added so far, in order. */
    public List<StructurePiece> getPieces() {
        return pieces;
    }
}
