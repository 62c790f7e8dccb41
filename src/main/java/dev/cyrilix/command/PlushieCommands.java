/*
 * Builds the /plushie Brigadier tree and runs each subcommand against player inventories, the
 * plushie the sender targets, the per-owner trust store, and the config and cache singletons.
 * register attaches every branch to the dispatcher. Each handler reads its arguments from the
 * context, acts, sends translated feedback and returns a count that Brigadier gives back as the
 * command result. Permission checks sit on literals through requires, so a sender without the
 * level gets a parse error rather than a refusal. The trust branch has no requires, and every
 * trust handler keys the store by the sender's own UUID.
 */
package dev.cyrilix.command;

import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import dev.cyrilix.bridge.CobblemonBridgeImpl;
import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.config.PlushiesConfig;
import dev.cyrilix.entity.PlushieEntity;
import dev.cyrilix.item.PlushieSpawnEggItem;
import dev.cyrilix.network.ModNetworking;
import dev.cyrilix.util.FormRegistry;
import dev.cyrilix.util.PlushieCommandTargets;
import dev.cyrilix.util.PlushiePermissions;
import dev.cyrilix.util.PlushieStacks;
import dev.cyrilix.util.PlushieTools;
import dev.cyrilix.util.PlushieTrustStore;
import dev.cyrilix.util.SpeciesRegistry;
import dev.cyrilix.util.VariantResolver;

import java.util.Collection;
import java.util.List;
import java.util.function.IntFunction;
import java.util.stream.Collectors;

import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

/**
 * The /plushie command tree. Feedback and errors are translation keys under
 * commands.cobblemon-plushies.
 */
public final class PlushieCommands {
    /**
     * Every key this class sends is built by appending a suffix to this prefix, e.g. KEY +
     * "give.success".
     */
    private static final String KEY = "commands.cobblemon-plushies.";
    /**
     * Errors with a fixed message are built once here. Errors that carry an argument, such as
     * invalid_species or trust.not_trusted, are created per call instead.
     */
    private static final SimpleCommandExceptionType NO_PLUSHIE = new SimpleCommandExceptionType(class_2561.method_43471(KEY + "offset.no_plushie"));
    private static final SimpleCommandExceptionType TRUST_SELF = new SimpleCommandExceptionType(class_2561.method_43471(KEY + "trust.self"));

    private PlushieCommands() {
    }

    /**
     * The signature fits the command registration callback, so CyriLixServerInit passes it as a
     * method reference. The registry access and environment are not used.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        // give and egg come from one builder and differ only in the stack created. tool takes its
        // targets before the kind, so its syntax is tool <targets> rotate|inspect [amount].
        dispatcher.register(literal("plushie")
                .then(give("give", false))
                .then(give("egg", true))
                .then(literal("tool").requires(PlushiePermissions::canUseAdminCommands)
                        .then(argument("targets", class_2186.method_9308())
                                .then(tool("rotate", PlushieTools::createRotateTool))
                                .then(tool("inspect", PlushieTools::createInspectTool))))
                .then(literal("list").requires(PlushiePermissions::canListSpecies)
                        .executes(PlushieCommands::listSpecies)
                        .then(argument("species", StringArgumentType.word())
                                .executes(PlushieCommands::listForms)))
                // The admin offset is clamped to -2..2 by the entity; the argument only bounds typos.
                .then(literal("offset").requires(PlushiePermissions::canUseOffsetCommands)
                        .then(argument("value", FloatArgumentType.floatArg(-10.0F, 10.0F))
                                .executes(PlushieCommands::offset)))
                // Any player manages the trust list of the plushies they own.
                .then(literal("trust")
                        .then(literal("add").then(argument("player", class_2186.method_9305())
                                .executes(PlushieCommands::trustAdd)))
                        // A stored name, so players who are offline can be removed too.
                        .then(literal("remove").then(argument("player", StringArgumentType.word())
                                .executes(PlushieCommands::trustRemove)))
                        .then(literal("clear").executes(PlushieCommands::trustClear))
                        .then(literal("list").executes(PlushieCommands::trustList)))
                .then(literal("reload").requires(PlushiePermissions::canUseAdminCommands)
                        .executes(PlushieCommands::reload)));
    }

    /**
     * These helpers fix the source type to class_2168, so the chained builders type-check without
     * explicit type arguments.
     */
    private static LiteralArgumentBuilder<class_2168> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    private static <T> RequiredArgumentBuilder<class_2168, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /**
     * The specification is the rest of the line; its parse error reaches the sender as the
     * command's error.
     */
    private static LiteralArgumentBuilder<class_2168> give(String name, boolean egg) {
        // Both variants need the admin check and a targets selector before the specification. The
        // egg flag is captured into the executor lambda.
        return literal(name).requires(PlushiePermissions::canUseAdminCommands)
                .then(argument("targets", class_2186.method_9308())
                        .then(argument("specification", StringArgumentType.greedyString())
                                .executes(context -> give(context, egg))));
    }

