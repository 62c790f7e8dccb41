// Stand-in for Cobblemon's PosableEntityModel: an entity model holding its render context and current posable model.
package com.cobblemon.mod.common.client.render.models.blockbench;

import com.cobblemon.mod.common.client.render.models.blockbench.repository.RenderContext;

import net.minecraft.class_1297;
import net.minecraft.class_583;

public abstract class PosableEntityModel<T extends class_1297> extends class_583<T> {
    private final RenderContext context = new RenderContext();
    private PosableModel posableModel;

    public RenderContext getContext() {
        return context;
    }

    public void setPosableModel(PosableModel posableModel) {
        this.posableModel = posableModel;
    }

    public void setupEntityTypeContext(class_1297 entity) {
    }
}
