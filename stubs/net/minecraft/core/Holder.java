// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

/** A value, possibly known by its registry key. */
public interface Holder<T> {
    /** value */
    T m_203334_();

    /** unwrapKey */
    Optional<ResourceKey<T>> m_203543_();

    /** direct: a holder of a value with no registry key */
    static <T> Holder<T> m_205709_(T value) {
        return new Direct<>(value);
    }

    class Direct<T> implements Holder<T> {
        private final T value;

        Direct(T value) { this.value = value; }

        @Override
        public T m_203334_() { return value; }

        @Override
        public Optional<ResourceKey<T>> m_203543_() { return Optional.empty(); }

        @Override
        public String toString() { return "Direct{" + value + "}"; }
    }

    /** A registry entry's holder; key and value are bound when the entry is registered. */
    class Reference<T> implements Holder<T> {
        private ResourceKey<T> key;
        private T value;

        Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        void bind(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        /** key */
        public ResourceKey<T> m_205785_() { return key; }

        @Override
        public T m_203334_() { return value; }

        @Override
        public Optional<ResourceKey<T>> m_203543_() { return Optional.ofNullable(key); }

        @Override
        public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
