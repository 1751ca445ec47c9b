// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.network.chat;

/** A chat text: literal or translatable, with formats and appended siblings. */
public interface Component {
    /** The plain text: literal text, or the translation key (no language is loaded), then the siblings. */
    String getString();

    /** copy: a separate component with the same text, formats and siblings */
    MutableComponent m_6881_();

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    /** translatable with arguments */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
