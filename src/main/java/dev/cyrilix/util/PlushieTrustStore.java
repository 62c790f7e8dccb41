/*
 * Per-owner trust lists that persist with the world: each owner UUID maps to an insertion-ordered
 * map from trusted player UUID to an Entry holding a display name. get fetches or creates the
 * store through the storage of the level from method_30002, with load reading the saved tag and
 * method_75 writing it. add, remove and clear call method_80 after they change something. Empty
 * lists are dropped by load, skipped by method_75 and removed by remove.
 * PlushieTools.canModifyPlushie asks isTrusted.
 */
package dev.cyrilix.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3218;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

public final class PlushieTrustStore extends class_18 {
    /**
     * The key the data is stored under; a different name would read and write a different saved
     * entry.
     */
    private static final String DATA_NAME = "cobblemon_plushies_trust";

    /**
     * The name is captured when the player is added and falls back to the UUID string.
     */
    public record Entry(UUID uuid, String name) {
    }

    /**
     * Inner LinkedHashMaps keep the order players were trusted, which list and method_75 preserve.
     */
    private final Map<UUID, LinkedHashMap<UUID, Entry>> trusts = new ConcurrentHashMap<>();

    public static PlushieTrustStore get(MinecraftServer server) {
        // Every call uses the same level, so all callers share one store whatever level they are
        // in.
        class_3218 overworld = server.method_30002();
        return overworld.method_17983()
                .method_17924(new class_18.class_8645<>(PlushieTrustStore::new, PlushieTrustStore::load, class_4284.field_19212), DATA_NAME);
    }

    public static PlushieTrustStore load(class_2487 tag, class_7225.class_7874 provider) {
        PlushieTrustStore store = new PlushieTrustStore();
        class_2499 owners = tag.method_10554("owners", 10);

        for (int i = 0; i < owners.size(); i++) {
            class_2487 owner = owners.method_10602(i);
            // Owner compounds without an "owner" UUID are skipped rather than failing the whole
            // load.
            if (!owner.method_25928("owner")) {
                continue;
            }

            UUID ownerUuid = owner.method_25926("owner");
            LinkedHashMap<UUID, Entry> trusted = new LinkedHashMap<>();
            class_2499 list = owner.method_10554("trusted", 10);

            for (int j = 0; j < list.size(); j++) {
                class_2487 entry = list.method_10602(j);
                if (!entry.method_25928("uuid")) {
                    continue;
                }
                UUID trustedUuid = entry.method_25926("uuid");
                // A trusted entry without a uuid is skipped; a missing name becomes the UUID
                // string.
                String name = entry.method_10573("name", 8) ? entry.method_10558("name") : trustedUuid.toString();
                // A duplicate uuid overwrites the earlier name but keeps its first position in the
                // order.
                trusted.put(trustedUuid, new Entry(trustedUuid, name));
            }

            // Owners whose list ends up empty are not stored, which matches what remove leaves
            // behind.
            if (!trusted.isEmpty()) {
                store.trusts.put(ownerUuid, trusted);
            }
        }

        return store;
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 provider) {
        class_2499 owners = new class_2499();
        for (Map.Entry<UUID, LinkedHashMap<UUID, Entry>> ownerEntry : trusts.entrySet()) {
            if (ownerEntry.getValue().isEmpty()) {
                continue;
            }

            class_2487 owner = new class_2487();
            owner.method_25927("owner", ownerEntry.getKey());

            class_2499 trusted = new class_2499();
            for (Entry entry : ownerEntry.getValue().values()) {
                class_2487 value = new class_2487();
                value.method_25927("uuid", entry.uuid());
                value.method_10582("name", entry.name() == null ? "" : entry.name());
                trusted.add(value);
            }
            owner.method_10566("trusted", trusted);
            owners.add(owner);
        }
        tag.method_10566("owners", owners);
        return tag;
    }

    public boolean add(UUID owner, UUID trusted, String displayName) {
        // Null ids and trusting oneself are refused.
        if (owner == null || trusted == null || owner.equals(trusted)) {
            return false;
        }

        LinkedHashMap<UUID, Entry> entries = trusts.computeIfAbsent(owner, ignored -> new LinkedHashMap<>());
        boolean added = !entries.containsKey(trusted);
        // The name is replaced even when the player was already trusted, so the result is true
        // only for a new player while method_80 runs in both cases. A blank name falls back to the
        // UUID string.
        entries.put(trusted, new Entry(trusted, (displayName == null || displayName.isBlank()) ? trusted.toString() : displayName));
        method_80();
        return added;
    }

    public boolean remove(UUID owner, UUID trusted) {
        LinkedHashMap<UUID, Entry> entries = trusts.get(owner);
        if (entries == null) {
            return false;
        }
        boolean removed = entries.remove(trusted) != null;
        // An owner with no trusted players left is removed, so list and method_75 never see an
        // empty map from here.
        if (entries.isEmpty()) {
            trusts.remove(owner);
        }
        if (removed) {
            method_80();
        }
        return removed;
    }

    public int clear(UUID owner) {
        LinkedHashMap<UUID, Entry> removed = trusts.remove(owner);
        if (removed == null || removed.isEmpty()) {
            return 0;
        }
        method_80();
        // Returns how many players were removed, for example 3 when the owner had trusted three; 0
        // leaves method_80 uncalled.
        return removed.size();
    }

    /**
     * Trust runs one way: an owner trusting a player does not make the owner trusted by that
     * player.
     */
    public boolean isTrusted(UUID owner, UUID player) {
        if (owner == null || player == null) {
            return false;
        }
        LinkedHashMap<UUID, Entry> entries = trusts.get(owner);
        return entries != null && entries.containsKey(player);
    }

    public List<Entry> list(UUID owner) {
        LinkedHashMap<UUID, Entry> entries = trusts.get(owner);
        if (entries == null || entries.isEmpty()) {
            return List.of();
        }
        // Returns a snapshot, so later add or remove calls do not change a list already returned.
        return Collections.unmodifiableList(new ArrayList<>(entries.values()));
    }
}
