// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/** A registry entry by id: present once the register event put a value under it. */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ForgeRegistry<? super T> registry;

    RegistryObject(ResourceLocation name, ForgeRegistry<? super T> registry) {
        this.name = name;
        this.registry = registry;
    }

    @SuppressWarnings("unchecked")
    private T value() {
        return (T) registry.getValue(name);
    }

    /** The value; throws when nothing is registered under the id yet. */
    @Override
    public T get() {
        return Objects.requireNonNull(value(), () -> "Registry Object not present: " + name);
    }

    public ResourceLocation getId() {
        return name;
    }

    public boolean isPresent() {
        return value() != null;
    }

    public T orElse(T other) {
        T value = value();
        return value != null ? value : other;
    }

    @Override
    public String toString() {
        return "RegistryObject[" + name + "]";
    }
}
