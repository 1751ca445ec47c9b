/*
 * Registers the mod's items through one deferred register in the "border_zero" namespace; each
 * field keeps a RegistryObject handle and a supplier that builds the item only when registration
 * fires. The entries are plain materials and icons built as bare Item, items with their own
 * classes, four armor pieces sharing one armor material, a block item wrapping a registered block,
 * syringes whose classes sit in tier packages, and a spawn egg for an entity from ModEntities. The
 * block item and the spawn egg read other registers, so those registers must be attached to the
 * same bus. Every handle stays empty until register has attached ITEMS and registration has run.
 */
package com.mellavel.borderzero.registry;

import com.mellavel.borderzero.item.BasicForceEliminatorItem;
import com.mellavel.borderzero.item.ChargedShiningCrystalArrowItem;
import com.mellavel.borderzero.item.DustLightBladeItem;
import com.mellavel.borderzero.item.DustLightThrusterItem;
import com.mellavel.borderzero.item.DustLightTouchItem;
import com.mellavel.borderzero.item.DustlightArmorItem;
import com.mellavel.borderzero.item.EyeOfTunerItem;
import com.mellavel.borderzero.item.PrototypeShieldProjectorItem;
import com.mellavel.borderzero.item.ShiningCrystalArrowItem;
import com.mellavel.borderzero.item.ShoulderMountedIronLauncherItem;
import com.mellavel.borderzero.item.VeteranTalismanItem;
import com.mellavel.borderzero.item.VibrationIsolationDeviceItem;
import com.mellavel.borderzero.item.syringe.advanced.FastHealingSyringeItem;
import com.mellavel.borderzero.item.syringe.advanced.LongHealingSyringeItem;
import com.mellavel.borderzero.item.syringe.advanced.LongMuscleAmplifierSyringeItem;
import com.mellavel.borderzero.item.syringe.advanced.StandardRecoverySyringeItem;
import com.mellavel.borderzero.item.syringe.advanced.StrongDamageBlockingSyringeItem;
import com.mellavel.borderzero.item.syringe.advanced.StrongMuscleAmplifierSyringeItem;
import com.mellavel.borderzero.item.syringe.normal.DamageBlockingSyringeItem;
import com.mellavel.borderzero.item.syringe.normal.LastHealingSyringeItem;
import com.mellavel.borderzero.item.syringe.normal.MuscleAmplifierSyringeItem;
import com.mellavel.borderzero.item.syringe.normal.SimpleRecoverySyringeItem;
import com.mellavel.borderzero.item.syringe.normal.SugarSolutionSyringeItem;
import com.mellavel.borderzero.item.syringe.premium.CondensedDamageBlockingSyringeItem;
import com.mellavel.borderzero.item.syringe.premium.CondensedHealingSyringeItem;
import com.mellavel.borderzero.item.syringe.premium.CondensedMuscleAmplifierSyringeItem;
import com.mellavel.borderzero.item.syringe.premium.PersistentHealingSyringeItem;
import com.mellavel.borderzero.item.syringe.premium.PersistentMuscleAmplifierSyringeItem;
import com.mellavel.borderzero.item.syringe.premium.StrongRecoverySyringeItem;
import com.mellavel.borderzero.item.syringe.ultimate.PerpetualMuscleAmplifierSyringeItem;
import com.mellavel.borderzero.item.syringe.ultimate.SpecialHealingSyringeItem;
import com.mellavel.borderzero.item.syringe.ultimate.SpecialRecoverySyringeItem;
import com.mellavel.borderzero.item.syringe.ultimate.UltraSugarSolutionSyringeItem;
import com.mellavel.borderzero.item.syringe.ultimate.ViolentDamageBlockingSyringeItem;
import com.mellavel.borderzero.item.syringe.ultimate.ViolentHealingSyringeItem;
import com.mellavel.borderzero.item.syringe.ultimate.ViolentMuscleAmplifierSyringeItem;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

/**
 * Holds only static fields. The class initializer creates the handles in turn the first time the
 * class is touched, so a repeated name string fails with an exception at that moment rather than
 * at registration.
 */
