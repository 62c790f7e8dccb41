// Stand-in for Brigadier's CommandDispatcher: registered literal trees, and execute() that walks the input word by word
// through the nodes the source may use (literals before arguments) and runs the command of the node it ends on.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN = new SimpleCommandExceptionType(() -> "Unknown or incomplete command");

    private final CommandNode<S> root = new CommandNode<>(null, source -> true) {
        @Override
        public String getName() {
            return "";
        }

        @Override
        public boolean matches(StringReader reader, Map<String, Object> arguments) {
            return true;
        }
    };

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ' || !reader.canRead(2)) {
                    throw UNKNOWN.create();
                }
                reader.skip();
            }
            node = next(node, reader, source, arguments);
        }
        if (node.getCommand() == null) {
            throw UNKNOWN.create();
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** A child the source may not use is skipped as if it did not exist; an argument's own error wins over "unknown". */
    private CommandNode<S> next(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        List<CommandNode<S>> children = new ArrayList<>(node.getChildren());
        children.sort(Comparator.comparing(child -> !(child instanceof LiteralCommandNode)));
        CommandSyntaxException argumentError = null;
        for (CommandNode<S> child : children) {
            if (!child.canUse(source)) {
                continue;
            }
            reader.setCursor(start);
            try {
                if (child.matches(reader, arguments) && (!reader.canRead() || reader.peek() == ' ')) {
                    return child;
                }
            } catch (CommandSyntaxException exception) {
                argumentError = exception;
            }
        }
        throw argumentError != null ? argumentError : UNKNOWN.create();
    }
}
