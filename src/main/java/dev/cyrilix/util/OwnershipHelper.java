/*
 * Decides who may pick up or act on a plushie and applies the ownership rules set in config.
 * isOwner counts a missing owner, and any player for whom method_7337 or method_7325 is true, as
 * an owner. canPickupPlushie checks, in order, the config bypass, ownership, the owner's trust
 * list and a pickup permission.
 */
package dev.cyrilix.util;

import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.config.PlushiesConfig;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class OwnershipHelper {
    private OwnershipHelper() {
    }

    public static boolean isOwner(class_1657 player, UUID owner) {
        if (owner == null) {
            // An unowned plushie counts as owned by every player.
            return true;
        }
        if (player.method_7337() || player.method_7325()) {
            return true;
        }
        return player.method_5667().equals(owner);
    }

    public static boolean isOwner(class_1657 player, Optional<UUID> owner) {
        // An empty Optional counts as owner too, the same as the null case above.
        return owner.map(value -> isOwner(player, value)).orElse(true);
    }

    public static boolean canPickupPlushie(class_1657 player, Optional<UUID> owner) {
        if (PlushiesConfig.get().allowNonOwnersPickup) {
            return true;
        }
        if (isOwner(player, owner)) {
            return true;
        }
        // The trust store and the permission check need the server, so only class_3222 players
        // reach them. Any other player who got this far is refused.
        if (player instanceof class_3222 serverPlayer) {
            // The trust lookup is keyed by the owner's UUID and the picking player's UUID, and it
            // is skipped when the plushie has no owner.
            if (owner.isPresent() && PlushieTrustStore.get(serverPlayer.field_13995).isTrusted(owner.get(), serverPlayer.method_5667())) {
                return true;
            }
            return PlushiePermissions.canPickupAny(serverPlayer);
        }
        return false;
    }

    public static void sendDeniedMessage(class_3222 player) {
        String configured = PlushiesConfig.get().pickupMessage;
        // A non-blank configured message is sent as literal text. A null or blank one falls back
        // to the commands.cobblemon-plushies.pickup.denied key.
        if (configured != null && !configured.isBlank()) {
            player.method_7353(class_2561.method_43470(configured), true);
        } else {
            player.method_7353(class_2561.method_43471("commands.cobblemon-plushies.pickup.denied"), true);
        }
    }

    public static PlushieDataComponent transferOwner(PlushieDataComponent data, UUID newOwner) {
        // With owner transfer turned off, the same component is returned unchanged.
        if (!PlushiesConfig.get().ownerTransferOnPickup) {
            return data;
        }
        return data.withOwner(newOwner);
    }
}
