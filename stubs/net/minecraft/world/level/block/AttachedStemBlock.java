// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.level.block;

/** A grown stem facing its fruit. */
public class AttachedStemBlock extends Block {
    public AttachedStemBlock(Properties properties) {
        super(properties, HorizontalDirectionalBlock.f_54117_);
    }
}
