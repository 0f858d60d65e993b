/*
 * Drives the three pouches as a player would: use starts a countdown, ticking finishes the trip
 * into the pouch's room in the void world, and use there returns the player to the start.
 * tripToRoom does the use-and-tick step and checks the landing point against the room center from
 * RoomManager. assertRoom checks, block by block, the shell each pouch builds. Further tests cover
 * cancelling the countdown, refusals inside the void world and the tooltip.
 */
package com.mivoza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivoza.item.BluePouch;
import com.mivoza.world.RoomManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

/** The blue, pink and yellow pouches, used as a player uses them. */
class PouchTest {
    /**
     * Reads the block at a position in the void world, where the rooms are built.
     */
    private static class_2248 block(int x, int y, int z) {
        return Host.voidWorld().method_8320(new class_2338(x, y, z)).method_26204();
    }

    /** The room as generateRoom writes it: a shell of floor, ceiling and walls around air. */
    private static void assertRoom(class_2338 center, int sizeX, int sizeY, int sizeZ, class_2248 wall, class_2248 floor, class_2248 ceiling) {
        // Floor two below the center and ceiling sizeY - 1 above the floor: for size 10 and a
        // center at y 70, bottom is 68 and top is 77.
        int cx = center.method_10263(), cz = center.method_10260(), bottom = center.method_10264() - 2, top = bottom + sizeY - 1;
        // Integer halving spans cx - size/2 to cx + size/2 inclusive. For size 10 that is cx - 5
        // to cx + 5, eleven columns with walls at offset 5; for size 7 it is cx - 3 to cx + 3.
        for (int x = cx - sizeX / 2; x <= cx + sizeX / 2; x++) {
            for (int y = bottom; y <= top; y++) {
                for (int z = cz - sizeZ / 2; z <= cz + sizeZ / 2; z++) {
                    boolean side = Math.abs(x - cx) == sizeX / 2 || Math.abs(z - cz) == sizeZ / 2;
                    // Floor and ceiling rows win over walls, so the bottom and top rows are wholly
                    // floor and ceiling, edges included; between them only cells on the outer x or
                    // z ring are wall.
                    class_2248 expected = y == bottom ? floor : y == top ? ceiling : side ? wall : class_2246.field_10124;
                    assertSame(expected, block(x, y, z), x + " " + y + " " + z);
                }
            }
        }
    }

    private static class_2338 tripToRoom(class_3222 player, class_1799 pouch) throws InterruptedException {
        Host.use(player, class_1268.MAIN_HAND);
        // The first use is what creates the room (room_created comes before activated), so the
        // center can be read before ticking.
        class_2338 center = RoomManager.getRoomPosition(BluePouch.getPouchIdStatic(pouch));
        assertTrue(Host.tickUntil(() -> Host.inVoid(player), 6000));
        assertEquals(center.method_10263(), player.method_23317());
        // Exact equality: the player stands at center y - 1, one block above the floor, on the
        // center's x and z.
        assertEquals(center.method_10264() - 1, player.method_23318());
        assertEquals(center.method_10260(), player.method_23321());
        return center;
    }

    @Test
    void bluePouchBuildsItsRoomOnceAndCarriesThePlayerThereAndBack() throws InterruptedException {
        class_3222 player = Host.join(Host.overworld());
        class_1799 pouch = Host.hold(player, class_1268.MAIN_HAND, "blue_pouch");
        // The particle count before the trip; the trip must raise it.
        int particles = Host.overworld().getParticlesSpawned();

        class_2338 center = tripToRoom(player, pouch);
        assertRoom(center, 10, 10, 10, SpacePouchMod.VOID_BLOCK, SpacePouchMod.VOID_BLOCK, SpacePouchMod.VOID_BLOCK);
        assertEquals(List.of("message.mivoza.room_created", "message.mivoza.activated", "message.mivoza.teleport_success"), Host.messages(player));
        assertTrue(Host.overworld().getParticlesSpawned() > particles);

        // In the void world the pouch returns the player at once and reports field_5812, with no
        // countdown.
        assertSame(class_1269.field_5812, Host.use(player, class_1268.MAIN_HAND).getResult());
        assertSame(Host.overworld(), player.method_37908());
        assertEquals(10.5, player.method_23317());
        assertEquals(-3.5, player.method_23321());
        // Index 3 follows the three trip messages.
        assertEquals("message.mivoza.return_success", Host.messages(player).get(3));

        // A second trip reuses the first room: same center, and room_created appears only once in
        // the whole message list.
        assertEquals(center, tripToRoom(player, pouch));
        assertEquals(1, Host.messages(player).stream().filter("message.mivoza.room_created"::equals).count());
    }

