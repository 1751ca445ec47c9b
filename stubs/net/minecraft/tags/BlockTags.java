// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    /** DIRT */
    public static final TagKey<Block> f_144274_ = TagKey.m_203882_(Registries.BLOCK, new ResourceLocation("minecraft", "dirt"))
            .add("dirt", "grass_block", "podzol", "coarse_dirt", "mycelium", "rooted_dirt", "moss_block", "mud", "muddy_mangrove_roots");
}
