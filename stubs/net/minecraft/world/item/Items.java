// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla items the mod names, registered as minecraft:<name> when this class initialises. */
public class Items {
    /** AIR */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /** TNT */
    public static final Item f_41996_ = register("tnt", new Item(new Item.Properties()));
    /** IRON_INGOT */
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));
    /** GOLD_INGOT */
    public static final Item f_42417_ = register("gold_ingot", new Item(new Item.Properties()));
    /** SNOWBALL */
    public static final Item f_42452_ = register("snowball", new Item(new Item.Properties().m_41487_(16)));
    /** OAK_BOAT */
    public static final Item f_42453_ = register("oak_boat", new Item(new Item.Properties().m_41487_(1)));
    /** BOOK */
    public static final Item f_42517_ = register("book", new Item(new Item.Properties()));
    /** EGG */
    public static final Item f_42521_ = register("egg", new Item(new Item.Properties().m_41487_(16)));
    /** EXPERIENCE_BOTTLE */
    public static final Item f_42612_ = register("experience_bottle", new Item(new Item.Properties()));
    /** FIRE_CHARGE */
    public static final Item f_42613_ = register("fire_charge", new Item(new Item.Properties()));
    /** ARMOR_STAND */
    public static final Item f_42650_ = register("armor_stand", new Item(new Item.Properties().m_41487_(16)));
    /** FIREWORK_ROCKET */
    public static final Item f_42688_ = register("firework_rocket", new Item(new Item.Properties()));
    /** POTION */
    public static final Item f_42589_ = register("potion", new PotionItem(new Item.Properties().m_41487_(1)));
    /** SPLASH_POTION */
    public static final Item f_42736_ = register("splash_potion", new PotionItem(new Item.Properties().m_41487_(1)));
    /** LINGERING_POTION */
    public static final Item f_42739_ = register("lingering_potion", new PotionItem(new Item.Properties().m_41487_(1)));
    /** ELYTRA */
    public static final Item f_42741_ = register("elytra", new ElytraItem(new Item.Properties().m_41503_(432)));
    /** SPRUCE_BOAT */
    public static final Item f_42742_ = register("spruce_boat", new Item(new Item.Properties().m_41487_(1)));
    /** BIRCH_BOAT */
    public static final Item f_42743_ = register("birch_boat", new Item(new Item.Properties().m_41487_(1)));
    /** JUNGLE_BOAT */
    public static final Item f_42744_ = register("jungle_boat", new Item(new Item.Properties().m_41487_(1)));
    /** ACACIA_BOAT */
    public static final Item f_42745_ = register("acacia_boat", new Item(new Item.Properties().m_41487_(1)));
    /** CHERRY_BOAT */
    public static final Item f_271386_ = register("cherry_boat", new Item(new Item.Properties().m_41487_(1)));
    /** DARK_OAK_BOAT */
    public static final Item f_42746_ = register("dark_oak_boat", new Item(new Item.Properties().m_41487_(1)));
    /** TOTEM_OF_UNDYING */
    public static final Item f_42747_ = register("totem_of_undying", new Item(new Item.Properties().m_41487_(1)));
    /** MANGROVE_BOAT */
    public static final Item f_220204_ = register("mangrove_boat", new Item(new Item.Properties().m_41487_(1)));
    /** BAMBOO_RAFT */
    public static final Item f_244624_ = register("bamboo_raft", new Item(new Item.Properties().m_41487_(1)));
    /** OAK_CHEST_BOAT */
    public static final Item f_220207_ = register("oak_chest_boat", new Item(new Item.Properties().m_41487_(1)));
    /** SPRUCE_CHEST_BOAT */
    public static final Item f_220208_ = register("spruce_chest_boat", new Item(new Item.Properties().m_41487_(1)));
    /** BIRCH_CHEST_BOAT */
    public static final Item f_220200_ = register("birch_chest_boat", new Item(new Item.Properties().m_41487_(1)));
    /** JUNGLE_CHEST_BOAT */
    public static final Item f_220201_ = register("jungle_chest_boat", new Item(new Item.Properties().m_41487_(1)));
    /** ACACIA_CHEST_BOAT */
    public static final Item f_220202_ = register("acacia_chest_boat", new Item(new Item.Properties().m_41487_(1)));
    /** CHERRY_CHEST_BOAT */
    public static final Item f_271490_ = register("cherry_chest_boat", new Item(new Item.Properties().m_41487_(1)));
    /** DARK_OAK_CHEST_BOAT */
    public static final Item f_220203_ = register("dark_oak_chest_boat", new Item(new Item.Properties().m_41487_(1)));
    /** MANGROVE_CHEST_BOAT */
    public static final Item f_220205_ = register("mangrove_chest_boat", new Item(new Item.Properties().m_41487_(1)));
    /** BAMBOO_CHEST_RAFT */
    public static final Item f_244260_ = register("bamboo_chest_raft", new Item(new Item.Properties().m_41487_(1)));

    /**
     * Apart from the potions and elytra, every item here is a plain Item, so the game's use
     * behaviour for them is absent: snowballs, eggs and fire charges are not thrown, and boats,
     * TNT and armor stands are not placed. The splash and lingering potions are drinkable
     * PotionItems here, while the game throws them.
     */
    private static Item register(String name, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), item);
    }
}
