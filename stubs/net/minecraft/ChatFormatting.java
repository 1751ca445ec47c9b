// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft;

/** The text formats the mod uses, with their legacy codes and colours. */
public enum ChatFormatting {
    DARK_GRAY('8', 0x555555),
    GRAY('7', 0xAAAAAA),
    AQUA('b', 0x55FFFF),
    RED('c', 0xFF5555),
    LIGHT_PURPLE('d', 0xFF55FF),
    YELLOW('e', 0xFFFF55);

    private final char code;
    private final Integer color;

    ChatFormatting(char code, Integer color) {
        this.code = code;
        this.color = color;
    }

    @Override
    public String toString() { return "\u00a7" + code; }
}
