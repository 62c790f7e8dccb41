/*
 * A placed plushie entity that keeps its species, variant data, owner, scale, yaw, flip flag and
 * height offset in tracked data, and mirrors them to saved tags under fixed keys. Height is split
 * into baseY, which is the support surface plus clearance and is not tracked, and the tracked
 * height offset; placeOnSurface, applyHeightOffset, snapToGround and tag loading all set y to
 * baseY plus that offset. Setters for species, form and scale call updateHitbox, and method_18377
 * takes its size from PlushieDimensions. Sneaking with an empty or ordinary hand, or method_5643
 * when allowAttackPickup is on, turns the entity back into an item through pickup, subject to
 * OwnershipHelper. Rotate and inspect tools are passed to PlushieTools instead.
 */
package dev.cyrilix.entity;

import dev.cyrilix.CyriLixMod;
import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.config.PlushiesConfig;
import dev.cyrilix.network.ModNetworking;
import dev.cyrilix.util.OwnershipHelper;
import dev.cyrilix.util.PlushieAspects;
import dev.cyrilix.util.PlushieDimensions;
import dev.cyrilix.util.PlushieFlight;
import dev.cyrilix.util.PlushieGround;
import dev.cyrilix.util.PlushieStacks;
import dev.cyrilix.util.PlushieTools;
import dev.cyrilix.util.SpeciesRegistry;
import dev.cyrilix.util.VariantResolver;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_4048;
import net.minecraft.class_4050;

public class PlushieEntity extends class_1297 {
    /**
     * Used as the starting species and stored whenever setSpeciesIdentifier is given null.
     */
    private static final String UNKNOWN_SPECIES = "cobblemon:unknown";
    /**
     * Each of these twelve keys gets its starting value in method_5693 below.
     */
    private static final class_2940<String> SPECIES = class_2945.method_12791(PlushieEntity.class, class_2943.field_13326);
    private static final class_2940<Optional<UUID>> OWNER = class_2945.method_12791(PlushieEntity.class, class_2943.field_13313);
    private static final class_2940<Float> PLUSHIE_SCALE = class_2945.method_12791(PlushieEntity.class, class_2943.field_13320);
    private static final class_2940<Float> DISPLAY_YAW = class_2945.method_12791(PlushieEntity.class, class_2943.field_13320);
    private static final class_2940<Float> HEIGHT_OFFSET = class_2945.method_12791(PlushieEntity.class, class_2943.field_13320);
    private static final class_2940<Boolean> FLIP_MODEL = class_2945.method_12791(PlushieEntity.class, class_2943.field_13323);
    private static final class_2940<String> FORM_ID = class_2945.method_12791(PlushieEntity.class, class_2943.field_13326);
    private static final class_2940<Boolean> SHINY = class_2945.method_12791(PlushieEntity.class, class_2943.field_13323);
    /**
     * The aspect list is stored as one string made by PlushieAspects.encodeExtraAspects and
     * decoded again on every read.
     */
    private static final class_2940<String> EXTRA_ASPECTS = class_2945.method_12791(PlushieEntity.class, class_2943.field_13326);
    private static final class_2940<Integer> LEVEL = class_2945.method_12791(PlushieEntity.class, class_2943.field_13327);
    private static final class_2940<String> MEGA_FORM = class_2945.method_12791(PlushieEntity.class, class_2943.field_13326);
    private static final class_2940<Boolean> GIGANTAMAX = class_2945.method_12791(PlushieEntity.class, class_2943.field_13323);

    /**
     * Set while pickup builds and hands out the stack, so a second call made in the meantime
     * returns false.
     */
    private boolean pickupInProgress;
    /**
     * Height of the plushie's base: the support surface plus clearance. It is not tracked data, so
     * each side keeps its own value; it is saved as base_y.
     */
    private double baseY;
    /**
     * Saved as synced_on_spawn, so the one-time snap and sync in method_5773 is not repeated after
     * a reload.
     */
    private boolean syncedOnSpawn;

