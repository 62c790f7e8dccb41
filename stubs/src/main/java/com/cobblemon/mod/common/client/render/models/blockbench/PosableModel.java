// Stand-in for Cobblemon's PosableModel: no drawing; keeps its tint, context and what it was last asked to draw/animate.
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
    public int lastColor;
    public PoseType lastPose;
    public float lastAge;

    public RenderContext getContext() {
        return context;
    }

    public void setContext(RenderContext context) {
        this.context = context;
    }

    public float getRed() {
        return red;
    }

    public void setRed(float red) {
        this.red = red;
    }

    public float getGreen() {
        return green;
    }

    public void setGreen(float green) {
        this.green = green;
    }

    public float getBlue() {
        return blue;
    }

    public void setBlue(float blue) {
        this.blue = blue;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void withLayerContext(class_4597 buffer, PosableState state, Iterable<ModelLayer> layers, Function0<Unit> action) {
        action.invoke();
    }

    public void render(RenderContext context, class_4587 stack, class_4588 buffer, int light, int overlay, int color) {
        lastContext = context;
        lastMatrix = stack.peek();
        lastLight = light;
        lastOverlay = overlay;
        lastColor = color;
    }

    public void applyAnimations(class_1297 entity, PosableState state, float limbSwing, float limbSwingAmount,
                                float ageInTicks, float headYaw, float headPitch) {
        lastPose = state.getCurrentPose();
        lastAge = ageInTicks;
    }
}
