// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraftforge.registries;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.IEventBus;

/** Host part: fires one RegisterEvent per registry (attributes, blocks, items, then the rest) on the buses. */
public final class RegistryEvents {
    private RegistryEvents() {
    }

    /** Posts the register events on each bus in turn; returns the entries added per registry id. */
    public static Map<String, Integer> fire(List<IEventBus> buses) {
        List<ResourceKey<? extends Registry<?>>> keys = new ArrayList<>();
        keys.add(Registries.ATTRIBUTE);
        keys.add(Registries.BLOCK);
        keys.add(Registries.ITEM);
        for (Field field : BuiltInRegistries.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && Registry.class.isAssignableFrom(field.getType())) {
                try {
                    ResourceKey<? extends Registry<?>> key = ((Registry<?>) field.get(null)).key();
                    if (!keys.contains(key)) {
                        keys.add(key);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (ResourceKey<? extends Registry<?>> key : keys) {
            int added = 0;
            for (IEventBus bus : buses) {
                RegisterEvent event = new RegisterEvent(key, ForgeRegistries.byKey(cast(key)));
                bus.post(event);
                added += event.registeredCount();
            }
            counts.put(key.m_135782_().toString(), added);
        }
        return counts;
    }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<? extends Registry<T>> cast(ResourceKey<?> key) {
        return (ResourceKey<? extends Registry<T>>) key;
    }
}
