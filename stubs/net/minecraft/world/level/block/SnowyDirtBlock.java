// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class SnowyDirtBlock extends Block {
    public static final BooleanProperty f_56637_ = BooleanProperty.m_61465_("snowy");

    public SnowyDirtBlock(Properties properties) {
        super(properties, f_56637_);
    }
}
