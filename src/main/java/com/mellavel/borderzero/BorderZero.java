/*
 * Joins the mod to the loader while it is being constructed and finishes setup later, in the
 * common setup phase. The constructor hands the mod event bus to each deferred register, adds the
 * mod-bus and Forge-bus handlers, hooks commonSetup and registers the common spec from Config.
 * commonSetup then sets up the network channel and queues the dispenser behaviours and the
 * registry check as one task on the main thread. The registers have to be attached here, before
 * the loader fires its registry events, or their entries are never created.
 */
package com.mellavel.borderzero;

import com.mellavel.borderzero.network.ModNetworking;
import com.mellavel.borderzero.registry.ModBlocks;
import com.mellavel.borderzero.registry.ModCreativeModeTabs;
import com.mellavel.borderzero.registry.ModDispenserBehaviors;
import com.mellavel.borderzero.registry.ModEffects;
import com.mellavel.borderzero.registry.ModEnchantments;
import com.mellavel.borderzero.registry.ModEntities;
import com.mellavel.borderzero.registry.ModEvents;
import com.mellavel.borderzero.registry.ModItems;
import com.mellavel.borderzero.registry.ModMenuTypes;
import com.mellavel.borderzero.registry.ModParticles;
import com.mellavel.borderzero.registry.ModRegistryChecks;
import com.mellavel.borderzero.registry.ModSoundEvents;
import com.mellavel.borderzero.registry.ModStructurePieceTypes;
import com.mellavel.borderzero.registry.ModStructureTypes;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.jetbrains.annotations.NotNull;

/**
 * The mod's entry point: joins every register, the event handlers, the config and the network
 * channel to the loader.
 */
@Mod(BorderZero.MOD_ID)
public class BorderZero {
    public static final String MOD_ID = "border_zero";

    public BorderZero() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Each call only attaches a deferred register to the bus; the entries themselves are
        // created later, when the bus fires the registry events.
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModEntities.register(modEventBus);
        ModEffects.register(modEventBus);
        ModEnchantments.register(modEventBus);
        ModSoundEvents.register(modEventBus);
        ModParticles.register(modEventBus);
        ModMenuTypes.register(modEventBus);
        ModStructureTypes.register(modEventBus);
        ModStructurePieceTypes.register(modEventBus);
        ModCreativeModeTabs.register(modEventBus);

        ModEvents.registerModBusEvents(modEventBus);
        ModEvents.registerForgeEvents(MinecraftForge.EVENT_BUS);
        // commonSetup runs after the registry events, so the code it calls can look up the
        // registered items and blocks.
        modEventBus.addListener(this::commonSetup);

        // The values of Config.SPEC reach Config's static fields only when the loader fires the
        // config load event for it.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    private void commonSetup(@NotNull FMLCommonSetupEvent event) {
        // The channel is registered directly on the setup thread, outside the queued task.
        ModNetworking.register();
        // enqueueWork runs the lambda on the main thread after the parallel setup step, where
        // shared game tables such as the dispenser registry can be changed.
        event.enqueueWork(() -> {
            ModDispenserBehaviors.register();
            // The check runs after the dispenser behaviours, inside the same queued task.
            ModRegistryChecks.verifyRequiredEntries();
        });
    }
}