    /**
     * The specification is parsed and the targets resolved before any stack is handed out, so a
     * bad specification gives nobody anything. The same data is reused for every target, and the
     * result is the number of targets, e.g. 3 when a selector matched three players.
     */
    private static int give(CommandContext<class_2168> context, boolean egg) throws CommandSyntaxException {
        PlushieDataComponent data = VariantResolver.parseCommandSpecification(StringArgumentType.getString(context, "specification"));
        Collection<class_3222> targets = class_2186.method_9312(context, "targets");
        for (class_3222 target : targets) {
            // A new stack is built inside the loop for each target rather than shared between
            // them. Eggs are made with a count of 1.
            giveStack(target, egg ? PlushieSpawnEggItem.createStack(data, 1) : PlushieStacks.createPlushie(data));
        }
        // If FormRegistry cannot resolve the species and form pair, the feedback names the raw
        // species identifier instead of a display name.
        class_2561 name = FormRegistry.resolve(data.species(), data.formId())
                .map(form -> FormRegistry.displayName(form, data.shiny()))
                .orElseGet(() -> class_2561.method_43470(data.species().toString()));
        // Unlike the list and trust replies, which pass false, this feedback passes true. Targets
        // are joined by names(), e.g. "give.success" with the name, level 50 and "Guest".
        context.getSource().method_9226(() -> class_2561.method_43469(KEY + (egg ? "egg.success" : "give.success"),
                name, data.level(), names(targets)), true);
        return targets.size();
    }

    private static LiteralArgumentBuilder<class_2168> tool(String kind, IntFunction<class_1799> factory) {
        // Without an amount, one tool is given. With an amount, Brigadier rejects values outside
        // 1..64 before giveTool runs, e.g. 65 fails with its own range message.
        return literal(kind)
                .executes(context -> giveTool(context, kind, factory, 1))
                .then(argument("amount", IntegerArgumentType.integer(1, 64))
                        .executes(context -> giveTool(context, kind, factory, IntegerArgumentType.getInteger(context, "amount"))));
    }

    /**
     * The factory receives the amount and builds the whole stack, so each target gets one stack of
     * that size. The return value counts targets, not items.
     */
    private static int giveTool(CommandContext<class_2168> context, String kind, IntFunction<class_1799> factory, int amount) throws CommandSyntaxException {
        Collection<class_3222> targets = class_2186.method_9312(context, "targets");
        for (class_3222 target : targets) {
            giveStack(target, factory.apply(amount));
        }
        context.getSource().method_9226(() -> class_2561.method_43469(KEY + "tool.given", amount, kind, names(targets)), true);
        return targets.size();
    }

    /**
     * The inventory takes what fits; the rest is dropped at the player's feet.
     */
    private static void giveStack(class_3222 player, class_1799 stack) {
        // Only a false result from the insert leads to the drop. The full-inventory test shows the
        // egg then turning up as an item entity in the world.
        if (!player.method_31548().method_7394(stack)) {
            player.method_7328(stack, false);
        }
    }

    /**
     * Joins the targets' display names with ", " for the feedback lines.
     */
    private static String names(Collection<class_3222> players) {
        return players.stream().map(player -> player.method_5477().getString()).collect(Collectors.joining(", "));
    }

    /**
     * Sends the count followed by every species id in the order SpeciesRegistry returns them. The
     * result is that count, so an empty registry returns 0.
     */
    private static int listSpecies(CommandContext<class_2168> context) {
        List<String> ids = SpeciesRegistry.getAllSpeciesIds();
        context.getSource().method_9226(() -> class_2561.method_43469(KEY + "list.species", ids.size(), String.join(", ", ids)), false);
        return ids.size();
    }

    /**
     * One line per form, written as the specification give accepts.
     */
    private static int listForms(CommandContext<class_2168> context) throws CommandSyntaxException {
        String input = StringArgumentType.getString(context, "species");
        // SpeciesRegistry.resolve decides which inputs match; the test resolves "Charizard".
        // Unknown text fails with invalid_species carrying the typed input, e.g. "missingno".
        Species species = SpeciesRegistry.resolve(input).orElseThrow(() ->
                new SimpleCommandExceptionType(class_2561.method_43469(KEY + "invalid_species", input)).create());
        // Forms are looked up by the resolved species' resource identifier, not the typed text.
        // Every spelling that resolve accepts therefore lists the same forms.
        List<FormRegistry.SpeciesForm> forms = FormRegistry.getFormsForSpecies(species.getResourceIdentifier());
        class_2168 source = context.getSource();
        // A header with the species name and form count comes first, then one line per form. The
        // count is also the result, e.g. 4 for Charizard in the test.
        source.method_9226(() -> class_2561.method_43469(KEY + "list.forms", species.getName(), forms.size()), false);
        for (FormRegistry.SpeciesForm form : forms) {
            source.method_9226(() -> class_2561.method_43470(form.commandKey()), false);
        }
        return forms.size();
    }

