// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class ByteArrayTag implements Tag {
    private final byte[] data;

    public ByteArrayTag(byte[] data) { this.data = data; }

    @Override
    public byte m_7060_() { return 7; }

    @Override
    public ByteArrayTag m_6426_() { return new ByteArrayTag(data.clone()); }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeInt(data.length);
        for (byte value : data) {
            output.writeByte(value);
        }
    }

    @Override
    public boolean equals(Object other) { return other instanceof ByteArrayTag tag && Arrays.equals(tag.data, data); }

    @Override
    public int hashCode() { return Arrays.hashCode(data); }

    @Override
    public String toString() { return Arrays.toString(data); }
}