    public PlushieEntity(class_1299<? extends PlushieEntity> type, class_1937 level) {
        super(type, level);
        this.field_5960 = true;
        this.method_5875(true);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(SPECIES, UNKNOWN_SPECIES);
        builder.method_56912(OWNER, Optional.empty());
        // Read from the config when the entity is constructed, so a later change to defaultScale
        // affects only plushies created afterwards that get no other scale.
        builder.method_56912(PLUSHIE_SCALE, PlushiesConfig.get().defaultScaleFloat());
        builder.method_56912(DISPLAY_YAW, 0.0F);
        builder.method_56912(HEIGHT_OFFSET, 0.0F);
        builder.method_56912(FLIP_MODEL, false);
        builder.method_56912(FORM_ID, "");
        builder.method_56912(SHINY, false);
        builder.method_56912(EXTRA_ASPECTS, "");
        builder.method_56912(LEVEL, PlushieDataComponent.DEFAULT_LEVEL);
        builder.method_56912(MEGA_FORM, "");
        builder.method_56912(GIGANTAMAX, false);
    }

    public class_2960 getSpeciesIdentifier() {
        // Parsed from the stored string on every call; the string is either a full identifier or
        // UNKNOWN_SPECIES.
        return class_2960.method_12829(this.field_6011.method_12789(SPECIES));
    }

    public void setSpeciesIdentifier(class_2960 identifier) {
        this.field_6011.method_12778(SPECIES, identifier != null ? identifier.toString() : UNKNOWN_SPECIES);
        this.updateHitbox();
    }

    public Optional<UUID> getOwnerUuid() {
        return this.field_6011.method_12789(OWNER);
    }

    public void setOwnerUuid(UUID owner) {
        this.field_6011.method_12778(OWNER, Optional.ofNullable(owner));
    }

    public float getPlushieScale() {
        return this.field_6011.method_12789(PLUSHIE_SCALE);
    }

    public void setPlushieScale(float scale) {
        // Uses the same 0.05..2.0 range as defaultScale in the config; for example, 3.5 is stored
        // as 2.0.
        this.field_6011.method_12778(PLUSHIE_SCALE, Math.clamp(scale, 0.05F, 2.0F));
        this.updateHitbox();
    }

    public float getHeightOffset() {
        return this.field_6011.method_12789(HEIGHT_OFFSET);
    }

    /**
     * Stored without clamping. When field_9236 is false, the entity is also moved to baseY plus
     * the new offset, so baseY must already be correct.
     */
    public void setHeightOffset(float offset) {
        this.field_6011.method_12778(HEIGHT_OFFSET, offset);
        if (!this.method_37908().field_9236) {
            this.applyHeightOffset();
            this.updateHitbox();
        }
    }

    /**
     * Unlike setHeightOffset, this first recomputes baseY from the ground, searching from floor(y
     * minus the old offset), and then clamps the offset to -2..2. For example, a surface at 64
     * with clearance 0.001 and a requested 3.0 gives y 66.001.
     */
    public void setAdminHeightOffset(float offset) {
        this.anchorBaseToGround();
        this.field_6011.method_12778(HEIGHT_OFFSET, Math.clamp(offset, -2.0F, 2.0F));
        this.applyHeightOffset();
        this.updateHitbox();
    }

    public void anchorBaseToGround() {
        if (this.method_37908().field_9236) {
            return;
        }
        // The search starts at the block holding the base (y less the offset), never above a low
        // ceiling. For example, y = 64.3 with offset 0 starts at 64, so a plushie sunk slightly
        // into a block still finds its top.
        double surface = PlushieGround.findSupportSurface(
            this.method_37908(), this.method_23317(), this.method_23321(), class_3532.method_15357(this.method_23318() - this.getHeightOffset())
        );
        this.baseY = surface + PlushiesConfig.get().groundClearanceFloat();
    }

    public double getBaseY() {
        return this.baseY;
    }

