// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
