// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of tags of one type; adding a tag of another type is refused (add answers false). */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    @Override
    public byte m_7060_() { return 9; }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        copy.type = type;
        for (Tag tag : list) {
            copy.list.add(tag.m_6426_());
        }
        return copy;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeByte(list.isEmpty() ? 0 : type);
        output.writeInt(list.size());
        for (Tag tag : list) {
            tag.write(output);
        }
    }

    static ListTag readPayload(DataInput input, int depth) throws IOException {
        byte elementType = input.readByte();
        int size = input.readInt();
        ListTag tag = new ListTag();
        tag.type = elementType;
        for (int i = 0; i < size; i++) {
            tag.list.add(Tag.read(elementType, input, depth + 1));
        }
        return tag;
    }

    /** Type id of the elements (0 while empty). */
    public byte getElementType() { return type; }

    private boolean accepts(Tag tag) {
        if (tag.m_7060_() == 0) {
            return false;
        }
        if (type == 0 || list.isEmpty()) {
            type = tag.m_7060_();
            return true;
        }
        return type == tag.m_7060_();
    }

    /** getCompound */
    public CompoundTag m_128728_(int index) {
        if (index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag compound) {
            return compound;
        }
        return new CompoundTag();
    }

    @Override
    public Tag get(int index) { return list.get(index); }

    @Override
    public int size() { return list.size(); }

    /**
     * Answers false on a type mismatch, while in the game add(tag) runs through add(int, tag) and
     * throws UnsupportedOperationException.
     */
    @Override
    public boolean add(Tag tag) {
        if (!accepts(tag)) {
            return false;
        }
        list.add(tag);
        return true;
    }

    @Override
    public void add(int index, Tag tag) {
        if (!accepts(tag)) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
        }
        list.add(index, tag);
    }

    @Override
    public Tag set(int index, Tag tag) {
        if (list.size() == 1) {
            type = tag.m_7060_();
        } else if (type != tag.m_7060_()) {
            throw new UnsupportedOperationException("Trying to set tag of type " + tag.m_7060_() + " in list of " + type);
        }
        return list.set(index, tag);
    }

    /**
     * Keeps the old element type after the last removal, so getElementType does not answer 0 here,
     * unlike the game, which resets it; write and accepts test isEmpty instead.
     */
    @Override
    public Tag remove(int index) { return list.remove(index); }

    @Override
    public boolean equals(Object other) { return other instanceof ListTag tag && tag.list.equals(list); }

    @Override
    public int hashCode() { return list.hashCode(); }

    @Override
    public String toString() { return list.toString(); }
}