public class ModItems {
    /**
     * Each name string below is placed in the "border_zero" namespace, so "lyra" becomes
     * border_zero:lyra. That full id is what ModRegistryChecks compares against for the entries it
     * requires.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "border_zero");

    /**
     * Each plain entry gets a fresh Properties object, because Properties is a mutable builder and
     * a shared instance would let one entry's settings leak into another.
     */
    public static final RegistryObject<Item> NORTHERN_STAR = ITEMS.register("northern_star", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> LYRA = ITEMS.register("lyra", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> DREAM_KNIGHT = ITEMS.register("dream_knight", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> NANO_MACHINE_RACE_ICON = ITEMS.register("nano_machine_race_icon", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> BORDER_ZERO_TAB_ICON = ITEMS.register("border_zero_tab_icon", () -> new Item(new Item.Properties()));
    /**
     * These item classes receive default properties here, so any non-default stack or durability
     * setting would have to be made either here or inside those classes.
     */
    public static final RegistryObject<Item> EYE_OF_TUNER = ITEMS.register("eye_of_tuner", () -> new EyeOfTunerItem(new Item.Properties()));
    public static final RegistryObject<Item> DUST_LIGHT_TOUCH = ITEMS.register("dust_light_touch", () -> new DustLightTouchItem(new Item.Properties()));
    public static final RegistryObject<Item> BASIC_FORCE_ELIMINATOR = ITEMS.register("basic_force_eliminator", () -> new BasicForceEliminatorItem(new Item.Properties()));
    public static final RegistryObject<Item> VETERAN_TALISMAN = ITEMS.register("veteran_talisman", () -> new VeteranTalismanItem(new Item.Properties()));
    public static final RegistryObject<Item> VIBRATION_ISOLATION_DEVICE = ITEMS.register("vibration_isolation_device", () -> new VibrationIsolationDeviceItem(new Item.Properties()));
    public static final RegistryObject<Item> PROTOTYPE_SHIELD_PROJECTOR = ITEMS.register("prototype_shield_projector", () -> new PrototypeShieldProjectorItem(new Item.Properties()));
    /**
     * Bare Item entries like this one carry no behavior beyond the base class.
     */
    public static final RegistryObject<Item> ENERGY_STORING_LIGHT_DUST = ITEMS.register("energy_storing_light_dust", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> DUST_LIGHT_THRUSTER = ITEMS.register("dust_light_thruster", () -> new DustLightThrusterItem(new Item.Properties()));
    public static final RegistryObject<Item> DUST_LIGHT_BLADE = ITEMS.register("dust_light_blade", () -> new DustLightBladeItem(new Item.Properties()));
    public static final RegistryObject<Item> SHOULDER_MOUNTED_IRON_LAUNCHER = ITEMS.register("shoulder_mounted_iron_launcher", () -> new ShoulderMountedIronLauncherItem(new Item.Properties()));
    public static final RegistryObject<Item> DUSTLIGHT_ALLOY_INGOT_ORIGIN = ITEMS.register("dustlight_alloy_ingot_origin", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> DUSTLIGHT_ALLOY_INGOT = ITEMS.register("dustlight_alloy_ingot", () -> new Item(new Item.Properties()));
    /**
     * The four armor pieces share ModArmorMaterials.DUSTLIGHT and differ only in ArmorItem.Type.
     * Each also calls m_41486_ on its properties, a call that no other entry in this class makes.
     */
    public static final RegistryObject<Item> DUSTLIGHT_HELMET = ITEMS.register("dustlight_helmet", () -> new DustlightArmorItem(ModArmorMaterials.DUSTLIGHT, ArmorItem.Type.HELMET, new Item.Properties().m_41486_()));
    public static final RegistryObject<Item> DUSTLIGHT_CHESTPLATE = ITEMS.register("dustlight_chestplate", () -> new DustlightArmorItem(ModArmorMaterials.DUSTLIGHT, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41486_()));
    public static final RegistryObject<Item> DUSTLIGHT_LEGGINGS = ITEMS.register("dustlight_leggings", () -> new DustlightArmorItem(ModArmorMaterials.DUSTLIGHT, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41486_()));
    public static final RegistryObject<Item> DUSTLIGHT_BOOTS = ITEMS.register("dustlight_boots", () -> new DustlightArmorItem(ModArmorMaterials.DUSTLIGHT, ArmorItem.Type.BOOTS, new Item.Properties().m_41486_()));
    public static final RegistryObject<Item> SHINING_CRYSTAL = ITEMS.register("shining_crystal", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> SHINING_CRYSTAL_STICK = ITEMS.register("shining_crystal_stick", () -> new Item(new Item.Properties()));
    /**
     * This handle and the next are among those ModRegistryChecks.verifyRequiredEntries requires,
     * so they must resolve to items registered under exactly these ids.
     */
    public static final RegistryObject<Item> SHINING_CRYSTAL_ARROW = ITEMS.register("shining_crystal_arrow", () -> new ShiningCrystalArrowItem(new Item.Properties()));
    /**
     * The id "shining_crystal_arrow_mk2" matches the charged arrow entity id in ModEntities, even
     * though the field name says CHARGED.
     */
    public static final RegistryObject<Item> CHARGED_SHINING_CRYSTAL_ARROW = ITEMS.register("shining_crystal_arrow_mk2", () -> new ChargedShiningCrystalArrowItem(new Item.Properties()));
    /**
     * The supplier calls ModBlocks.SHINING_CRYSTAL_ORE.get() directly, which resolves only because
     * Forge fills the block registry before the item registry. The item shares the name
     * "shining_crystal_ore" with its block.
     */
    public static final RegistryObject<Item> SHINING_CRYSTAL_ORE = ITEMS.register("shining_crystal_ore", () -> new BlockItem(ModBlocks.SHINING_CRYSTAL_ORE.get(), new Item.Properties()));
    /**
     * The empty syringe and the four mixture or agent entries after it are bare Items with no
     * behavior of their own in this class.
     */
    public static final RegistryObject<Item> EMPTY_SYRINGE = ITEMS.register("empty_syringe", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> LONG_TERM_PURIFIED_MIXTURE = ITEMS.register("long_term_purified_mixture", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> QUICK_EFFECT_PURIFIED_MIXTURE = ITEMS.register("quick_effect_purified_mixture", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> EXTRACT_COAGULANT_MIXTURE = ITEMS.register("extract_coagulant_mixture", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> SPECIAL_ACTIVATED_AGENT = ITEMS.register("special_activated_agent", () -> new Item(new Item.Properties()));
    /**
     * The syringe tier comes from the package of each class (normal, advanced, premium, ultimate),
     * not from the field order. For example, this group of eight healing and recovery entries runs
     * normal, normal, advanced, advanced, advanced, premium, premium, premium.
     */
    public static final RegistryObject<Item> SIMPLE_RECOVERY_SYRINGE = ITEMS.register("simple_recovery_syringe", () -> new SimpleRecoverySyringeItem(new Item.Properties()));
    public static final RegistryObject<Item> LAST_HEALING_SYRINGE = ITEMS.register("last_healing_syringe", () -> new LastHealingSyringeItem(new Item.Properties()));
    public static final RegistryObject<Item> STANDARD_RECOVERY_SYRINGE = ITEMS.register("standard_recovery_syringe", () -> new StandardRecoverySyringeItem(new Item.Properties()));
    public static final RegistryObject<Item> LONG_HEALING_SYRINGE = ITEMS.register("long_healing_syringe", () -> new LongHealingSyringeItem(new Item.Properties()));
    public static final RegistryObject<Item> FAST_HEALING_SYRINGE = ITEMS.register("fast_healing_syringe", () -> new FastHealingSyringeItem(new Item.Properties()));
    public static final RegistryObject<Item> STRONG_RECOVERY_SYRINGE = ITEMS.register("strong_recovery_syringe", () -> new StrongRecoverySyringeItem(new Item.Properties()));
    public static final RegistryObject<Item> PERSISTENT_HEALING_SYRINGE = ITEMS.register("persistent_healing_syringe", () -> new PersistentHealingSyringeItem(new Item.Properties()));
    public static final RegistryObject<Item> CONDENSED_HEALING_SYRINGE = ITEMS.register("condensed_healing_syringe", () -> new CondensedHealingSyringeItem(new Item.Properties()));
    /**
     * The two sugar solution entries jump tiers: the first is in normal and the second is in
     * ultimate.
     */
    public static final RegistryObject<Item> SUGAR_SOLUTION_SYRINGE = ITEMS.register("sugar_solution_syringe", () -> new SugarSolutionSyringeItem(new Item.Properties()));
    public static final RegistryObject<Item> ULTRA_SUGAR_SOLUTION_SYRINGE = ITEMS.register("ultra_sugar_solution_syringe", () -> new UltraSugarSolutionSyringeItem(new Item.Properties()));
    /**
     * The seven muscle amplifier entries mix tiers in this order: normal, advanced, premium,
     * ultimate, advanced, premium, ultimate.
     */
    public static final RegistryObject<Item> MUSCLE_AMPLIFIER_SYRINGE = ITEMS.register("muscle_amplifier_syringe", () -> new MuscleAmplifierSyringeItem(new Item.Properties()));
    public static final RegistryObject<Item> LONG_MUSCLE_AMPLIFIER_SYRINGE = ITEMS.register("long_muscle_amplifier_syringe", () -> new LongMuscleAmplifierSyringeItem(new Item.Properties()));
    public static final RegistryObject<Item> PERSISTENT_MUSCLE_AMPLIFIER_SYRINGE = ITEMS.register("persistent_muscle_amplifier_syringe", () -> new PersistentMuscleAmplifierSyringeItem(new Item.Properties()));
    public static final RegistryObject<Item> PERPETUAL_MUSCLE_AMPLIFIER_SYRINGE = ITEMS.register("perpetual_muscle_amplifier_syringe", () -> new PerpetualMuscleAmplifierSyringeItem(new Item.Properties()));
    public static final RegistryObject<Item> STRONG_MUSCLE_AMPLIFIER_SYRINGE = ITEMS.register("strong_muscle_amplifier_syringe", () -> new StrongMuscleAmplifierSyringeItem(new Item.Properties()));
    public static final RegistryObject<Item> CONDENSED_MUSCLE_AMPLIFIER_SYRINGE = ITEMS.register("condensed_muscle_amplifier_syringe", () -> new CondensedMuscleAmplifierSyringeItem(new Item.Properties()));
    public static final RegistryObject<Item> VIOLENT_MUSCLE_AMPLIFIER_SYRINGE = ITEMS.register("violent_muscle_amplifier_syringe", () -> new ViolentMuscleAmplifierSyringeItem(new Item.Properties()));
    /**
     * The four damage blocking entries each take one tier, in order: normal, advanced, premium,
     * ultimate.
     */
    public static final RegistryObject<Item> DAMAGE_BLOCKING_SYRINGE = ITEMS.register("damage_blocking_syringe", () -> new DamageBlockingSyringeItem(new Item.Properties()));
    public static final RegistryObject<Item> STRONG_DAMAGE_BLOCKING_SYRINGE = ITEMS.register("strong_damage_blocking_syringe", () -> new StrongDamageBlockingSyringeItem(new Item.Properties()));
    public static final RegistryObject<Item> CONDENSED_DAMAGE_BLOCKING_SYRINGE = ITEMS.register("condensed_damage_blocking_syringe", () -> new CondensedDamageBlockingSyringeItem(new Item.Properties()));
    public static final RegistryObject<Item> VIOLENT_DAMAGE_BLOCKING_SYRINGE = ITEMS.register("violent_damage_blocking_syringe", () -> new ViolentDamageBlockingSyringeItem(new Item.Properties()));
    /**
     * All three of the last syringes come from the ultimate package.
     */
    public static final RegistryObject<Item> SPECIAL_RECOVERY_SYRINGE = ITEMS.register("special_recovery_syringe", () -> new SpecialRecoverySyringeItem(new Item.Properties()));
    public static final RegistryObject<Item> SPECIAL_HEALING_SYRINGE = ITEMS.register("special_healing_syringe", () -> new SpecialHealingSyringeItem(new Item.Properties()));
    public static final RegistryObject<Item> VIOLENT_HEALING_SYRINGE = ITEMS.register("violent_healing_syringe", () -> new ViolentHealingSyringeItem(new Item.Properties()));
    /**
     * The egg receives the MICRO_VESPAR_STAR handle itself rather than its get() result, so the
     * entity type is looked up only when the egg needs it, not when this item is built. The two
     * hex ints are the egg's two colors, in the order the ForgeSpawnEggItem constructor takes
     * them.
     */
    public static final RegistryObject<Item> MICRO_VESPAR_STAR_SPAWN_EGG = ITEMS.register("micro_vespar_star_spawn_egg", () -> new ForgeSpawnEggItem(ModEntities.MICRO_VESPAR_STAR, 0xE9F7FF, 0x80C8FF, new Item.Properties()));

    /**
     * This attaches ITEMS to the given bus and must run during mod construction, before
     * registration begins. Until then, no supplier above runs and every handle stays empty.
     */
    public static void register(@NotNull IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
