// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/** The game's packet buffer: a netty ByteBuf with the few reads and writes the mod uses. */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public ByteBuf writeByte(int value) { return source.writeByte(value); }

    public short readUnsignedByte() { return source.readUnsignedByte(); }

    public int readableBytes() { return source.readableBytes(); }

    public ByteBuf readBytes(byte[] bytes) { return source.readBytes(bytes); }

    public ByteBuf writeBoolean(boolean value) { return source.writeBoolean(value); }

    public boolean readBoolean() { return source.readBoolean(); }

    public ByteBuf writeFloat(float value) { return source.writeFloat(value); }

    public float readFloat() { return source.readFloat(); }

    public ByteBuf writeLong(long value) { return source.writeLong(value); }

    public long readLong() { return source.readLong(); }

    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & -128) != 0) {
            source.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    /** readVarInt */
    public int m_130242_() {
        int value = 0;
        int shift = 0;
        byte current;
        do {
            current = source.readByte();
            value |= (current & 127) << shift;
            shift += 7;
            if (shift > 35) {
                throw new RuntimeException("VarInt too big");
            }
        } while ((current & 128) == 128);
        return value;
    }

    /** writeEnum: the ordinal as a VarInt */
    public FriendlyByteBuf m_130068_(Enum<?> value) {
        return m_130130_(value.ordinal());
    }

    /** readEnum */
    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        return type.getEnumConstants()[m_130242_()];
    }
}
