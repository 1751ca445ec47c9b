// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * One registry kind: entries by id in registration order. The host's store (BuiltInRegistries)
 * holds one per kind; Forge's registers write into the same instances.
 */
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<ResourceLocation, Holder.Reference<T>> referencesById = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> referencesByValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** The key naming this registry. */
    public ResourceKey<? extends Registry<T>> key() { return key; }

    /** Adds an entry; an id or a value registered twice is refused. Returns the value. */
    public synchronized <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration of " + id + " in " + key.m_135782_());
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Value registered twice in " + key.m_135782_() + ": " + id + " and " + byValue.get(value));
        }
        byId.put(id, value);
        byValue.put(value, id);
        ResourceKey<T> entryKey = ResourceKey.m_135785_(key, id);
        Holder.Reference<T> reference = referencesByValue.get(value);
        if (reference == null) {
            reference = referencesById.get(id);
        }
        if (reference == null) {
            reference = new Holder.Reference<>(entryKey, value);
        }
        reference.bind(entryKey, value);
        referencesById.put(id, reference);
        referencesByValue.put(value, reference);
        return value;
    }

    /** The entry with this id, or null. */
    public T get(ResourceLocation id) { return byId.get(id); }

    /** The id of a registered value, or null. */
    public ResourceLocation getKey(T value) { return byValue.get(value); }

    /** get (SRG name of get) */
    public T m_7745_(ResourceLocation id) { return get(id); }

    /** getKey (SRG name of getKey) */
    public ResourceLocation m_7981_(T value) { return getKey(value); }

    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    /** Read-only view of all entries, in registration order. */
    public Map<ResourceLocation, T> entries() { return Collections.unmodifiableMap(byId); }

    @Override
    public Iterator<T> iterator() { return entries().values().iterator(); }

    /** The one holder of a value; unbound until the value is registered (an intrusive holder). */
    public synchronized Holder.Reference<T> holder(T value) {
        return referencesByValue.computeIfAbsent(value, v -> new Holder.Reference<>(null, v));
    }

    /** wrapAsHolder: the entry's reference, or a direct holder for an unregistered value */
    public Holder<T> m_263177_(T value) {
        return byValue.containsKey(value) ? holder(value) : Holder.m_205709_(value);
    }

    /** getHolderOrThrow: the reference of the key; its value stays null until an entry is registered under that id */
    public synchronized Holder.Reference<T> m_246971_(ResourceKey<T> entryKey) {
        return referencesById.computeIfAbsent(entryKey.m_135782_(), id -> new Holder.Reference<>(entryKey, null));
    }

    @Override
    public String toString() { return "Registry[" + key.m_135782_() + "]"; }
}
