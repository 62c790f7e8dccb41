/*
 * Holds the mod's settings as one shared object, read from and written to a pretty-printed JSON
 * file named cobblemon-plushies.json in the loader's config directory. load replaces the shared
 * object only when the file parses to a non-null object, and it calls validate first so the new
 * object is clamped before anyone can read it; on a read or parse error the previous object stays
 * in use. When no file exists, load writes the current object out instead. The Float accessors
 * clamp again at read time, so values changed on the object after loading still come back within
 * the same ranges.
 */
package dev.cyrilix.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import dev.cyrilix.CyriLixMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class PlushiesConfig {
    /**
     * Gson fills fields by name and leaves keys missing from the file at their field initializer
     * values, so a partial file still yields a complete config.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("cobblemon-plushies.json");
    /**
     * Starts as an all-defaults object so get works before load has run. load swaps this reference
     * rather than changing the old object, so code that kept the old reference keeps the old
     * values.
     */
    private static PlushiesConfig instance = new PlushiesConfig();

    public double defaultScale = 1.0;
    public double worldRenderScale = 1.0;
    public double placementYOffset = 0.0;
    public double renderYOffset = 0.0;
    /**
     * Added on top of the found support surface when placing or snapping; with the default 0.001,
     * a surface at 64.0 gives a base of 64.001.
     */
    public double groundClearance = 0.001;
    public double modelPivotOffset = 0.0;
    public boolean autoSnapToGround = true;
    public double scaleStep = 0.05;
    public double heightStep = 0.05;
    public boolean allowNonOwnersPickup = false;
    public String pickupMessage = "You do not own this plushie.";
    public boolean enableRotation = true;
    public double rotationStep = 45.0;
    public boolean ownerTransferOnPickup = true;
    public boolean spawnRealPokemon = false;
    /** Permission level for the plushie commands. */
    public int commandPermissionLevel = 2;
    /** Permission level for the offset command. */
    public int offsetCommandPermissionLevel = 2;
    /** Permission level for listing (0 = everyone). */
    public int listPermissionLevel = 0;
    /** Show owner name in plushie tooltips. */
    public boolean showOwnerInTooltip = true;
    /** Animate placed plushies. */
    public boolean animatePlushies = true;
    /** Show sparkles on shiny plushies. */
    public boolean shinySparkles = true;
    /** Permission level for managing plushies. */
    public int managePermissionLevel = 2;
    /** Admins may manage plushies they do not own. */
    public boolean adminManageBypassOwnership = true;
    /** Include shiny variants in the creative tab. */
    public boolean includeShinyVariantsInCreative = false;
    /** Permission node for management. */
    public String managePermissionNode = "cobblemon-plushies.manage";
    /** Allow attacking a plushie to pick it up. */
    public boolean allowAttackPickup = false;
    /** Permission node for picking up any plushie regardless of owner. */
    public String pickupAnyPermissionNode = "cobblemon-plushies.pickup.any";
    /** Operator level for picking up any plushie regardless of owner. */
    public int pickupAnyPermissionLevel = 2;
    /** Admins may pick up plushies they do not own. */
    public boolean adminPickupBypassOwnership = true;

    public static PlushiesConfig get() {
        return instance;
    }

    /**
     * An empty file makes Gson return null, so the defaults stay in use and no error is logged.
     */
    public static void load() {
        if (Files.exists(CONFIG_PATH)) {
            try {
                String json = Files.readString(CONFIG_PATH);
                PlushiesConfig loaded = GSON.fromJson(json, PlushiesConfig.class);
                if (loaded != null) {
                    // Validating before the assignment means no reader ever sees an unclamped
                    // value taken from the file.
                    loaded.validate();
                    instance = loaded;
                }
            } catch (IOException | JsonParseException exception) {
                CyriLixMod.LOGGER.error("Failed to read config, using defaults", exception);
            }
        } else {
            // On a first run this writes the default object, which creates the file for editing.
            save();
        }
    }

    /**
     * If the file was deleted after the first load, this writes the current in-memory values back
     * out rather than resetting them to defaults.
     */
    public static void reload() {
        load();
        CyriLixMod.LOGGER.info("Reloaded Cobblemon Plushies config");
    }

    public static void save() {
        try {
            // The directory is created first because writeString fails when the parent is missing;
            // I/O failures are logged, not thrown.
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, GSON.toJson(instance));
        } catch (IOException exception) {
            CyriLixMod.LOGGER.error("Failed to write config", exception);
        }
    }

    public float defaultScaleFloat() {
        // Uses the same bounds as validate, so a loaded value is already in range and this only
        // matters for values changed in memory; for example, 3.0 returns 2.0 and 0.0 returns 0.05.
        return (float) Math.clamp(this.defaultScale, 0.05, 2.0);
    }

    public float worldRenderScaleFloat() {
        return (float) Math.clamp(this.worldRenderScale, 0.5, 10.0);
    }

    public float placementYOffsetFloat() {
        return (float) Math.clamp(this.placementYOffset, 0.0, 2.0);
    }

    public float renderYOffsetFloat() {
        return (float) Math.clamp(this.renderYOffset, 0.0, 2.0);
    }

    public float modelPivotOffsetFloat() {
        // The only setting whose range allows negatives, from -3 to 3.
        return (float) Math.clamp(this.modelPivotOffset, -3.0, 3.0);
    }

    public float groundClearanceFloat() {
        return (float) Math.clamp(this.groundClearance, 0.0, 0.5);
    }

    public float scaleStepFloat() {
        return (float) Math.clamp(this.scaleStep, 0.01, 0.5);
    }

    public float heightStepFloat() {
        return (float) Math.clamp(this.heightStep, 0.01, 0.5);
    }

    public float rotationStepFloat() {
        return (float) Math.clamp(this.rotationStep, 1.0, 180.0);
    }

    /**
     * Clamps each number to the range its Float accessor uses and the five permission levels to
     * 0..4, so commandPermissionLevel 7 becomes 4 and -1 becomes 0. Null or blank strings get
     * their default text back.
     */
    private void validate() {
        this.defaultScale = Math.clamp(this.defaultScale, 0.05, 2.0);
        this.worldRenderScale = Math.clamp(this.worldRenderScale, 0.5, 10.0);
        this.placementYOffset = Math.clamp(this.placementYOffset, 0.0, 2.0);
        this.renderYOffset = Math.clamp(this.renderYOffset, 0.0, 2.0);
        this.modelPivotOffset = Math.clamp(this.modelPivotOffset, -3.0, 3.0);
        this.groundClearance = Math.clamp(this.groundClearance, 0.0, 0.5);
        this.scaleStep = Math.clamp(this.scaleStep, 0.01, 0.5);
        this.heightStep = Math.clamp(this.heightStep, 0.01, 0.5);
        this.rotationStep = Math.clamp(this.rotationStep, 1.0, 180.0);
        this.commandPermissionLevel = Math.clamp(this.commandPermissionLevel, 0, 4);
        this.offsetCommandPermissionLevel = Math.clamp(this.offsetCommandPermissionLevel, 0, 4);
        this.managePermissionLevel = Math.clamp(this.managePermissionLevel, 0, 4);
        this.pickupAnyPermissionLevel = Math.clamp(this.pickupAnyPermissionLevel, 0, 4);
        this.listPermissionLevel = Math.clamp(this.listPermissionLevel, 0, 4);
        if (this.pickupMessage == null || this.pickupMessage.isBlank()) {
            this.pickupMessage = "You do not own this plushie.";
        }
        if (this.managePermissionNode == null || this.managePermissionNode.isBlank()) {
            this.managePermissionNode = "cobblemon-plushies.manage";
        }
        if (this.pickupAnyPermissionNode == null || this.pickupAnyPermissionNode.isBlank()) {
            this.pickupAnyPermissionNode = "cobblemon-plushies.pickup.any";
        }
    }
}
