/*
 * Exercises the pouch copy. Using it while the other hand holds a pouch that has a room links it
 * to that pouch's id; each later use from the overworld spends one experience point and starts a
 * countdown that ends in the linked room. Every test builds its player through
 * playerWithUsedPouch, where roomFor gives the pouch a room without a trip. The tests cover
 * linking from either hand, refusals, cancellation and the tooltip, checking messages by
 * translation key and order.
 */
package com.mivoza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivoza.item.BluePouch;
import com.mivoza.world.RoomManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

/** The pouch copy, linked to a used pouch, used for one experience point a trip. */
class PouchCopyTest {
    /** A player holding a pouch that has a room, and an unlinked copy in the other hand. */
    private static class_3222 playerWithUsedPouch(class_1268 pouchHand) {
        class_3222 player = Host.join(Host.overworld());
        Host.roomFor(Host.hold(player, pouchHand, "blue_pouch"), 10);
        // The copy goes into whichever hand the pouch does not occupy.
        Host.hold(player, pouchHand == class_1268.MAIN_HAND ? class_1268.OFF_HAND : class_1268.MAIN_HAND, "pouch_copy");
        return player;
    }

    /**
     * The copy's link is read with the same lookup as the pouch's own id; null means unlinked.
     */
    private static UUID linkedId(class_1799 copy) {
        return BluePouch.getPouchIdStatic(copy);
    }

    @Test
    void linkedCopyCostsOneExperiencePointAndCarriesThePlayerToTheRoomAndBack() throws InterruptedException {
        class_3222 player = playerWithUsedPouch(class_1268.MAIN_HAND);
        // The first use only links the copy. Linking needs no experience, which is why experience
        // is set only afterwards.
        Host.use(player, class_1268.OFF_HAND);
        class_1799 copy = player.method_6079();
        assertEquals(BluePouch.getPouchIdStatic(player.method_6047()), linkedId(copy));
        // Three points, so the one-point cost shows as 3 becoming 2 at the next assertion.
        player.field_7495 = 3;

        Host.use(player, class_1268.OFF_HAND);
        assertEquals(2, player.field_7495);
        // Allows up to 6000 ms of ticking for the countdown to end with the player in the void
        // world.
        assertTrue(Host.tickUntil(() -> Host.inVoid(player), 6000));
        class_2338 center = RoomManager.getRoomPosition(linkedId(copy));
        // The player lands one block below the room's center, on its x, the same spot a pouch trip
        // uses.
        assertEquals(center.method_10264() - 1, player.method_23318());
        assertEquals(center.method_10263(), player.method_23317());
        assertEquals(List.of("message.mivoza.copy_linked", "message.mivoza.activated", "message.mivoza.copy_enter"), Host.messages(player));

        // Used inside the void world, the copy returns the player at once to the join point, with
        // no ticking and no further experience cost.
        Host.use(player, class_1268.OFF_HAND);
        assertSame(Host.overworld(), player.method_37908());
        assertEquals(10.5, player.method_23317());
        assertEquals(64, player.method_23318());
        assertEquals(2, player.field_7495);
    }

    @Test
    void linkingNeedsAUsedPouchInTheOtherHand() {
        // Pouch in the off hand and copy in the main hand, the reverse of the first test.
        class_3222 player = playerWithUsedPouch(class_1268.OFF_HAND);
        Host.use(player, class_1268.MAIN_HAND);
        assertEquals(BluePouch.getPouchIdStatic(player.method_6079()), linkedId(player.method_6047()));

        // A yellow pouch with no room yet cannot be linked to, just as an empty other hand cannot.
        class_3222 unused = Host.join(Host.overworld());
        Host.hold(unused, class_1268.MAIN_HAND, "pouch_copy");
        Host.hold(unused, class_1268.OFF_HAND, "yellow_pouch");
        class_3222 empty = Host.join(Host.overworld());
        Host.hold(empty, class_1268.MAIN_HAND, "pouch_copy");
        for (class_3222 without : List.of(unused, empty)) {
            Host.use(without, class_1268.MAIN_HAND);
            // Both refusals give the same instruction message and leave the copy unlinked.
            assertEquals(List.of("message.mivoza.copy_link_instruction"), Host.messages(without));
            assertNull(linkedId(without.method_6047()));
        }
    }

