/*
 * Loads the mod through TestHost.load() and inspects what registration left behind. It checks
 * registry entry counts, dispenser behaviour for the arrows, network message ids, event listener
 * names, creative tab contents and config-driven enchantment rules. Two tests change global state,
 * the origins loaded flag and config values, and restore it in finally blocks so later tests see
 * the defaults.
 */
package com.mellavel.borderzero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mellavel.borderzero.enchantment.OriginLockingEnchantment;
import com.mellavel.borderzero.event.ForgeRuntimeEvents;
import com.mellavel.borderzero.registry.ModCreativeModeTabs;
import com.mellavel.borderzero.registry.ModEnchantments;
import com.mellavel.borderzero.registry.ModItems;
import com.mellavel.borderzero.registry.ModRegistryChecks;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.StandInLoader;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

/** A1-A3: the mod loads through its main class, its registers, handlers, tabs and config. */
class LoadTest {
    @Test
    void modLoadsWithItsRegistersHandlersAndChannel() {
        StandInLoader loader = TestHost.load();

        assertTrue(loader.mods().get("border_zero") instanceof BorderZero);
        // The mod registers 56 items, 4 mob effects and 2 creative tabs.
        assertEquals(56, loader.registryEntries().get("minecraft:item"));
        assertEquals(4, loader.registryEntries().get("minecraft:mob_effect"));
        assertEquals(2, loader.registryEntries().get("minecraft:creative_mode_tab"));
        assertTrue(BuiltInRegistries.ITEM.containsKey(ResourceLocation.fromNamespaceAndPath("border_zero", "dust_light_blade")));
        // The registry check logs this line once every required entry is found.
        assertTrue(TestHost.loadLog.contains("Verified required Border Zero registry entries for border_zero"));
        assertTrue(DispenserBlock.DISPENSER_REGISTRY.containsKey(ModItems.SHINING_CRYSTAL_ARROW.get()));
        assertTrue(DispenserBlock.DISPENSER_REGISTRY.containsKey(ModItems.CHARGED_SHINING_CRYSTAL_ARROW.get()));

        SimpleChannel channel = NetworkRegistry.CHANNELS.get(ResourceLocation.fromNamespaceAndPath("border_zero", "main"));
        // The main channel holds five messages with ids 0 to 4, in registration order.
        assertEquals(List.of(0, 1, 2, 3, 4), channel.messages().stream().map(SimpleChannel.Message::id).toList());

        // Listener names take the form Class#method, so a name prefix shows which handler class
        // and method were subscribed.
        List<String> forgeHandlers = loader.forgeBus().listenerNames();
        assertTrue(forgeHandlers.stream().anyMatch(name -> name.startsWith("EffectClearCommandRemoval#")));
        assertTrue(forgeHandlers.stream().anyMatch(name -> name.startsWith("ClientShieldMobEffectBlocker#")));
        assertTrue(loader.modBus().listenerNames().stream().anyMatch(name -> name.startsWith("Config#onLoad")));
    }

    @Test
    void originsHandlersRegisterOnlyWithOrigins() {
        TestHost.load();
        // 24 distinct handler classes register without Origins and 27 with it. The three named
        // classes are among the extras.
        assertEquals(24, handlerClasses(false).size());
        List<String> withOrigins = handlerClasses(true);
        assertEquals(27, withOrigins.size());
        assertTrue(withOrigins.containsAll(List.of("NorthernStarFlightBridgeHandler", "LyraPrototypeShieldHandler", "NanoMachineOriginHandler")));
    }

    /**
     * Registers all runtime handlers on a fresh bus with origins flagged loaded or not, then
     * resets the flag to false in finally. Each listener name is cut at '#' and duplicates are
     * dropped, so a class with several listeners counts once.
     */
    private static List<String> handlerClasses(boolean origins) {
        IEventBus bus = new EventBus("test");
        ModList.get().setLoaded("origins", origins);
        try {
            ForgeRuntimeEvents.register(bus);
        } finally {
            ModList.get().setLoaded("origins", false);
        }
        return bus.listenerNames().stream().map(name -> name.substring(0, name.indexOf('#'))).distinct().collect(Collectors.toList());
    }

    @Test
    void creativeTabsListTheirItemsInOrder() {
        TestHost.load();
        CreativeModeTab main = ModCreativeModeTabs.BORDER_ZERO_TAB.get();
        // The tab contents are built from display parameters before they are read. The main tab
        // lists 22 items, from the eye of tuner to the spawn egg.
        main.m_269498_(new CreativeModeTab.ItemDisplayParameters(false));
        List<Item> items = main.m_260957_().stream().map(ItemStack::m_41720_).toList();
        assertEquals(22, items.size());
        assertEquals(ModItems.EYE_OF_TUNER.get(), items.get(0));
        assertEquals(ModItems.MICRO_VESPAR_STAR_SPAWN_EGG.get(), items.get(21));

        CreativeModeTab syringes = ModCreativeModeTabs.BORDER_ZERO_SYRINGE_TAB.get();
        // The syringe tab shows the empty syringe as its icon, lists the long-term purified
        // mixture first and is ordered right after the main tab.
        syringes.m_269498_(new CreativeModeTab.ItemDisplayParameters(false));
        assertEquals(ModItems.EMPTY_SYRINGE.get(), syringes.m_40787_().m_41720_());
        assertEquals(ModItems.LONG_TERM_PURIFIED_MIXTURE.get(), syringes.m_260957_().iterator().next().m_41720_());
        assertEquals(List.of(ModCreativeModeTabs.BORDER_ZERO_TAB.getId()), syringes.getTabsBefore());
    }

    @Test
    void requirePresentNamesTheAbsentId() {
        TestHost.load();
        // A fresh DeferredRegister entry is never registered on any bus, so requirePresent throws.
        // Its message names the full id border_zero:absent_item.
        RegistryObject<Item> absent = DeferredRegister.create(ForgeRegistries.ITEMS, "border_zero")
                .register("absent_item", () -> new Item(new Item.Properties()));
        IllegalStateException exception = assertThrows(IllegalStateException.class, () -> ModRegistryChecks.requirePresent(absent));
        assertTrue(exception.getMessage().contains("border_zero:absent_item"));
    }

    @Test
    void configIsLoadedFromItsSpecAndRead() {
        StandInLoader loader = TestHost.load();
        OriginLockingEnchantment enchantment = (OriginLockingEnchantment) ModEnchantments.ORIGIN_LOCKING.get();
        ItemStack stack = new ItemStack(ModItems.DUST_LIGHT_BLADE.get());
        // By default the enchantment is treasure only and unavailable at the table. Changing both
        // config values flips both answers on the same instance, so the values are read at call
        // time. The finally block puts the defaults back.
        assertTrue(enchantment.m_6591_());
        assertFalse(enchantment.canApplyAtEnchantingTable(stack));
        try {
            loader.setConfig("originLockingTreasureOnly", false);
            loader.setConfig("originLockingEnchantingTable", true);
            assertFalse(enchantment.m_6591_());
            assertTrue(enchantment.canApplyAtEnchantingTable(stack));
        } finally {
            loader.setConfig("originLockingTreasureOnly", true);
            loader.setConfig("originLockingEnchantingTable", false);
        }
    }
}
