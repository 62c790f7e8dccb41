/*
 * Helpers for the rotate and inspect tool items: recognising and creating their stacks, finding a
 * PlushieEntity along the player's line of sight, and then turning it or printing its details.
 * Both rotate and inspect refuse while method_18276 is true and report every outcome through
 * method_7353 messages. rotate also checks the config and canModifyPlushie, which consults the
 * owner UUID, PlushieTrustStore and the admin override. After a change it broadcasts through
 * ModNetworking. buildInspectLines resolves the species name through SpeciesRegistry and the
 * owner's name through the server reached from the plushie's class_3218 level.
 */
package dev.cyrilix.util;

import com.cobblemon.mod.common.pokemon.Species;

import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.config.PlushiesConfig;
import dev.cyrilix.entity.PlushieEntity;
import dev.cyrilix.item.PlushieInspectToolItem;
import dev.cyrilix.item.PlushieRotateToolItem;
import dev.cyrilix.network.ModNetworking;
import dev.cyrilix.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1675;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3966;

/**
 * Logic shared by the rotate and inspect tools.
 */
public final class PlushieTools {
    /** Default reach used by the tools. */
    public static final double DEFAULT_REACH = 8.0;

    /**
     * Only static helpers, so no instance is ever made.
     */
    private PlushieTools() {
    }

    public static boolean isRotateTool(class_1799 stack) {
        // Null and method_7960 are checked before the item is read, so an absent or empty stack
        // counts as not a tool, while any subclass of PlushieRotateToolItem matches.
        return stack != null && !stack.method_7960() && stack.method_7909() instanceof PlushieRotateToolItem;
    }

    public static boolean isInspectTool(class_1799 stack) {
        return stack != null && !stack.method_7960() && stack.method_7909() instanceof PlushieInspectToolItem;
    }

    public static class_1799 createRotateTool(int amount) {
        // The count is clamped below only: an amount of 0 or -5 yields a count of 1, and there is
        // no upper cap here.
        return new class_1799(ModItems.ROTATE_TOOL, Math.max(1, amount));
    }

    public static class_1799 createInspectTool(int amount) {
        // Same lower clamp of 1 as createRotateTool, applied to the inspect item.
        return new class_1799(ModItems.INSPECT_TOOL, Math.max(1, amount));
    }

    /**
     * Raycasts for a plushie entity along the player's line of sight, up to reach.
     */
    public static class_3966 raycastPlushie(class_3222 player, double reach) {
        class_243 eye = player.method_5836(1.0F);
        class_243 look = player.method_5828(1.0F);
        // The ray ends at eye plus look scaled by reach, so with DEFAULT_REACH 8.0 the end point
        // sits 8 look-lengths from the eye.
        class_243 end = eye.method_1019(look.method_1021(reach));
        // Candidate volume built from the player's box, the scaled look vector and a margin of
        // 1.0; only entities found in it are tested against the ray.
        class_238 search = player.method_5829().method_18804(look.method_1021(reach)).method_1014(1.0);
        // Only PlushieEntity instances that pass method_5863 and are not method_31481 can be hit.
        Predicate<class_1297> predicate = candidate -> candidate instanceof PlushieEntity
                && candidate.method_5863()
                && !candidate.method_31481();
        // The last argument is reach squared, 64.0 for the default reach; the result of
        // method_18075 is returned unchanged for callers to check.
        return class_1675.method_18075(player, eye, end, search, predicate, reach * reach);
    }

    /**
     * Faces the plushie toward the player; if it already faces the player, turns it by the
     * configured rotation step instead.
     */
    public static class_1269 rotate(class_3222 player, PlushieEntity plushie) {
        // The config check comes first, so a sneaking player or a non-owner still gets
        // rotate_disabled while rotation is off.
        if (!PlushiesConfig.get().enableRotation) {
            player.method_7353(class_2561.method_43471("commands.cobblemon-plushies.tool.rotate_disabled"), true);
            return class_1269.field_5814;
        }

        if (player.method_18276()) {
            player.method_7353(class_2561.method_43471("commands.cobblemon-plushies.tool.release_sneak"), true);
            return class_1269.field_5814;
        }

        if (!canModifyPlushie(player, plushie)) {
            player.method_7353(class_2561.method_43471("commands.cobblemon-plushies.tool.rotate_denied"), true);
            return class_1269.field_5814;
        }

        // The target yaw comes from the player's horizontal offset from the plushie: the angle
        // from method_15349 is converted from radians to degrees and shifted by 90.
        double deltaX = player.method_23317() - plushie.method_23317();
        double deltaZ = player.method_23321() - plushie.method_23321();
        float targetYaw = class_3532.method_15393((float) (class_3532.method_15349(deltaZ, deltaX) * (180.0 / Math.PI)) - 90.0F);
        float currentYaw = class_3532.method_15393(plushie.getDisplayYaw());
        // The gap is the absolute size of the passed-through difference between target and current
        // yaw, and it decides between facing and stepping.
        float facingGap = Math.abs(class_3532.method_15393(targetYaw - currentYaw));

        // Under 2 degrees the plushie counts as already facing the player and is turned by the
        // step instead. With a step of 45 and a player who does not move, the first use faces the
        // player, the second turns it 45 away, and the third sees a gap of 45 and faces the player
        // again.
        if (facingGap < 2.0F) {
            plushie.setDisplayYaw(class_3532.method_15393(currentYaw + PlushiesConfig.get().rotationStepFloat()));
        } else {
            plushie.setDisplayYaw(targetYaw);
        }

        // Both packets are sent only on a class_3218 level; elsewhere the yaw changes without any
        // broadcast.
        if (player.method_37908() instanceof class_3218 serverLevel) {
            ModNetworking.broadcastRotation(serverLevel, plushie);
            ModNetworking.broadcastEntitySync(serverLevel, plushie);
        }

        player.method_7353(class_2561.method_43471("commands.cobblemon-plushies.tool.rotated"), true);
        return class_1269.field_5812;
    }

