// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.network.protocol.game;

/** The client side of the game protocol (a type only). */
public interface ClientGamePacketListener {
}