    @Test
    void pinkPouchRoomIsSevenByTenBySevenAndPink() throws InterruptedException {
        class_3222 player = Host.join(Host.overworld());
        class_2338 center = tripToRoom(player, Host.hold(player, class_1268.MAIN_HAND, "pink_pouch"));
        // Pink room: 7 wide and deep, 10 high, with the pink floor block for both floor and
        // ceiling.
        assertRoom(center, 7, 10, 7, SpacePouchMod.PINK_WALL_BLOCK, SpacePouchMod.PINK_FLOOR_BLOCK, SpacePouchMod.PINK_FLOOR_BLOCK);
    }

    @Test
    void yellowPouchRoomHasRandomSizeYellowWallsAndPlankFloorAndCeiling() throws InterruptedException {
        class_3222 player = Host.join(Host.overworld());
        class_2338 center = tripToRoom(player, Host.hold(player, class_1268.MAIN_HAND, "yellow_pouch"));
        int cx = center.method_10263(), cy = center.method_10264(), cz = center.method_10260();
        // The center cell is air, so each scan starts one step out and walks along one axis until
        // the first non-air block, which is the wall or ceiling.
        int halfX = 1, halfZ = 1, top = cy;
        while (block(cx + halfX, cy, cz) == class_2246.field_10124) halfX++;
        while (block(cx, cy, cz + halfZ) == class_2246.field_10124) halfZ++;
        while (block(cx, top, cz) == class_2246.field_10124) top++;
        // Height counts from the floor at cy - 2 to the ceiling found, inclusive: a ceiling at cy
        // + 7 gives 7 + 2 + 1 = 10.
        int sizeY = top - (cy - 2) + 1;
        // The random size must fall within half widths of 2 to 20 and a height of 5 to 40.
        assertTrue(halfX >= 2 && halfX <= 20 && halfZ >= 2 && halfZ <= 20 && sizeY >= 5 && sizeY <= 40, halfX + " " + halfZ + " " + sizeY);
        // Passing twice the measured half width makes assertRoom's sizeX / 2 equal the measured
        // wall offset again (halfX 6 gives 12, halved back to 6), so the whole shell is then
        // checked.
        assertRoom(center, 2 * halfX, sizeY, 2 * halfZ, SpacePouchMod.YELLOW_WALL_BLOCK, SpacePouchMod.UNBREAKABLE_OAK_PLANKS,
                SpacePouchMod.UNBREAKABLE_OAK_PLANKS);
    }

