// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.util;

import java.util.function.Supplier;

/** A value made by the supplier on the first get. */
public class LazyLoadedValue<T> {
    private Supplier<T> factory;
    private T value;

    public LazyLoadedValue(Supplier<T> factory) {
        this.factory = factory;
    }

    /** get */
    public T m_13971_() {
        Supplier<T> supplier = factory;
        if (supplier != null) {
            value = supplier.get();
            factory = null;
        }
        return value;
    }
}
