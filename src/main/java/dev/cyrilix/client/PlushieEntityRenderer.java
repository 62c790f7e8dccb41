/*
 * Draws plushie entities with Cobblemon's posable species models. Each entity has a
 * PlushiePosableState in a weak map that PlushieClientEffects also uses. A render resolves the
 * species, binds the state and aspects, and fetches the poser and texture for that state. It then
 * picks a hover or stand pose and animates. Last it applies offsets, bob, yaw, flip and scale
 * before drawing, and draws the name label in a separate push.
 */
package dev.cyrilix.client;

import com.cobblemon.mod.common.client.render.models.blockbench.PosableModel;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.RenderContext;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.VaryingModelRepository;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.Species;

import dev.cyrilix.config.PlushiesConfig;
import dev.cyrilix.entity.PlushieEntity;
import dev.cyrilix.util.PlushieDimensions;
import dev.cyrilix.util.SpeciesRegistry;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;

import kotlin.Unit;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_897;

public class PlushieEntityRenderer extends class_897<PlushieEntity> {
    private static final int OPAQUE_WHITE = 0xFFFF_FFFF;
    /**
     * Weak keys let a state go once its entity is no longer referenced. The map is unsynchronized,
     * and both of its users run on the client thread.
     */
    private static final Map<PlushieEntity, PlushiePosableState> STATES = new WeakHashMap<>();

    /**
     * One wrapper per renderer, pointed at the current species' posable model on every render
     * call.
     */
    private final PlushiePosableEntityModel model = new PlushiePosableEntityModel();

    public PlushieEntityRenderer(class_5617.class_5618 context) {
        super(context);
    }

    public static PlushiePosableState getState(PlushieEntity entity) {
        // Creates the state the first time a render or a tick asks for it. After that, both
        // callers get the same object for a given entity.
        return STATES.computeIfAbsent(entity, ignored -> new PlushiePosableState());
    }

    @Override
    public class_2960 method_3931(PlushieEntity entity) {
        class_2960 speciesId = entity.getSpeciesIdentifier();
        if (speciesId == null) {
            return class_2960.method_60656("missingno");
        }

        PlushiePosableState state = getState(entity);
        return VaryingModelRepository.INSTANCE.getTexture(speciesId, state);
    }

    @Override
    public void method_3936(
            PlushieEntity entity,
            float entityYaw,
            float partialTick,
            class_4587 poseStack,
            class_4597 buffer,
            int packedLight
    ) {
        if (entity.method_5767()) {
            // Invisible plushies are not rendered at all.
            return;
        }

        Optional<Species> species = SpeciesRegistry.resolve(entity.getSpeciesIdentifier());
        // An unresolved species draws nothing, not even the name label.
        if (species.isEmpty()) {
            return;
        }

        class_2960 speciesId = species.get().getResourceIdentifier();
        PlushiePosableState state = getState(entity);
        // The state is bound and given its aspects before getPoser, because the repository
        // receives this state when picking the model and the texture.
        state.bind(entity);

        Set<String> aspects = entity.getRenderAspects();
        state.setCurrentAspects(aspects);

        PosableModel posableModel = VaryingModelRepository.INSTANCE.getPoser(speciesId, state);
        resetModelColors(posableModel);
        model.setPosableModel(posableModel);
        state.setCurrentModel(posableModel);
        posableModel.setContext(model.getContext());
        model.setupEntityTypeContext(entity);

        float age = entity.field_6012 + partialTick;

        if (entity.isFlyingPlushie()) {
            state.setPoseToFirstSuitable(PoseType.HOVER);
        } else {
            state.setPoseToFirstSuitable(PoseType.STAND);
        }

        state.updatePartialTicks(partialTick);
        model.getContext().put(RenderContext.Companion.getDO_QUIRKS(), true);
        state.updateLocatorPosition(entity.method_19538());
        posableModel.applyAnimations(null, state, 0.0f, 0.0f, age, 0.0f, 0.0f);

        float renderScale = PlushieDimensions.visualScale(entity);
        float modelLift = PlushiesConfig.get().modelPivotOffsetFloat();
        // The lift is divided by the scale because it is applied after scaling. For example, a
        // lift of 0.5 at scale 2 gives a local step of 0.25, which is 0.5 blocks. The guard skips
        // the division for a zero or negative scale.
        float localLift = renderScale <= 0.0F ? 0.0F : modelLift / renderScale;

        poseStack.method_22903();
        // These shifts happen before rotation and scale, so they are in world units: the config
        // offset, one block for flying plushies, and a bob of at most ±0.02 whose cycle lasts
        // about 52 ticks (2π / 0.12).
        poseStack.method_22904(0.0D, PlushiesConfig.get().renderYOffsetFloat(), 0.0D);
        if (entity.isFlyingPlushie()) {
            poseStack.method_22904(0.0D, 1.0D, 0.0D);
        }
        if (PlushiesConfig.get().animatePlushies) {
            float bob = class_3532.method_15374(age * 0.12F) * 0.02F;
            poseStack.method_22904(0.0D, bob, 0.0D);
        }
        // Rotates by 180 minus the display yaw: a yaw of 0 turns the model half round, and a yaw
        // of 90 turns it 90 degrees.
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(180.0F - entity.getDisplayYaw()));
        if (entity.isFlipModel()) {
            poseStack.method_22905(renderScale, renderScale, renderScale);
            if (localLift != 0.0F) {
                poseStack.method_22904(0.0D, localLift, 0.0D);
            }
        } else {
            // The unflipped branch mirrors X and Y, so its lift is negated to move the same way as
            // the flipped branch's positive step.
            poseStack.method_22905(-1.0F, -1.0F, 1.0F);
            poseStack.method_22905(renderScale, renderScale, renderScale);
            if (localLift != 0.0F) {
                poseStack.method_22904(0.0D, -localLift, 0.0D);
            }
        }

        class_2960 texture = method_3931(entity);
        class_4588 vertexConsumer = buffer.getBuffer(class_1921.method_23578(texture));
        posableModel.withLayerContext(buffer, state, VaryingModelRepository.INSTANCE.getLayers(speciesId, state), () -> {
            posableModel.render(
                    model.getContext(),
                    poseStack,
                    vertexConsumer,
                    packedLight,
                    class_4608.field_21444,
                    OPAQUE_WHITE
            );
            return Unit.INSTANCE;
        });
        resetModelColors(posableModel);

        poseStack.method_22909();

        // Runs only when method_16914 holds. The label is raised to 85% of the plushie's comp_2186
        // dimension in a separate push, so the model transforms do not affect it.
        if (entity.method_16914()) {
            poseStack.method_22903();
            poseStack.method_22904(0.0D, PlushieDimensions.forEntity(entity).comp_2186() * 0.85F, 0.0D);
            super.method_3936(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
            poseStack.method_22909();
        }
    }

    private static void resetModelColors(PosableModel posableModel) {
        // Restore neutral color so a shared model doesn't keep a previous tint.
        posableModel.setRed(1.0F);
        posableModel.setGreen(1.0F);
        posableModel.setBlue(1.0F);
        posableModel.setAlpha(1.0F);
    }
}