    @Test
    void withoutExperienceNothingStarts() {
        class_3222 player = playerWithUsedPouch(class_1268.MAIN_HAND);
        Host.use(player, class_1268.OFF_HAND);
        // This player's experience was never set, so the second use is refused.
        Host.use(player, class_1268.OFF_HAND);
        assertEquals(List.of("message.mivoza.copy_linked", "message.mivoza.not_enough_xp"), Host.messages(player));
        assertFalse(player.method_6059(class_1294.field_5919));
    }

    @Test
    void copyOfALostPouchIsDestroyedOnUse() {
        class_3222 player = playerWithUsedPouch(class_1268.MAIN_HAND);
        Host.use(player, class_1268.OFF_HAND);
        // Deleting the room behind the linked id, with null as the third argument, leaves the copy
        // linked to an id with no room.
        RoomManager.deleteRoom(BluePouch.getPouchIdStatic(player.method_6047()), Host.SERVER, null);
        Host.use(player, class_1268.OFF_HAND);
        // The off-hand stack drops to zero. Index 0 holds copy_linked, so index 1 is checked. No
        // experience was set, yet the message is copy_destroyed rather than not_enough_xp, so the
        // missing room is caught before experience is checked.
        assertEquals(0, player.method_6079().getCount());
        assertEquals("message.mivoza.copy_destroyed", Host.messages(player).get(1));
    }

    @Test
    void damageOrMovingCancelsTheCopyCountdownInEitherHand() throws InterruptedException {
        List<class_3222> players = new ArrayList<>();
        // Four players: the copy in each hand, each cancelled once by damage and once by moving.
        for (class_1268 copyHand : class_1268.values()) {
            for (boolean damage : new boolean[] {true, false}) {
                class_3222 player = playerWithUsedPouch(copyHand == class_1268.MAIN_HAND ? class_1268.OFF_HAND : class_1268.MAIN_HAND);
                // One point is enough for a single trip; the two uses below link the copy and then
                // start the countdown.
                player.field_7495 = 1;
                Host.use(player, copyHand);
                Host.use(player, copyHand);
                if (damage) {
                    // A single hit of 1 damage is enough to cancel.
                    player.method_5643(player.method_48923().method_48829(), 1);
                } else {
                    // A 0.6-block step along z is enough movement to cancel.
                    player.setPosition(player.method_23317(), player.method_23318(), player.method_23321() - 0.6);
                }
                players.add(player);
            }
        }
        // The condition is always false, so the server ticks for the full 5000 ms, long enough for
        // any uncancelled countdown to finish.
        Host.tickUntil(() -> false, 5000);
        for (class_3222 player : players) {
            assertFalse(Host.inVoid(player));
            // Damage and movement alike report the cancelled_moved key.
            assertTrue(Host.messages(player).contains("message.mivoza.cancelled_moved"));
        }
    }

    @Test
    void tooltipSaysWhetherTheCopyIsLinked() {
        class_3222 player = playerWithUsedPouch(class_1268.MAIN_HAND);
        class_1799 copy = player.method_6079();
        List<class_2561> tooltip = new ArrayList<>();
        // method_7851 appends to the list, so the two calls leave one key from before linking
        // followed by one from after.
        copy.method_7909().method_7851(copy, player.method_37908(), tooltip, null);
        Host.use(player, class_1268.OFF_HAND);
        copy.method_7909().method_7851(copy, player.method_37908(), tooltip, null);
        assertEquals(List.of("tooltip.mivoza.not_linked", "tooltip.mivoza.linked"), tooltip.stream().map(class_2561::getKey).toList());
    }
}