    /**
     * Rebuilds y from baseY and the tracked offset and keeps x and z; does nothing when field_9236
     * is set.
     */
    public void applyHeightOffset() {
        if (!this.method_37908().field_9236) {
            this.method_5814(this.method_23317(), this.baseY + this.getHeightOffset(), this.method_23321());
        }
    }

    public boolean isFlipModel() {
        return this.field_6011.method_12789(FLIP_MODEL);
    }

    public void setFlipModel(boolean flipModel) {
        this.field_6011.method_12778(FLIP_MODEL, flipModel);
    }

    public String getFormId() {
        return this.field_6011.method_12789(FORM_ID);
    }

    public void setFormId(String formId) {
        // Null is stored as an empty string, so getFormId never returns null.
        this.field_6011.method_12778(FORM_ID, formId == null ? "" : formId);
        this.updateHitbox();
    }

    public boolean isShiny() {
        return this.field_6011.method_12789(SHINY);
    }

    public void setShiny(boolean shiny) {
        this.field_6011.method_12778(SHINY, shiny);
    }

    public List<String> getExtraAspects() {
        return PlushieAspects.decodeExtraAspects(this.field_6011.method_12789(EXTRA_ASPECTS));
    }

    public void setExtraAspects(List<String> aspects) {
        this.field_6011.method_12778(EXTRA_ASPECTS, PlushieAspects.encodeExtraAspects(aspects));
    }

    public int getPokemonLevel() {
        return this.field_6011.method_12789(LEVEL);
    }

    public void setPokemonLevel(int level) {
        // The level is passed through PlushieDataComponent.clampLevel before it is stored.
        this.field_6011.method_12778(LEVEL, PlushieDataComponent.clampLevel(level));
    }

    public String getMegaForm() {
        return this.field_6011.method_12789(MEGA_FORM);
    }

    public void setMegaForm(String megaForm) {
        this.field_6011.method_12778(MEGA_FORM, PlushieDataComponent.normalizeMega(megaForm));
    }

    public boolean isGigantamax() {
        return this.field_6011.method_12789(GIGANTAMAX);
    }

    public void setGigantamax(boolean gigantamax) {
        this.field_6011.method_12778(GIGANTAMAX, gigantamax);
    }

    public Set<String> getRenderAspects() {
        // Builds a full component snapshot on each call and lets VariantResolver derive the aspect
        // set from it.
        return VariantResolver.renderAspects(this.toVariantComponent());
    }

    /**
     * Copies the variant fields of a component onto the entity. Owner and custom name are cleared
     * when absent, while scale, yaw and flip keep their current values when absent.
     */
    public void applyVariant(PlushieDataComponent data) {
        if (data == null) {
            return;
        }
        this.setSpeciesIdentifier(data.species());
        this.setFormId(data.formId());
        this.setShiny(data.shiny());
        this.setExtraAspects(data.extraAspects());
        this.setPokemonLevel(data.level());
        this.setMegaForm(data.megaForm());
        this.setGigantamax(data.gigantamax());
        data.owner().ifPresentOrElse(this::setOwnerUuid, () -> this.setOwnerUuid(null));
        data.customName().ifPresentOrElse(name -> this.method_5665(class_2561.method_43470(name)), () -> this.method_5665(null));
        data.plushieScale().ifPresent(this::setPlushieScale);
        data.displayYaw().ifPresent(this::setDisplayYaw);
        data.flipModel().ifPresent(this::setFlipModel);
        this.updateHitbox();
    }

    /**
     * A snapshot of the tracked state. The aspect list is copied with List.copyOf so the component
     * holds its own unmodifiable list, and a custom name is reduced to its plain string.
     */
    public PlushieDataComponent toVariantComponent() {
        return new PlushieDataComponent(
            this.getSpeciesIdentifier(),
            this.getFormId(),
            this.isShiny(),
            List.copyOf(this.getExtraAspects()),
            this.getPokemonLevel(),
            this.getMegaForm(),
            this.isGigantamax(),
            this.getOwnerUuid(),
            this.method_5797() != null ? Optional.of(this.method_5797().getString()) : Optional.empty(),
            Optional.of(this.getPlushieScale()),
            Optional.of(this.getDisplayYaw()),
            Optional.of(this.getHeightOffset()),
            Optional.of(this.isFlipModel())
        );
    }

