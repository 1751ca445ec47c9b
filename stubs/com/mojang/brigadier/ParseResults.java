// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContextBuilder;

/** What parsing a command string found: the source, the command reached, and the text left over. */
public class ParseResults<S> {
    private final CommandContextBuilder<S> context;
    private final StringReader reader;

    public ParseResults(CommandContextBuilder<S> context, StringReader reader) {
        this.context = context;
        this.reader = reader;
    }

    public CommandContextBuilder<S> getContext() { return context; }

    public StringReader getReader() { return reader; }
}
