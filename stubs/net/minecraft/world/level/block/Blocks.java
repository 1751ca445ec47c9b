// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

/** Vanilla blocks, registered under minecraft:<name> when this class initialises. */
public class Blocks {
    private static final Map<Block, String> NAMES = new IdentityHashMap<>();

    public static final Block f_50016_ = register("air", new Block(Properties.of().air()));
    public static final Block f_50627_ = register("cave_air", new Block(Properties.of().air()));
    public static final Block f_50069_ = register("stone", new Block(Properties.of().m_60913_(1.5F, 6.0F)));
    public static final Block f_50440_ = register("grass_block", new SnowyDirtBlock(Properties.of().m_60913_(0.6F, 0.6F)));
    public static final Block f_50493_ = register("dirt", new Block(Properties.of().m_60913_(0.5F, 0.5F)));
    public static final Block f_50093_ = register("farmland", new Block(Properties.of().m_60913_(0.6F, 0.6F).noOcclusion()));
    public static final Block f_49990_ = register("water", new LiquidBlock(Fluids.f_76193_, Properties.of()));
    public static final Block f_49991_ = register("lava", new LiquidBlock(Fluids.f_76195_, Properties.of()));
    public static final Block f_50089_ = register("diamond_ore", new Block(Properties.of().m_60913_(3.0F, 3.0F).m_60999_()));
    public static final Block f_50033_ = register("cobweb", new Block(Properties.of().noCollission()));
    public static final Block f_50081_ = register("torch", new Block(Properties.of().noCollission()));
    public static final Block f_50082_ = register("wall_torch", new WallTorchBlock(Properties.of().noCollission()));
    public static final Block f_50087_ = register("chest", new ChestBlock(Properties.of().m_60913_(2.5F, 2.5F).noOcclusion()));
    public static final Block f_50125_ = register("snow", new SnowLayerBlock(Properties.of().noOcclusion()));
    public static final Block f_50183_ = register("iron_bars", new Block(Properties.of().noOcclusion()));
    public static final Block f_50184_ = register("chain", new Block(Properties.of().noOcclusion()));
    public static final Block f_50681_ = register("lantern", new Block(Properties.of().noOcclusion()));
    public static final Block f_50705_ = register("oak_planks", new Block(Properties.of().m_60913_(2.0F, 3.0F)));
    public static final Block f_50222_ = register("stone_bricks", new Block(Properties.of().m_60913_(1.5F, 6.0F)));
    public static final Block f_50223_ = register("mossy_stone_bricks", new Block(Properties.of().m_60913_(1.5F, 6.0F)));
    public static final Block f_50224_ = register("cracked_stone_bricks", new Block(Properties.of().m_60913_(1.5F, 6.0F)));
    public static final Block f_50225_ = register("chiseled_stone_bricks", new Block(Properties.of().m_60913_(1.5F, 6.0F)));
    public static final Block f_50194_ = register("stone_brick_stairs", new StairBlock(Properties.of().noOcclusion()));
    public static final Block f_50411_ = register("stone_brick_slab", new Block(Properties.of().noOcclusion()));
    public static final Block f_152551_ = register("cobbled_deepslate", new Block(Properties.of().m_60913_(3.5F, 6.0F)));
    public static final Block f_152555_ = register("polished_deepslate", new Block(Properties.of().m_60913_(3.5F, 6.0F)));
    public static final Block f_152588_ = register("deepslate_tile_wall", new Block(Properties.of().noOcclusion()));
    public static final Block f_152589_ = register("deepslate_bricks", new Block(Properties.of().m_60913_(3.5F, 6.0F)));
    public static final Block f_152593_ = register("chiseled_deepslate", new Block(Properties.of().m_60913_(3.5F, 6.0F)));
    public static final Block f_50187_ = register("attached_pumpkin_stem", new AttachedStemBlock(Properties.of().noCollission()));
    public static final Block f_50133_ = register("pumpkin",
            new StemGrownBlock(Properties.of().m_60913_(1.0F, 1.0F), () -> (AttachedStemBlock) Blocks.f_50187_));
    public static final Block f_50189_ = register("pumpkin_stem",
            new StemBlock((StemGrownBlock) f_50133_, Properties.of().noCollission()));

    private static final Map<TagKey<Block>, Set<Block>> TAGS = new HashMap<>();

    static {
        // Only this one tag has members, just dirt and grass block; every other tag reads as
        // empty, so isTagged is false for it, unlike the game, where tags come from loaded data.
        TAGS.put(BlockTags.f_144274_, Set.of(f_50493_, f_50440_));
    }

    private static Block register(String name, Block block) {
        NAMES.put(block, "minecraft:" + name);
        return BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), block);
    }

    /** The minecraft:<name> id of a vanilla block, or null. */
    static String nameOf(Block block) {
        return NAMES.get(block);
    }

    /** Whether a block is in a block tag (the vanilla tags the mod reads). */
    public static boolean isTagged(Block block, TagKey<Block> tag) {
        Set<Block> members = TAGS.get(tag);
        return members != null && members.contains(block);
    }
}
