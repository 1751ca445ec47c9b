/*
 * Registers two creative tabs in a deferred register under the border_zero namespace: a main tab
 * for tools, gear, materials, ore and a spawn egg, and a syringe tab placed after it. Both are
 * built inside supplier lambdas, so the ModItems lookups run when the registry is filled and the
 * tabs are used, not when this class loads. Every item goes through
 * ModRegistryChecks.requirePresent before it serves as an icon or is added to a tab's contents.
 * Neither tab exists until register is called with the event bus.
 */
package com.mellavel.borderzero.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

public class ModCreativeModeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "border_zero");

    /**
     * The icon sits in its own supplier, so the ItemStack of BORDER_ZERO_TAB_ICON is created only
     * when the icon is requested; the display name comes from the translation key
     * itemGroup.border_zero_tab.
     */
    public static final RegistryObject<CreativeModeTab> BORDER_ZERO_TAB = CREATIVE_MODE_TABS.register("border_zero_tab", () -> CreativeModeTab.builder()
            .m_257737_(() -> new ItemStack(ModRegistryChecks.requirePresent(ModItems.BORDER_ZERO_TAB_ICON)))
            .m_257941_(Component.m_237115_("itemGroup.border_zero_tab"))
            .m_257501_((parameters, output) -> {
                // Items go to the output in the order of these calls, so moving a line moves its
                // item. An item added to ModItems does not appear in this tab until a line for it
                // is added here.
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.EYE_OF_TUNER));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.DUST_LIGHT_TOUCH));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.BASIC_FORCE_ELIMINATOR));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.VETERAN_TALISMAN));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.VIBRATION_ISOLATION_DEVICE));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.PROTOTYPE_SHIELD_PROJECTOR));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.ENERGY_STORING_LIGHT_DUST));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.DUST_LIGHT_THRUSTER));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.DUST_LIGHT_BLADE));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.SHOULDER_MOUNTED_IRON_LAUNCHER));
                // The origin ingot comes just before the alloy ingot, and the four dustlight armor
                // pieces follow in helmet, chestplate, leggings, boots order.
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.DUSTLIGHT_ALLOY_INGOT_ORIGIN));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.DUSTLIGHT_ALLOY_INGOT));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.DUSTLIGHT_HELMET));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.DUSTLIGHT_CHESTPLATE));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.DUSTLIGHT_LEGGINGS));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.DUSTLIGHT_BOOTS));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.SHINING_CRYSTAL));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.SHINING_CRYSTAL_STICK));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.SHINING_CRYSTAL_ARROW));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.CHARGED_SHINING_CRYSTAL_ARROW));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.SHINING_CRYSTAL_ORE));
                //micro_vespar_star
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.MICRO_VESPAR_STAR_SPAWN_EGG));
            }).m_257652_());

    /**
     * The builder runs inside the supplier, after BORDER_ZERO_TAB has been created, so getId()
     * returns the main tab's id and withTabsBefore places this tab after it. The empty syringe
     * acts as the icon and is also listed among the contents.
     */
    public static final RegistryObject<CreativeModeTab> BORDER_ZERO_SYRINGE_TAB = CREATIVE_MODE_TABS.register("border_zero_syringe_tab", () -> CreativeModeTab.builder()
            .m_257737_(() -> new ItemStack(ModRegistryChecks.requirePresent(ModItems.EMPTY_SYRINGE)))
            .m_257941_(Component.m_237115_("itemGroup.border_zero_syringe_tab"))
            .withTabsBefore(BORDER_ZERO_TAB.getId())
            .m_257501_((parameters, output) -> {
                // This first group holds the mixtures, the activated agent and the empty syringe;
                // blank lines split the rest into recovery, healing, muscle amplifier and damage
                // blocking syringes, each group in the order shown.
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.LONG_TERM_PURIFIED_MIXTURE));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.QUICK_EFFECT_PURIFIED_MIXTURE));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.EXTRACT_COAGULANT_MIXTURE));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.SPECIAL_ACTIVATED_AGENT));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.EMPTY_SYRINGE));

                // Recovery syringes, listed from simple through special.
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.SIMPLE_RECOVERY_SYRINGE));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.STANDARD_RECOVERY_SYRINGE));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.STRONG_RECOVERY_SYRINGE));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.SPECIAL_RECOVERY_SYRINGE));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.LAST_HEALING_SYRINGE));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.LONG_HEALING_SYRINGE));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.FAST_HEALING_SYRINGE));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.PERSISTENT_HEALING_SYRINGE));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.CONDENSED_HEALING_SYRINGE));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.SPECIAL_HEALING_SYRINGE));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.VIOLENT_HEALING_SYRINGE));

                // The sugar solution syringe leads the muscle amplifier group.
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.SUGAR_SOLUTION_SYRINGE));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.MUSCLE_AMPLIFIER_SYRINGE));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.LONG_MUSCLE_AMPLIFIER_SYRINGE));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.STRONG_MUSCLE_AMPLIFIER_SYRINGE));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.PERSISTENT_MUSCLE_AMPLIFIER_SYRINGE));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.CONDENSED_MUSCLE_AMPLIFIER_SYRINGE));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.PERPETUAL_MUSCLE_AMPLIFIER_SYRINGE));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.VIOLENT_MUSCLE_AMPLIFIER_SYRINGE));

                // Damage blocking syringes close the tab, listed from the base one to violent.
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.DAMAGE_BLOCKING_SYRINGE));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.STRONG_DAMAGE_BLOCKING_SYRINGE));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.CONDENSED_DAMAGE_BLOCKING_SYRINGE));
                output.m_246326_(ModRegistryChecks.requirePresent(ModItems.VIOLENT_DAMAGE_BLOCKING_SYRINGE));
            }).m_257652_());

    /**
     * Call this once with the mod event bus; until the registry fills, BORDER_ZERO_TAB and
     * BORDER_ZERO_SYRINGE_TAB hold no tab.
     */
    public static void register(@NotNull IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
