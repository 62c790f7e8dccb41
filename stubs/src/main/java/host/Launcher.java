// Stand-in for the game host: Fabric Loader reading fabric.mod.json and calling the entrypoints, then an integrated
// Minecraft server with one flat world, an operator connected through a stand-in client and a second, non-operator player.
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_7157;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IComponentProvider;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;

public final class Launcher {
    /** The top of the flat floor: blocks at or below this y are solid. */
    public static final int FLOOR_Y = 63;

    public final MinecraftServer server = new MinecraftServer(FLOOR_Y) { };
    public final class_3218 world = server.method_30002();
    public final class_310 client = new class_310();
    public final class_3222 operator = new class_3222(server, world, "Dev");
    public final class_3222 guest = new class_3222(server, world, "Guest");
    public final List<JadeProvider> jadeProviders = new ArrayList<>();
    /** The server's commands, as the mods registered them. */
    public final CommandDispatcher<class_2168> commands = new CommandDispatcher<>();

    /** A provider as Jade keeps it, with the entity class it was registered for. */
    public record JadeProvider(IComponentProvider<EntityAccessor> provider, Class<? extends class_1297> entityClass) {
    }

    private Launcher() {
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("org.slf4j.simpleLogger.logFile", System.getProperty("org.slf4j.simpleLogger.logFile", "System.out"));
        Launcher host = start(args);
        host.console(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        host.stop();
    }

    /**
     * Loads the mod as Fabric and Jade would, then starts the server and client. One argument names another main
     * entrypoint class to run instead of the one in fabric.mod.json (the mod's client distribution uses this).
     */
    public static Launcher start(String... args) {
        JsonObject entrypoints = readModJson().getAsJsonObject("entrypoints");
        List<String> mains = args.length > 0 && !args[0].isBlank() ? List.of(args[0]) : names(entrypoints, "main");
        for (String name : mains) {
            ((ModInitializer) create(name)).onInitialize();
        }
        for (String name : names(entrypoints, "client")) {
            ((ClientModInitializer) create(name)).onInitializeClient();
        }
        Launcher host = new Launcher();
        for (String name : names(entrypoints, "jade")) {
            IWailaPlugin plugin = (IWailaPlugin) create(name);
            plugin.register(new IWailaCommonRegistration() { });
            plugin.registerClient((provider, entityClass) -> host.jadeProviders.add(new JadeProvider(provider, entityClass)));
        }
        host.boot();
        return host;
    }

    private void boot() {
        System.out.println("Registered items " + class_7923.field_41178.method_10235() + ", entity types " + class_7923.field_41177.method_10235()
                + ", item groups " + class_7923.field_44687.method_10235() + ", components " + class_7923.field_49658.method_10235());
        client.field_1687 = new class_638(FLOOR_Y);
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(client);
        CommandRegistrationCallback.EVENT.invoker().register(commands, new class_7157() { }, class_2170.class_5364.INTEGRATED);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        operator.setPermissionLevel(4);
        operator.field_13987.connect(client);
        client.field_1724 = new class_746(client.field_1687, "Dev");
        join(operator, 0.5);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_634(), new PacketSender() { }, client);
        join(guest, 3.5);
        runTasks();
    }

    private void join(class_3222 player, double x) {
        player.method_5814(x, FLOOR_Y + 1, 0.5);
        server.method_3760().players().add(player);
        world.addPlayer(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, new PacketSender() { }, server);
        System.out.println(player.method_5477().getString() + " joined the game");
    }

    /** One game tick: the server's entities, then the client's tick event, then queued work on both sides. */
    public void tick() {
        world.tickEntities();
        runTasks();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        runTasks();
    }

    /** Runs what the server and the client have queued. */
    public void runTasks() {
        server.runTasks();
        client.runTasks();
    }

    /** Reads console lines until the input ends; each one runs as a command of the operator (a leading "/" is optional). */
    public void console(Reader input) throws IOException {
        BufferedReader reader = new BufferedReader(input);
        String line;
        while ((line = reader.readLine()) != null) {
            if (!line.isBlank()) {
                command(line.strip());
            }
            runTasks();
        }
    }

    /** Prints the command's feedback, its error, and what the operator was sent while it ran. */
    private void command(String line) {
        class_2168 source = new class_2168(operator, world, 4);
        int seen = operator.messages().size();
        String error = null;
        try {
            commands.execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (CommandSyntaxException exception) {
            error = exception.getMessage();
        }
        source.feedback().forEach(text -> System.out.println(text.getString()));
        if (error != null) {
            System.out.println("Error: " + error);
        }
        operator.messages().subList(seen, operator.messages().size())
                .forEach(message -> System.out.println("[to Dev] " + message.text().getString()));
    }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
    }

    private static JsonObject readModJson() {
        try (var in = Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) {
                throw new IllegalStateException("No fabric.mod.json on the classpath");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private static List<String> names(JsonObject entrypoints, String key) {
        List<String> names = new ArrayList<>();
        JsonArray array = entrypoints.has(key) ? entrypoints.getAsJsonArray(key) : new JsonArray();
        array.forEach(element -> names.add(element.getAsString()));
        return names;
    }

    private static Object create(String className) {
        try {
            return Class.forName(className).getConstructor().newInstance();
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Cannot create entrypoint " + className, exception);
        }
    }
}
