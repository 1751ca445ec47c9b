// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.network.syncher;

/** The kind of a synced value (a type marker here; nothing is sent). */
public interface EntityDataSerializer<T> {
}
