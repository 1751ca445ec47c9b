package com.mellavel.borderzero.registry;

import com.mellavel.borderzero.event.ForgeRuntimeEvents;
import com.mellavel.borderzero.event.ModBusEvents;

import net.minecraftforge.eventbus.api.IEventBus;

import org.jetbrains.annotations.NotNull;

/**
 * Central registration point for the event classes.
 */
public class ModEvents {

    /** Register event handlers that listen on the Forge event bus. */
    public static void registerForgeEvents(@NotNull IEventBus forgeEventBus) {
        // This only delegates. The handler class decides what it subscribes to.
        ForgeRuntimeEvents.register(forgeEventBus);
    }

    /** Register event handlers that listen on the Mod event bus. */
    public static void registerModBusEvents(@NotNull IEventBus modEventBus) {
        // Takes the mod bus, while the method above takes the Forge bus; passing the wrong one
        // attaches handlers to the wrong bus.
        ModBusEvents.register(modEventBus);
    }
}
