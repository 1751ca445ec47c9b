// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.stats;

public class Stat<T> {
    private final StatType<T> type;
    private final T value;

    Stat(StatType<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public String toString() {
        return type.getName() + ":" + value;
    }
}
