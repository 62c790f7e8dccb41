// Stand-in for Jade's IWailaClientRegistration: only entity tooltip providers.
package snownee.jade.api;

import net.minecraft.class_1297;

public interface IWailaClientRegistration {
    void registerEntityComponent(IComponentProvider<EntityAccessor> provider, Class<? extends class_1297> entityClass);
}
