// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type {
        KEYSYM
    }
}
