// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long value;

    public LongTag(long value) { this.value = value; }

    @Override
    public byte m_7060_() { return 4; }

    @Override
    public LongTag m_6426_() { return this; }

    @Override
    public void write(DataOutput output) throws IOException { output.writeLong(value); }

    @Override
    public Number getAsNumber() { return value; }

    @Override
    public String toString() { return value + "L"; }
}
