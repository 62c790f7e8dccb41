// Stand-in for Fabric API's PayloadTypeRegistry: only the server-to-client play registry, mapping payload ids to codecs.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public interface PayloadTypeRegistry<B extends class_2540> {
    static PayloadTypeRegistry<class_9129> playS2C() {
        return SimplePayloadTypeRegistry.PLAY_S2C;
    }

    /**
     * Throws IllegalArgumentException when the id is already registered.
     */
    <T extends class_8710> class_8710.class_9155<? super B, T> register(class_8710.class_9154<T> id, class_9139<? super B, T> codec);

    /**
     * The codec registered for the id, or null.
     */
    <T extends class_8710> class_9139<? super B, T> get(class_8710.class_9154<T> id);
}