    /** Prints the plushie's details into the player's chat. */
    public static class_1269 inspect(class_3222 player, PlushieEntity plushie) {
        // inspect has no ownership check, so any non-sneaking player can read any plushie.
        if (player.method_18276()) {
            player.method_7353(class_2561.method_43471("commands.cobblemon-plushies.tool.release_sneak"), true);
            return class_1269.field_5814;
        }

        // Each line goes out as its own chat message, in list order.
        for (class_2561 line : buildInspectLines(plushie)) {
            player.method_43496(line);
        }

        return class_1269.field_5812;
    }

    /** Builds the inspect readout: species, form details, aspects, rotation, and owner. */
    public static List<class_2561> buildInspectLines(PlushieEntity plushie) {
        List<class_2561> lines = new ArrayList<>();
        PlushieDataComponent data = plushie.toVariantComponent();

        // If SpeciesRegistry cannot resolve the identifier, the raw identifier string is shown
        // instead of a translated name.
        class_2561 speciesName = SpeciesRegistry.resolve(data.species())
                .map(Species::getTranslatedName)
                .orElse(class_2561.method_43470(data.species().toString()));
        // Shiny plushies get a star after the level; others get an empty string in that slot.
        String shinyMark = data.shiny() ? " \u2726" : "";
        lines.add(class_2561.method_43469("commands.cobblemon-plushies.tool.inspect.title",
                speciesName, data.level(), shinyMark));

        // The mega, gigantamax and aspects lines are optional, so the readout has three to six
        // lines: the title, the rotation and the owner are always there.
        if (data.hasMega()) {
            lines.add(class_2561.method_43469("tooltip.cobblemon-plushies.mega", data.megaForm()));
        }

        if (data.gigantamax()) {
            lines.add(class_2561.method_43471("tooltip.cobblemon-plushies.gigantamax_yes"));
        }

        if (!data.extraAspects().isEmpty()) {
            lines.add(class_2561.method_43469("tooltip.cobblemon-plushies.aspects",
                    String.join(", ", data.extraAspects())));
        }

        // The yaw is shown with one decimal, for example 12.34 as "12.3".
        lines.add(class_2561.method_43469("commands.cobblemon-plushies.tool.inspect.rotation",
                String.format("%.1f", plushie.getDisplayYaw())));

        Optional<UUID> ownerUuid = plushie.getOwnerUuid();
        if (ownerUuid.isPresent()) {
            // An owner found online shows their method_5476 name; an offline owner shows as a raw
            // UUID.
            class_3222 online = playerFrom(plushie, ownerUuid.get());
            class_2561 ownerName = online != null ? online.method_5476() : class_2561.method_43470(ownerUuid.get().toString());
            lines.add(class_2561.method_43469("tooltip.cobblemon-plushies.owner", ownerName));
        } else {
            lines.add(class_2561.method_43471("commands.cobblemon-plushies.tool.inspect.owner_none"));
        }

        return lines;
    }

    /**
     * Returns null when the plushie's level is not a class_3218; otherwise it returns whatever
     * method_14602 gives for the UUID.
     */
    private static class_3222 playerFrom(PlushieEntity plushie, UUID uuid) {
        if (plushie.method_37908() instanceof class_3218 serverLevel) {
            return serverLevel.method_8503().method_3760().method_14602(uuid);
        }
        return null;
    }

    /** Whether the player can modify this plushie: own, trusted, or a permitted admin override. */
    public static boolean canModifyPlushie(class_3222 player, PlushieEntity plushie) {
        // An unowned plushie can be changed by anyone, and its owner can always change it.
        Optional<UUID> ownerUuid = plushie.getOwnerUuid();
        if (ownerUuid.isEmpty() || ownerUuid.get().equals(player.method_5667())) {
            return true;
        }

        // A player the owner trusted may also modify the plushie.
        if (PlushieTrustStore.get(player.field_13995).isTrusted(ownerUuid.get(), player.method_5667())) {
            return true;
        }

        // The admin override needs both the config flag and PlushiePermissions to agree.
        return PlushiesConfig.get().adminManageBypassOwnership && PlushiePermissions.canManagePlushie(player);
    }
}
