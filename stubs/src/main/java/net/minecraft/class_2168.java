// Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command, where, and with which permission level.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class class_2168 {
    private final class_1297 entity;
    private final class_3218 world;
    private final int level;
    private final List<class_2561> feedback = new ArrayList<>();

    public class_2168(class_1297 entity, class_3218 world, int level) {
        this.entity = entity;
        this.world = world;
        this.level = level;
    }

    public class_1297 method_9228() {
        return entity;
    }

    public class_3218 method_9225() {
        return world;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    /** sendFeedback: the text is kept in feedback(). */
    public void method_9226(Supplier<class_2561> feedbackSupplier, boolean broadcastToOps) {
        feedback.add(feedbackSupplier.get());
    }

    /** Stand-in only: every feedback text sent to this source, in order. */
    public List<class_2561> feedback() {
        return feedback;
    }

    /** getPlayerOrThrow: a source without a player is refused. */
    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 player) {
            return player;
        }
        throw new SimpleCommandExceptionType(class_2561.method_43471("permissions.requires.player")).create();
    }
}
