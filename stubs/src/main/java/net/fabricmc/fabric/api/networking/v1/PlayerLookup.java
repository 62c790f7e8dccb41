// Stand-in for Fabric API's PlayerLookup: with no chunk tracking, every player in the world counts as tracking the position.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;

import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class PlayerLookup {
    public static Collection<class_3222> tracking(class_3218 world, class_2338 pos) {
        return new ArrayList<>(world.players());
    }

    private PlayerLookup() {
    }
}
