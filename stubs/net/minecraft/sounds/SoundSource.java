// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS,
    HOSTILE,
    NEUTRAL,
    PLAYERS
}
