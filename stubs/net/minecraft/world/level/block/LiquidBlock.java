// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/** A fluid source block (water, lava). */
public class LiquidBlock extends Block {
    private final FluidState source;

    public LiquidBlock(Fluid fluid, Properties properties) {
        super(properties.noCollission());
        this.source = new FluidState(fluid, 8);
    }

    @Override
    protected FluidState fluidState(BlockState state) {
        return source;
    }

    @Override
    protected int lightBlock(BlockState state) {
        return 1;
    }
}
