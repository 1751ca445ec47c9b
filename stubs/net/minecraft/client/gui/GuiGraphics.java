// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Keeps what is drawn, in order, so a run can read it. */
public class GuiGraphics {
    public final List<Fill> fills = new ArrayList<>();
    public final List<DrawnString> strings = new ArrayList<>();
    public final List<Blit> blits = new ArrayList<>();

    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    public record DrawnString(String text, int x, int y, int color, boolean shadow) {
    }

    public record Blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1, y1, x2, y2, color));
    }

    /** drawString */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        strings.add(new DrawnString(text, x, y, color, shadow));
        return x + 6 * text.length();
    }

    /** drawString */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, textOf(text), x, y, color, shadow);
    }

    /** blit */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        blits.add(new Blit(texture, x, y, u, v, width, height, textureWidth, textureHeight));
    }

    static String textOf(Component text) {
        return text == null ? "" : text.getString();
    }
}
