// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package com.mojang.serialization;

/** Only a type here: the host never encodes or decodes with it. */
public interface Codec<A> {
}
