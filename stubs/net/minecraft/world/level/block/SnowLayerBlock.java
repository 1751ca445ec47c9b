// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class SnowLayerBlock extends Block {
    public static final IntegerProperty f_56581_ = IntegerProperty.m_61631_("layers", 1, 8);

    public SnowLayerBlock(Properties properties) {
        super(properties, f_56581_);
    }

    /** One layer has no collision; more layers collide. */
    @Override
    protected boolean hasCollision(BlockState state) {
        return state.m_61143_(f_56581_) > 1;
    }

    @Override
    protected boolean isFullCube(BlockState state) {
        return state.m_61143_(f_56581_) == 8;
    }
}
