// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.network.protocol;

/** A packet for listeners of type T; here only plain data, nothing goes over a socket. */
public interface Packet<T> {
}
