/*
 * Tests taking a placed plushie back into a player's inventory. It covers sneaking interactions by
 * strangers, trusted players and the operator, dropping the plushie when the inventory is full,
 * and pickup by attack when the config allows it. Each test spawns a level 7 pikachu plushie named
 * Pip, owned by one of the two host players. The reset method clears sneaking and both inventories
 * after each test, so held-item checks start from empty slots.
 */
package dev.cyrilix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.config.PlushiesConfig;
import dev.cyrilix.entity.PlushieEntity;
import dev.cyrilix.registry.ModEntities;
import dev.cyrilix.registry.ModItems;
import dev.cyrilix.util.PlushieStacks;
import dev.cyrilix.util.PlushieTrustStore;

import host.Launcher;

import java.util.Collections;
import java.util.Optional;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PickupTest {
    private static Launcher host;

    @BeforeAll
    static void start() {
        host = TestHost.start();
    }

    @AfterEach
    void reset() {
        host.guest.setSneaking(false);
        host.operator.setSneaking(false);
        Collections.fill(host.guest.method_31548().stacks(), class_1799.field_8037);
        Collections.fill(host.operator.method_31548().stacks(), class_1799.field_8037);
    }

    private static PlushieEntity spawn(class_3222 owner) {
        PlushieEntity plushie = ModEntities.PLUSHIE.method_5883(host.world);
        plushie.applyVariant(PlushieDataComponent.of(class_2960.method_60655("cobblemon", "pikachu")).withLevel(7).withCustomName("Pip"));
        plushie.setOwnerUuid(owner.method_5667());
        plushie.placeOnSurface(2.5, 64.0, 6.5, 0.0F, 0.0F);
        host.world.method_8649(plushie);
        return plushie;
    }

    /**
     * Reads plushie data from the first inventory slot, where a pickup into an empty inventory
     * lands. It gives null when that slot has no plushie data.
     */
    private static PlushieDataComponent heldData(class_1657 player) {
        return PlushieStacks.getData(player.method_31548().stacks().getFirst());
    }

    @Test
    void sneakingPickupIsDeniedToStrangersAndAllowedWhenTrustedOrPermitted() {
        PlushieEntity plushie = spawn(host.operator);
        host.guest.setSneaking(true);

        // A sneaking guest who does not own the plushie gets field_5814. The plushie stays in
        // place, an overlay message gives the reason, and nothing reaches the guest's inventory.
        assertEquals(class_1269.field_5814, plushie.method_5688(host.guest, class_1268.field_5808));
        assertFalse(plushie.method_31481());
        class_1657.Message denial = host.guest.messages().getLast();
        assertTrue(denial.overlay());
        assertEquals("You do not own this plushie.", denial.text().getString());
        assertNull(heldData(host.guest));

        PlushieTrustStore trust = PlushieTrustStore.get(host.server);
        // The owner grants trust to the guest. The finally block removes it so the shared store is
        // left as it was found.
        trust.add(host.operator.method_5667(), host.guest.method_5667(), "Guest");
        try {
            assertEquals(class_1269.field_5812, plushie.method_5664(host.guest, class_243.field_1353, class_1268.field_5808));
        } finally {
            trust.remove(host.operator.method_5667(), host.guest.method_5667());
        }
        assertTrue(plushie.method_31481());
        assertFalse(host.world.entities().contains(plushie));
        // The picked-up stack keeps its level and custom name, and ownership moves to the guest
        // who picked it up.
        PlushieDataComponent picked = heldData(host.guest);
        assertEquals(7, picked.level());
        assertEquals(Optional.of("Pip"), picked.customName());
        assertEquals(Optional.of(host.guest.method_5667()), picked.owner());

        // With ownerTransferOnPickup off, the operator still picks up the guest's plushie. The
        // held stack keeps the guest as owner.
        PlushiesConfig.get().ownerTransferOnPickup = false;
        PlushieEntity guestOwned = spawn(host.guest);
        host.operator.setSneaking(true);
        try {
            assertEquals(class_1269.field_5812, guestOwned.method_5688(host.operator, class_1268.field_5808));
        } finally {
            PlushiesConfig.get().ownerTransferOnPickup = true;
        }
        assertEquals(Optional.of(host.guest.method_5667()), heldData(host.operator).owner());
    }

    @Test
    void aFullInventoryDropsThePickedUpPlushie() {
        PlushieEntity plushie = spawn(host.operator);
        // Every slot is filled with eggs, so the picked-up plushie is dropped into the world. It
        // is taken as the last entity added.
        Collections.fill(host.operator.method_31548().stacks(), new class_1799(ModItems.SPAWN_EGG, 1));
        host.operator.setSneaking(true);

        assertEquals(class_1269.field_5812, plushie.method_5688(host.operator, class_1268.field_5808));

        class_1542 dropped = (class_1542) host.world.entities().getLast();
        assertEquals(Optional.of("Pip"), PlushieStacks.getData(dropped.method_6983()).customName());
        dropped.method_31472();
    }

    @Test
    void attacksPickUpOnlyWithAllowAttackPickup() {
        PlushieEntity plushie = spawn(host.operator);
        // With the default config, the owner's attack returns false and leaves the plushie in
        // place. With allowAttackPickup on, the guest's attack is still refused, while the owner's
        // attack returns true and picks the plushie up.
        assertFalse(plushie.method_5643(new class_1282(host.operator), 1.0F));
        assertFalse(plushie.method_31481());

        PlushiesConfig.get().allowAttackPickup = true;
        try {
            assertFalse(plushie.method_5643(new class_1282(host.guest), 1.0F));
            assertFalse(plushie.method_31481());
            assertTrue(plushie.method_5643(new class_1282(host.operator), 1.0F));
        } finally {
            PlushiesConfig.get().allowAttackPickup = false;
        }
        assertTrue(plushie.method_31481());
        // The attacking owner receives the plushie, and the owner field stays the same.
        assertEquals(Optional.of(host.operator.method_5667()), heldData(host.operator).owner());
    }
}
