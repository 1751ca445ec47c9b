// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    /** width: no glyphs in the stand-in, 6 px a character. */
    public int m_92852_(Component text) {
        return 6 * GuiGraphics.textOf(text).length();
    }
}
