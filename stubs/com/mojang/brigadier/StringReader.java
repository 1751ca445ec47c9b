// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package com.mojang.brigadier;

/** The command text and how far parsing got. */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() { return string; }

    public int getCursor() { return cursor; }

    public void setCursor(int cursor) { this.cursor = cursor; }

    public String getRemaining() { return string.substring(cursor); }
}
