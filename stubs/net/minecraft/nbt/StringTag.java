// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag {
    private final String value;

    public StringTag(String value) { this.value = value; }

    public String getAsString() { return value; }

    @Override
    public byte m_7060_() { return 8; }

    @Override
    public StringTag m_6426_() { return this; }

    @Override
    public void write(DataOutput output) throws IOException { output.writeUTF(value); }

    @Override
    public boolean equals(Object other) { return other instanceof StringTag tag && tag.value.equals(value); }

    @Override
    public int hashCode() { return value.hashCode(); }

    @Override
    public String toString() { return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }
}