    @Test
    void countdownIsCancelledByMovingDamageUsingAgainOrWhatTheHandHolds() throws InterruptedException {
        // LinkedHashMap keeps insertion order, so names.get(i) below labels players.get(i).
        Map<String, Consumer<class_3222>> cancels = new LinkedHashMap<>();
        cancels.put("moving", p -> p.setPosition(p.method_23317() + 0.6, p.method_23318(), p.method_23321()));
        cancels.put("damage", p -> p.method_5643(p.method_48923().method_48829(), 1));
        cancels.put("using again", p -> Host.use(p, class_1268.MAIN_HAND));
        cancels.put("another item", p -> Host.hold(p, class_1268.MAIN_HAND, "minced_meat"));
        // Even a fresh stack of the same blue pouch put in the hand counts as a change and
        // cancels.
        cancels.put("another pouch", p -> Host.hold(p, class_1268.MAIN_HAND, "blue_pouch"));
        // An empty hand cancels too.
        cancels.put("nothing", p -> p.setStackInHand(class_1268.MAIN_HAND, class_1799.field_8037));
        List<class_3222> players = new ArrayList<>();
        for (Consumer<class_3222> cancel : cancels.values()) {
            class_3222 player = Host.join(Host.overworld());
            Host.hold(player, class_1268.MAIN_HAND, "blue_pouch");
            Host.use(player, class_1268.MAIN_HAND);
            cancel.accept(player);
            players.add(player);
        }
        // Ticks the full 5000 ms so that any uncancelled countdown would have finished.
        Host.tickUntil(() -> false, 5000);
        List<String> names = new ArrayList<>(cancels.keySet());
        for (int i = 0; i < players.size(); i++) {
            class_3222 player = players.get(i);
            assertSame(Host.overworld(), player.method_37908(), names.get(i));
            assertTrue(Host.messages(player).contains("message.mivoza.cancelled_moved"), names.get(i));
            // None of the three effects may remain after a cancel.
            assertFalse(player.method_6059(class_1294.field_5919) || player.method_6059(class_1294.field_38092)
                    || player.method_6059(class_1294.field_5909), names.get(i));
        }
    }

    @Test
    void useInTheVoidWorldNeedsTheRoomAReturnPointAndItsWorld() {
        // Each key is the single message expected when a player already in the void world uses a
        // pouch set up by the paired consumer.
        Map<String, Consumer<class_1799>> pouches = new LinkedHashMap<>();
        // A random id with no room behind it.
        pouches.put("message.mivoza.room_destroyed", pouch -> pouch.method_7948().method_25927("pouchId", UUID.randomUUID()));
        // A room, but no stored return point.
        pouches.put("message.mivoza.no_return", pouch -> Host.roomFor(pouch, 10));
        // A return world id that the server has no world for.
        pouches.put("message.mivoza.world_not_found", pouch -> {
            Host.roomFor(pouch, 10);
            pouch.method_7969().method_10582("returnWorld", "minecraft:the_nether");
        });
        for (Map.Entry<String, Consumer<class_1799>> pouch : pouches.entrySet()) {
            class_3222 player = Host.join(Host.voidWorld());
            pouch.getValue().accept(Host.hold(player, class_1268.MAIN_HAND, "blue_pouch"));
            Host.use(player, class_1268.MAIN_HAND);
            assertEquals(List.of(pouch.getKey()), Host.messages(player));
            // Every refusal leaves the player in the void world.
            assertTrue(Host.inVoid(player));
        }
    }

    @Test
    void tooltipShowsTheRoomSizeAndHasRoomOnceThereIsOne() {
        class_3222 player = Host.join(Host.overworld());
        class_1799 pouch = Host.hold(player, class_1268.MAIN_HAND, "blue_pouch");
        List<class_2561> tooltip = new ArrayList<>();
        pouch.method_7909().method_7851(pouch, player.method_37908(), tooltip, null);
        // Before any use, the tooltip shows only the size line.
        assertEquals(List.of("tooltip.mivoza.room_size_pouch1"), tooltip.stream().map(class_2561::getKey).toList());

        // The first use creates the room and starts the countdown, and the second cancels it; no
        // trip happens, yet the pouch now has a room.
        Host.use(player, class_1268.MAIN_HAND);
        Host.use(player, class_1268.MAIN_HAND);
        tooltip.clear();
        pouch.method_7909().method_7851(pouch, player.method_37908(), tooltip, null);
        assertEquals(List.of("tooltip.mivoza.room_size_pouch1", "tooltip.mivoza.has_room"), tooltip.stream().map(class_2561::getKey).toList());
    }
}
