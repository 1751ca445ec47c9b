// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.level.levelgen.structure;

public interface StructurePieceAccessor {
    /** addPiece */
    void m_142679_(StructurePiece piece);

    /** findCollisionPiece: a piece whose box intersects this box, or null. */
    StructurePiece m_141921_(BoundingBox box);
}
