// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** An object's instance {@link SubscribeEvent} methods, or a Class's static ones. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> consumer);

    /** Returns true when the event was cancelled. */
    boolean post(Event event);

    /** Host part: how many listeners are on this bus. */
    int listenerCount();

    /** Host part: one line per listener ("Owner#method(EventType) PRIORITY"), in registration order. */
    java.util.List<String> listenerNames();
}
