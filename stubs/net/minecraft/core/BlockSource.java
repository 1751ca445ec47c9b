// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.core;

import net.minecraft.server.level.ServerLevel;

/** A dispenser in a level: its position (the block centre) and the way it faces. */
public class BlockSource implements Position {
    private final ServerLevel level;
    private final BlockPos pos;
    private final Direction facing;

    public BlockSource(ServerLevel level, BlockPos pos, Direction facing) {
        this.level = level;
        this.pos = pos;
        this.facing = facing;
    }

    /** getLevel */
    public ServerLevel m_7727_() { return level; }

    /** getPos */
    public BlockPos m_7961_() { return pos; }

    /** The way the dispenser faces. */
    public Direction facing() { return facing; }

    @Override
    public double m_7096_() { return pos.m_123341_() + 0.5D; }

    @Override
    public double m_7098_() { return pos.m_123342_() + 0.5D; }

    @Override
    public double m_7094_() { return pos.m_123343_() + 0.5D; }
}
