// Stand-in for Minecraft's World (class_1937): entities by id, blocks over a flat solid floor, heightmap, build limits and played sounds.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1922 {
    public final boolean field_9236;
    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final int floorY;
    private final List<Sound> sounds = new ArrayList<>();

    /** Stand-in only: a sound as it was played. */
    public record Sound(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
    }

    protected class_1937(boolean isClient, int floorY) {
        this.field_9236 = isClient;
        this.floorY = floorY;
    }

    public class_1297 method_8469(int id) {
        return entities.get(id);
    }

    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities.values()) {
            if (type.isInstance(entity) && !entity.method_7325() && entity.method_5829().method_994(box)) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** Stand-in only: every entity in the world, in the order they were added. */
    public List<class_1297> entities() {
        return List.copyOf(entities.values());
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos);
        if (state != null) {
            return state;
        }
        return pos.method_10264() >= method_31607() && pos.method_10264() <= floorY ? class_2680.SOLID : class_2680.AIR;
    }

    /** Stand-in only. */
    public void setBlockState(class_2338 pos, class_2680 state) {
        blocks.put(pos, state);
    }

    /** One above the highest block with a collision shape in the column. */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        for (int y = method_31600() - 1; y >= method_31607(); y--) {
            class_2338 pos = new class_2338(x, y, z);
            if (!method_8320(pos).method_26220(this, pos).method_1110()) {
                return y + 1;
            }
        }
        return method_31607();
    }

    public int method_31600() {
        return 320;
    }

    public int method_31607() {
        return -64;
    }

    public boolean method_8649(class_1297 entity) {
        if (entity.method_31481() || entities.containsKey(entity.method_5628())) {
            return false;
        }
        entities.put(entity.method_5628(), entity);
        return true;
    }

    void remove(class_1297 entity) {
        entities.remove(entity.method_5628(), entity);
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.add(new Sound(except, pos, sound, category, volume, pitch));
    }

    /** Stand-in only: the sounds played so far. */
    public List<Sound> sounds() {
        return sounds;
    }

    public MinecraftServer method_8503() {
        return null;
    }

    /** Stand-in only: one game tick for every entity (age first, as the game does). */
    public void tickEntities() {
        for (class_1297 entity : List.copyOf(entities.values())) {
            if (!entity.method_31481()) {
                entity.field_6012++;
                entity.method_5773();
            }
        }
    }
}
