// Stand-in for Minecraft's EntityArgumentType (class_2186), for players only: a player name, @s, @p or @a, resolved
// against the server's players when the command reads it.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class class_2186 implements ArgumentType<String> {
    private final boolean single;

    private class_2186(boolean single) {
        this.single = single;
    }

    /** players(): any number of players. */
    public static class_2186 method_9308() {
        return new class_2186(false);
    }

    /** player(): exactly one player. */
    public static class_2186 method_9305() {
        return new class_2186(true);
    }

    /** Reads the selector text; it is resolved only when the command runs. */
    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        boolean selector = reader.canRead() && reader.peek() == '@';
        if (selector) {
            reader.skip();
        }
        String name = reader.readUnquotedString();
        if (selector && !List.of("s", "p", "a").contains(name)) {
            throw error("Unknown selector type '@" + name + "'");
        }
        if (selector && single && name.equals("a")) {
            throw error("Only one player is allowed, but the provided selector allows more than one");
        }
        return selector ? "@" + name : name;
    }

    /** getPlayers: @s the executor, @p the nearest to it, @a all, else the player named so. */
    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        class_1297 executor = source.method_9228();
        List<class_3222> online = source.method_9225().method_8503().method_3760().players();
        String selector = context.getArgument(name, String.class);
        List<class_3222> found = switch (selector) {
            case "@s" -> executor instanceof class_3222 self ? List.of(self) : List.of();
            case "@a" -> online;
            case "@p" -> online.stream()
                    .min(Comparator.comparingDouble(player -> executor == null ? 0 : player.method_5707(executor.method_19538())))
                    .stream().toList();
            default -> online.stream().filter(player -> player.method_5477().getString().equalsIgnoreCase(selector)).toList();
        };
        if (found.isEmpty()) {
            throw error("No player was found");
        }
        return List.copyOf(found);
    }

    /** getPlayer: the first player getPlayers finds. */
    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        return method_9312(context, name).iterator().next();
    }

    private static CommandSyntaxException error(String message) {
        return new SimpleCommandExceptionType(() -> message).create();
    }
}
