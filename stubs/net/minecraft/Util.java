// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft;

import java.util.function.Consumer;

public class Util {
    /** make: runs the consumer on the object and returns it */
    public static <T> T m_137469_(T object, Consumer<? super T> consumer) {
        consumer.accept(object);
        return object;
    }

    /** getMillis: a monotonic clock in milliseconds */
    public static long m_137550_() {
        return System.nanoTime() / 1000000L;
    }
}
