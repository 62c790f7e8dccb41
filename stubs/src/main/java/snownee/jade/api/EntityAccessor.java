// Stand-in for Jade's EntityAccessor: the looked-at entity.
package snownee.jade.api;

import net.minecraft.class_1297;
import net.minecraft.class_3966;

public interface EntityAccessor extends Accessor<class_3966> {
    class_1297 getEntity();
}
