// Stand-in for Minecraft's MinecraftServer: one overworld, its players, and a task queue on the server thread.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2487;
import net.minecraft.class_26;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_4093;

public abstract class MinecraftServer extends class_4093<Runnable> {
    private final class_3218 overworld;
    private final class_3324 playerManager = new class_3324();

    /** Stand-in only: the overworld has a flat solid floor up to floorY. */
    protected MinecraftServer(int floorY) {
        this(floorY, new HashMap<>());
    }

    /** Stand-in only: the overworld keeps its saved data in storage, so a server started later over it reads it back. */
    protected MinecraftServer(int floorY, Map<String, class_2487> storage) {
        this.overworld = new class_3218(this, floorY, new class_26(storage));
    }

    public class_3218 method_30002() {
        return overworld;
    }

    public class_3324 method_3760() {
        return playerManager;
    }
}
