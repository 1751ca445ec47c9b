// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte value;

    public ByteTag(byte value) { this.value = value; }

    @Override
    public byte m_7060_() { return 1; }

    @Override
    public ByteTag m_6426_() { return this; }

    @Override
    public void write(DataOutput output) throws IOException { output.writeByte(value); }

    @Override
    public Number getAsNumber() { return value; }

    @Override
    public String toString() { return value + "b"; }
}
