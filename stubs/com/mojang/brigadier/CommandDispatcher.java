// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.LiteralCommandNode;

/** A tree of literal commands; parsing walks the words that the source may use. */
public class CommandDispatcher<S> {
    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", source -> true, null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        return root.getChild(built.getLiteral());
    }

    /** Follows the words of the command from the root as far as nodes match and allow the source. */
    public ParseResults<S> parse(String command, S source) {
        StringReader reader = new StringReader(command);
        CommandContextBuilder<S> context = new CommandContextBuilder<>(source);
        LiteralCommandNode<S> node = root;
        int cursor = 0;
        while (cursor < command.length()) {
            while (cursor < command.length() && command.charAt(cursor) == ' ') {
                cursor++;
            }
            int end = command.indexOf(' ', cursor);
            if (end < 0) {
                end = command.length();
            }
            LiteralCommandNode<S> child = node.getChild(command.substring(cursor, end));
            if (child == null || !child.canUse(source)) {
                break;
            }
            node = child;
            context.withCommand(child.getCommand());
            cursor = end;
            reader.setCursor(cursor);
        }
        return new ParseResults<>(context, reader);
    }

    /** Runs a parsed command; left-over text or a node without a command is an error. */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        if (!reader.getRemaining().isBlank()) {
            throw new CommandSyntaxException("Unknown or incorrect command: " + reader.getString()
                    + " <--[HERE] at position " + reader.getCursor());
        }
        Command<S> command = parse.getContext().getCommand();
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + reader.getString());
        }
        return command.run(parse.getContext().build(reader.getString()));
    }

    public LiteralCommandNode<S> getRoot() {
        return root;
    }
}