    @Override
    public class_4048 method_18377(class_4050 pose) {
        // The pose argument is ignored; the size depends only on what PlushieDimensions reads from
        // this entity.
        return PlushieDimensions.forEntity(this);
    }

    private void updateHitbox() {
        this.method_18382();
    }

    public float getDisplayYaw() {
        return this.field_6011.method_12789(DISPLAY_YAW);
    }

    public void setDisplayYaw(float yaw) {
        // No wrapping or clamping is done here, so the stored yaw is exactly the value passed in.
        this.field_6011.method_12778(DISPLAY_YAW, yaw);
        this.method_36456(yaw);
    }

    public boolean isFlyingPlushie() {
        return PlushieFlight.isAirborne(this.getSpeciesIdentifier(), this.getFormId(), this.isShiny(), this.getExtraAspects());
    }

    /**
     * Place the plushie so its base sits on {@code groundY} plus the configured ground clearance.
     */
    public void placeOnSurface(double x, double groundY, double z, float yaw, float heightOffset) {
        // baseY is set first and the offset is written straight to the tracker, and then the
        // entity is positioned once at groundY plus clearance plus offset; for example, 64 + 0.001
        // + 0.5 gives 64.501.
        this.baseY = groundY + PlushiesConfig.get().groundClearanceFloat();
        this.field_6011.method_12778(HEIGHT_OFFSET, heightOffset);
        this.method_36456(yaw);
        this.setDisplayYaw(yaw);
        this.method_5814(x, this.baseY + heightOffset, z);
        this.updateHitbox();
    }

    /**
     * Unlike anchorBaseToGround, this also replaces the height offset with placementYOffset from
     * the config, dropping any offset set earlier. The search still starts from floor(y minus the
     * old offset); for example, a surface at 70 with placementYOffset 0.25 gives y 70.251.
     */
    public void snapToGround() {
        if (this.method_37908().field_9236) {
            return;
        }
        double surface = PlushieGround.findSupportSurface(
            this.method_37908(), this.method_23317(), this.method_23321(), class_3532.method_15357(this.method_23318() - this.getHeightOffset())
        );
        this.baseY = surface + PlushiesConfig.get().groundClearanceFloat();
        float height = PlushiesConfig.get().placementYOffsetFloat();
        this.field_6011.method_12778(HEIGHT_OFFSET, height);
        this.method_5814(this.method_23317(), this.baseY + height, this.method_23321());
    }

    @Override
    public void method_5773() {
        super.method_5773();
        this.method_18799(class_243.field_1353);
        this.method_5784(class_1313.field_6308, class_243.field_1353);
        // Runs once on the server, on the tick where field_6012 equals 1. syncedOnSpawn guards
        // against repeats and is saved, so a reloaded plushie keeps its stored placement.
        if (!this.method_37908().field_9236 && !this.syncedOnSpawn && this.field_6012 == 1) {
            this.syncedOnSpawn = true;
            if (PlushiesConfig.get().autoSnapToGround) {
                this.snapToGround();
            }
            // Only logs the problem; the stored species is left unchanged.
            this.validateSpeciesData();
            if (this.method_37908() instanceof class_3218 serverLevel) {
                // Only done when the level is a class_3218.
                ModNetworking.broadcastEntitySync(serverLevel, this);
            }
        }
    }