    /**
     * Finds the plushie the sender targets, stores the requested offset and pushes an entity sync
     * to the sender's world. The feedback reads getHeightOffset back rather than echoing the
     * argument, so a request of 5 reports 2.0.
     */
    private static int offset(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        PlushieEntity plushie = PlushieCommandTargets.findTargetPlushie(source).orElseThrow(NO_PLUSHIE::create);
        plushie.setAdminHeightOffset(FloatArgumentType.getFloat(context, "value"));
        // Sent after the setter so the synced entity already carries the new offset.
        ModNetworking.broadcastEntitySync(source.method_9225(), plushie);
        source.method_9226(() -> class_2561.method_43469(KEY + "offset.success", plushie.getHeightOffset()), true);
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Adds the single selected player to the sender's list, stored under the owner's UUID with the
     * player's UUID and current name. Adding yourself is refused before the store is touched.
     */
    private static int trustAdd(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 owner = context.getSource().method_9207();
        class_3222 trusted = class_2186.method_9315(context, "player");
        // Identity is compared by UUID, so a selector like @s that resolves to the sender is
        // caught as well as the sender's name.
        if (trusted.method_5667().equals(owner.method_5667())) {
            throw TRUST_SELF.create();
        }
        String name = trusted.method_5477().getString();
        boolean added = PlushieTrustStore.get(owner.field_13995).add(owner.method_5667(), trusted.method_5667(), name);
        // The store's add result picks the key: trust.added for a new entry, trust.already when
        // the UUID was present.
        context.getSource().method_9226(() -> class_2561.method_43469(KEY + (added ? "trust.added" : "trust.already"), name), false);
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Matches the typed name case-insensitively against the owner's stored entries, takes the
     * first hit and removes it by UUID. The feedback uses the stored spelling, so "guest" removes
     * and reports "Guest". No match throws trust.not_trusted with the typed name.
     */
    private static int trustRemove(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 owner = context.getSource().method_9207();
        String name = StringArgumentType.getString(context, "player");
        PlushieTrustStore store = PlushieTrustStore.get(owner.field_13995);
        PlushieTrustStore.Entry entry = store.list(owner.method_5667()).stream()
                .filter(candidate -> candidate.name().equalsIgnoreCase(name))
                .findFirst()
                .orElseThrow(() -> new SimpleCommandExceptionType(class_2561.method_43469(KEY + "trust.not_trusted", name)).create());
        store.remove(owner.method_5667(), entry.uuid());
        context.getSource().method_9226(() -> class_2561.method_43469(KEY + "trust.removed", entry.name()), false);
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Returns the number of entries removed. An owner with no entries gets 0 and still sees the
     * cleared message.
     */
    private static int trustClear(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 owner = context.getSource().method_9207();
        int removed = PlushieTrustStore.get(owner.field_13995).clear(owner.method_5667());
        context.getSource().method_9226(() -> class_2561.method_43469(KEY + "trust.cleared", removed), false);
        return removed;
    }

    /**
     * Names are joined in the order the store lists them; the test expects insertion order (Guest,
     * Alex). An empty list switches to a key with no arguments, and the result is the entry count.
     */
    private static int trustList(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 owner = context.getSource().method_9207();
        List<PlushieTrustStore.Entry> entries = PlushieTrustStore.get(owner.field_13995).list(owner.method_5667());
        String names = entries.stream().map(PlushieTrustStore.Entry::name).collect(Collectors.joining(", "));
        context.getSource().method_9226(() -> entries.isEmpty()
                ? class_2561.method_43471(KEY + "trust.list.empty")
                : class_2561.method_43469(KEY + "trust.list", entries.size(), names), false);
        return entries.size();
    }

    /**
     * Rereads the config, rebuilds the species cache and empties the bridge's display-item cache,
     * so later lookups use the new state. The reload test shows a changed listPermissionLevel
     * taking effect only after this runs.
     */
    private static int reload(CommandContext<class_2168> context) {
        PlushiesConfig.reload();
        SpeciesRegistry.refreshCache();
        CobblemonBridgeImpl.getInstance().clearDisplayItemCache();
        context.getSource().method_9226(() -> class_2561.method_43471(KEY + "reload.success"), true);
        return Command.SINGLE_SUCCESS;
    }
}
