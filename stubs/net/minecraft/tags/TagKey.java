// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A named tag of a registry; its members are entry ids, kept with the (interned) key. */
public final class TagKey<T> {
    private static final Map<String, TagKey<?>> VALUES = new ConcurrentHashMap<>();

    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;
    private final Set<ResourceLocation> members = ConcurrentHashMap.newKeySet();

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    /** create */
    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return (TagKey<T>) VALUES.computeIfAbsent(registry.m_135782_() + " / " + location, name -> new TagKey<>(registry, location));
    }

    /** Whether the entry with this id is in the tag. */
    public boolean contains(ResourceLocation id) { return id != null && members.contains(id); }

    /** Puts entries (ids "namespace:path", or a bare path for minecraft) into the tag. */
    public TagKey<T> add(String... ids) {
        for (String id : ids) {
            members.add(new ResourceLocation(id));
        }
        return this;
    }

    @Override
    public String toString() { return "TagKey[" + registry.m_135782_() + " / " + location + "]"; }
}
