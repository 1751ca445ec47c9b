// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** One NBT value; ids as in the game: 1 byte .. 12 long array, 9 list, 10 compound. */
public interface Tag {
    /** Type id. */
    byte m_7060_();

    /** Deep copy. */
    Tag m_6426_();

    /** Writes the payload (no type byte, no name). */
    void write(DataOutput output) throws IOException;

    /** Reads a payload of the given type. */
    static Tag read(byte type, DataInput input, int depth) throws IOException {
        if (depth > 512) {
            throw new IOException("NBT tree too deep");
        }
        switch (type) {
            case 1: return new ByteTag(input.readByte());
            case 2: return new ShortTag(input.readShort());
            case 3: return new IntTag(input.readInt());
            case 4: return new LongTag(input.readLong());
            case 5: return new FloatTag(input.readFloat());
            case 6: return new DoubleTag(input.readDouble());
            case 7: {
                byte[] data = new byte[input.readInt()];
                input.readFully(data);
                return new ByteArrayTag(data);
            }
            case 8: return new StringTag(input.readUTF());
            case 9: return ListTag.readPayload(input, depth);
            case 10: return CompoundTag.readPayload(input, depth);
            case 11: {
                int[] data = new int[input.readInt()];
                for (int i = 0; i < data.length; i++) {
                    data[i] = input.readInt();
                }
                return new IntArrayTag(data);
            }
            case 12: {
                long[] data = new long[input.readInt()];
                for (int i = 0; i < data.length; i++) {
                    data[i] = input.readLong();
                }
                return new LongArrayTag(data);
            }
            default: throw new IOException("Unknown NBT tag type " + type);
        }
    }
}
