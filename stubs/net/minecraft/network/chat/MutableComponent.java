// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<ChatFormatting> formats = new ArrayList<>();
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** The translation key, or null for a literal. */
    public String getKey() { return key; }

    /** The translation arguments (empty for a literal). */
    public Object[] getArgs() { return args.clone(); }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting format) {
        formats.add(format);
        return this;
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text, key, args);
        copy.formats.addAll(formats);
        for (Component sibling : siblings) {
            copy.siblings.add(sibling.m_6881_());
        }
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(key != null ? key : text);
        for (Component sibling : siblings) {
            builder.append(sibling.getString());
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return (key != null ? "translation{key='" + key + "', args=" + Arrays.toString(args) + "}" : "literal{" + text + "}")
                + (formats.isEmpty() ? "" : formats.toString()) + (siblings.isEmpty() ? "" : siblings.toString());
    }
}
