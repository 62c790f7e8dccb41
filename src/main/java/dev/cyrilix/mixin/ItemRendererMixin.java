/*
 * Hooks the head of class_918's method_23178 so that spawn eggs carrying a PlushieDataComponent
 * are drawn by PlushieModelRenderer. Any other item, a spawn egg in the field_4317 context, or an
 * egg without plushie data falls through to the normal rendering.
 */
package dev.cyrilix.mixin;

import dev.cyrilix.client.PlushieModelRenderer;
import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.registry.ModItems;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;
import net.minecraft.class_918;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_918.class)
public abstract class ItemRendererMixin {

    // Spawn eggs carrying plushie data are drawn as the plushie model everywhere except in GUI slots.
    @Inject(method = "method_23178", at = @At("HEAD"), cancellable = true)
    private void cyrilix$renderSpawnEggModel(class_1799 stack, class_811 displayContext, int light,
                                                       int overlay, class_4587 matrices,
                                                       class_4597 vertexConsumers, class_1937 level, int seed,
                                                       CallbackInfo callbackInfo) {
        // The cheap item and context checks run first, so the component lookup only happens for
        // candidate spawn eggs.
        if (stack.method_7909() != ModItems.SPAWN_EGG || displayContext == class_811.field_4317) {
            return;
        }

        PlushieDataComponent data = stack.method_57824(PlushieDataComponent.TYPE);
        if (data == null) {
            return;
        }

        PlushieModelRenderer.renderItem(stack, displayContext, matrices, vertexConsumers, light, overlay);
        // Cancelling after drawing skips the original method body; without it the plain item would
        // also be drawn over the plushie.
        callbackInfo.cancel();
    }
}