    /**
     * A warning is all that happens; the plushie stays in the world under its unresolved species
     * id.
     */
    private void validateSpeciesData() {
        if (SpeciesRegistry.resolve(this.getSpeciesIdentifier()).isEmpty()) {
            CyriLixMod.LOGGER.warn("Plushie entity at {} has invalid species {}", this.method_24515(), this.getSpeciesIdentifier());
        }
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (this.method_37908().field_9236) {
            return false;
        }
        if (!PlushiesConfig.get().allowAttackPickup) {
            return false;
        }
        if (source.method_5529() instanceof class_3222 player) {
            if (!this.canPickup(player)) {
                OwnershipHelper.sendDeniedMessage(player);
                return false;
            }
            return this.pickup(player);
        }
        return false;
    }

    @Override
    public class_1269 method_5664(class_1657 player, class_243 vec, class_1268 hand) {
        // Forwards to method_5688 and ignores the vector.
        return this.method_5688(player, hand);
    }

    @Override
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        if (this.method_37908().field_9236) {
            return class_1269.field_5812;
        }
        if (player instanceof class_3222 serverPlayer) {
            class_1799 held = player.method_5998(hand);
            if (PlushieTools.isRotateTool(held) || PlushieTools.isInspectTool(held)) {
                if (player.method_18276()) {
                    serverPlayer.method_7353(
                        class_2561.method_43471("commands.cobblemon-plushies.tool.release_sneak"), true
                    );
                    return class_1269.field_5814;
                }
                if (PlushieTools.isRotateTool(held)) {
                    return PlushieTools.rotate(serverPlayer, this);
                }
                return PlushieTools.inspect(serverPlayer, this);
            }
            if (player.method_18276()) {
                // Checked here so that the denied message goes to serverPlayer and field_5814 is
                // returned; pickup checks ownership again on its own.
                if (!this.canPickup(player)) {
                    OwnershipHelper.sendDeniedMessage(serverPlayer);
                    return class_1269.field_5814;
                }
                return this.pickup(player) ? class_1269.field_5812 : class_1269.field_5814;
            }
            return class_1269.field_5811;
        }
        return class_1269.field_5811;
    }

    /**
     * Returns false without acting if pickupInProgress is set or method_31481 is true. The stack
     * is built from the entity's data before method_31472 runs, so the item still carries that
     * data.
     */
    public boolean pickup(class_1657 player) {
        if (this.pickupInProgress || this.method_31481()) {
            return false;
        }
        if (!this.canPickup(player)) {
            if (player instanceof class_3222 serverPlayer) {
                OwnershipHelper.sendDeniedMessage(serverPlayer);
            }
            return false;
        }
        if (!(this.method_37908() instanceof class_3218)) {
            return false;
        }
        this.pickupInProgress = true;
        UUID owner = this.getOwnerUuid().orElse(null);
        // With ownerTransferOnPickup on, the item records the player who picked it up as owner;
        // otherwise it keeps the plushie's current owner, which may be null.
        if (PlushiesConfig.get().ownerTransferOnPickup) {
            owner = player.method_5667();
        }
        class_1799 stack = PlushieStacks.createPlushie(PlushieStacks.dataFromEntity(this, owner));
        this.method_31472();
        // If method_7394 returns false, the stack is passed to method_7328 instead.
        if (!player.method_31548().method_7394(stack)) {
            player.method_7328(stack, false);
        }
        this.pickupInProgress = false;
        return true;
    }

    private boolean canPickup(class_1657 player) {
        return OwnershipHelper.canPickupPlushie(player, this.getOwnerUuid());
    }

    @Override
    protected void method_5749(class_2487 tag) {
        if (tag.method_10545("species")) {
            this.setSpeciesIdentifier(class_2960.method_12829(tag.method_10558("species")));
        }
        if (tag.method_25928("owner")) {
            this.setOwnerUuid(tag.method_25926("owner"));
        } else {
            this.setOwnerUuid(null);
        }
        if (tag.method_10545("scale")) {
            this.setPlushieScale(tag.method_10583("scale"));
        }
        if (tag.method_10545("display_yaw")) {
            this.setDisplayYaw(tag.method_10583("display_yaw"));
        }
        if (tag.method_10545("height_offset")) {
            // Written to the tracker directly, because setHeightOffset would move the entity using
            // a baseY that has not been read yet.
            this.field_6011.method_12778(HEIGHT_OFFSET, tag.method_10583("height_offset"));
        }
        if (tag.method_10545("base_y")) {
            this.baseY = tag.method_10574("base_y");
        } else {
            // A tag without base_y gets one derived from the current position; for example, y 65.5
            // with offset 0.5 gives 65.0.
            this.baseY = this.method_23318() - this.getHeightOffset();
        }
        if (tag.method_10545("flip_model")) {
            this.setFlipModel(tag.method_10577("flip_model"));
        }
        if (tag.method_10545("form_id")) {
            this.setFormId(tag.method_10558("form_id"));
        }
        if (tag.method_10545("shiny")) {
            this.setShiny(tag.method_10577("shiny"));
        }
        if (tag.method_10545("extra_aspects")) {
            this.setExtraAspects(PlushieAspects.decodeExtraAspects(tag.method_10558("extra_aspects")));
        }
        if (tag.method_10545("level")) {
            this.setPokemonLevel(tag.method_10550("level"));
        }
        if (tag.method_10545("mega")) {
            this.setMegaForm(tag.method_10558("mega"));
        }
        if (tag.method_10545("gigantamax")) {
            this.setGigantamax(tag.method_10577("gigantamax"));
        }
        this.syncedOnSpawn = tag.method_10577("synced_on_spawn");
        // Places the entity at the loaded base plus the loaded offset, so what was saved decides
        // the height.
        this.method_5814(this.method_23317(), this.baseY + this.getHeightOffset(), this.method_23321());
        boolean hasSavedPosition = tag.method_10545("base_y");
        // Snaps only for tags without base_y, so a saved placement and its offset are kept even
        // when autoSnapToGround is on.
        if (!this.method_37908().field_9236 && PlushiesConfig.get().autoSnapToGround && !hasSavedPosition) {
            this.snapToGround();
        }
        this.updateHitbox();
        this.validateSpeciesData();
    }

    @Override
    protected void method_5652(class_2487 tag) {
        class_2960 species = this.getSpeciesIdentifier();
        if (species != null) {
            tag.method_10582("species", species.toString());
        }
        this.getOwnerUuid().ifPresent(owner -> tag.method_25927("owner", owner));
        tag.method_10548("scale", this.getPlushieScale());
        tag.method_10548("display_yaw", this.getDisplayYaw());
        tag.method_10548("height_offset", this.getHeightOffset());
        tag.method_10549("base_y", this.baseY);
        tag.method_10556("flip_model", this.isFlipModel());
        tag.method_10582("form_id", this.getFormId());
        tag.method_10556("shiny", this.isShiny());
        tag.method_10582("extra_aspects", PlushieAspects.encodeExtraAspects(this.getExtraAspects()));
        tag.method_10569("level", this.getPokemonLevel());
        tag.method_10582("mega", this.getMegaForm());
        tag.method_10556("gigantamax", this.isGigantamax());
        tag.method_10556("synced_on_spawn", this.syncedOnSpawn);
    }

    @Override
    public boolean method_5732() {
        // Tied to the same allowAttackPickup flag that method_5643 checks before it allows a
        // pickup.
        return PlushiesConfig.get().allowAttackPickup && !this.method_31481();
    }

    @Override
    public boolean method_5863() {
        return !this.method_31481();
    }

    @Override
    public boolean method_31746() {
        return true;
    }

    @Override
    public boolean method_5810() {
        return false;
    }

    @Override
    public boolean method_5862() {
        return false;
    }

    /**
     * When several plushies intersect the box built from pos, the first one in the returned list
     * is chosen.
     */
    public static Optional<PlushieEntity> findAt(class_3218 level, class_2338 pos) {
        List<PlushieEntity> entities = level.method_18467(PlushieEntity.class, new class_238(pos));
        return entities.isEmpty() ? Optional.empty() : Optional.of(entities.getFirst());
    }
}
