// Stand-in for Cobblemon's PosableModel: no drawing; keeps its tint, context and what it was last asked to draw and pose.
package com.cobblemon.mod.common.client.render.models.blockbench;

import com.cobblemon.mod.common.client.render.ModelLayer;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.RenderContext;
import com.cobblemon.mod.common.entity.PoseType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.minecraft.class_1297;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Matrix4f;

public class PosableModel {
    private RenderContext context;
    private float red = 1.0F;
    private float green = 1.0F;
    private float blue = 1.0F;
    private float alpha = 1.0F;
    public RenderContext lastContext;
    /** Stand-in only: a copy of the matrix the last render drew with. */
    public Matrix4f lastMatrix;
    public int lastLight;
    public int lastOverlay;
    public PoseType lastPose;

    public void setContext(RenderContext context) {
        this.context = context;
    }

    public void setRed(float red) {
        this.red = red;
    }

    public void setGreen(float green) {
        this.green = green;
    }

    public void setBlue(float blue) {
        this.blue = blue;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * The action just runs, and buffer, state and layers are ignored, whereas Cobblemon's model
     * uses them to render its extra layers around the action.
     */
    public void withLayerContext(class_4597 buffer, PosableState state, Iterable<ModelLayer> layers, Function0<Unit> action) {
        action.invoke();
    }

    /**
     * Nothing is drawn here and buffer and color are ignored, unlike Cobblemon's model, which
     * renders its parts with them.
     */
    public void render(RenderContext context, class_4587 stack, class_4588 buffer, int light, int overlay, int color) {
        lastContext = context;
        lastMatrix = stack.peek();
        lastLight = light;
        lastOverlay = overlay;
    }

    public void applyAnimations(class_1297 entity, PosableState state, float limbSwing, float limbSwingAmount,
                                float ageInTicks, float headYaw, float headPitch) {
        lastPose = state.getCurrentPose();
    }
}
