/*
 * Registers the mod's entity event handlers on the supplied event bus by passing it to
 * ModEntityEvents.
 */
package com.mellavel.borderzero.event;

import com.mellavel.borderzero.event.entity.ModEntityEvents;

import net.minecraftforge.eventbus.api.IEventBus;

import org.jetbrains.annotations.NotNull;

public class ModBusEvents {
    public static void register(@NotNull IEventBus bus) {
        ModEntityEvents.register(bus);
    }
}
