/*
 * Checks the ways a pouch's room is deleted: the test_destroy command run by a player holding the
 * pouch, and a dropped pouch that is damaged or falls low enough. A room with nobody inside is
 * cleared at once. A player inside is first warned and given effects, then, as the server ticks,
 * ejected to the overworld spawn before the blocks are cleared. assertCleared checks that the box
 * PouchTest's assertRoom expects for a size is all air.
 */
package com.mivoza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivoza.world.RoomManager;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

/** /test_destroy and a lost pouch delete the pouch's room. */
class RoomDestroyTest {
    /** Every cell of the box that generateRoom fills for this size is air. */
    private static void assertCleared(class_2338 center, int size) {
        // x and z run from -size/2 to size/2, and y from two below the center up to size - 3 above
        // it; for size 10, y runs from -2 to 7.
        for (int x = -size / 2; x <= size / 2; x++) {
            for (int y = -2; y < size - 2; y++) {
                for (int z = -size / 2; z <= size / 2; z++) {
                    assertSame(class_2246.field_10124, Host.voidWorld().method_8320(center.method_10069(x, y, z)).method_26204(), x + " " + y + " " + z);
                }
            }
        }
    }

    private static int destroy(class_3222 player) throws CommandSyntaxException {
        // Runs the command at permission level 2 with the player as source.
        return Host.SERVER.getCommandDispatcher().execute("test_destroy", new class_2168(2, player));
    }

    @Test
    void commandClearsTheRoomAtOnceWithNobodyInside() throws CommandSyntaxException {
        class_3222 player = Host.join(Host.overworld());
        UUID id = Host.roomFor(Host.hold(player, class_1268.MAIN_HAND, "blue_pouch"), 10);
        class_2338 center = RoomManager.getRoomPosition(id);
        assertEquals(1, destroy(player));
        assertEquals(List.of("command.test_destroy.success"), Host.messages(player));
        assertNull(RoomManager.getRoomPosition(id));
        // Cleared without any ticking, since nobody is inside.
        assertCleared(center, 10);
    }

    @Test
    void playersInsideAreWarnedThenEjectedWhenTheRoomCollapses() throws Exception {
        class_3222 player = Host.join(Host.voidWorld());
        UUID id = Host.roomFor(Host.hold(player, class_1268.MAIN_HAND, "yellow_pouch"), 30);
        class_2338 center = RoomManager.getRoomPosition(id);
        // Places the player where a trip would land, one block below the room center.
        player.setPosition(center.method_10263(), center.method_10264() - 1, center.method_10260());
        destroy(player);
        assertEquals(List.of("message.mivoza.room_collapse", "command.test_destroy.success"), Host.messages(player));
        // Destroying a room with someone inside applies these three effects at once.
        assertTrue(player.method_6059(class_1294.field_5916) && player.method_6059(class_1294.field_5919) && player.method_6059(class_1294.field_5909));
        // The wall at x offset 15 (30 / 2) still stands, so clearing waits while the player is
        // inside.
        assertSame(SpacePouchMod.YELLOW_WALL_BLOCK, Host.voidWorld().method_8320(center.method_10069(15, 0, 0)).method_26204());

        // Allows up to 13000 ms of ticking for the player to leave the void world.
        assertTrue(Host.tickUntil(() -> !Host.inVoid(player), 13000));
        assertSame(Host.overworld(), player.method_37908());
        class_2338 spawn = Host.overworld().method_43126();
        // The player is ejected to one block above the overworld spawn position, on its x.
        assertEquals(spawn.method_10264() + 1, player.method_23318());
        assertEquals(spawn.method_10263(), player.method_23317());
        assertEquals(10, player.getHealth());
        assertEquals("message.mivoza.room_ejected", Host.messages(player).get(2));
        assertCleared(center, 30);
    }

    @Test
    void commandNeedsAPouchWithARoomAnOperatorAndAPlayer() throws CommandSyntaxException {
        class_3222 unused = Host.join(Host.overworld());
        Host.hold(unused, class_1268.MAIN_HAND, "yellow_pouch");
        class_3222 food = Host.join(Host.overworld());
        Host.hold(food, class_1268.MAIN_HAND, "minced_meat");
        destroy(unused);
        destroy(food);
        // A pouch with no room and a non-pouch item give different refusals.
        assertEquals(List.of("command.test_destroy.no_room"), Host.messages(unused));
        assertEquals(List.of("command.test_destroy.no_pouch"), Host.messages(food));

        class_3222 player = Host.join(Host.overworld());
        UUID id = Host.roomFor(Host.hold(player, class_1268.MAIN_HAND, "blue_pouch"), 10);
        // At permission level 0 the command's requirement fails, so the dispatcher throws instead
        // of running it.
        assertThrows(CommandSyntaxException.class, () -> Host.SERVER.getCommandDispatcher().execute("test_destroy", new class_2168(0, player)));
        // With no player as source, the command still returns 1 but sends no message and leaves
        // the room in place.
        assertEquals(1, Host.SERVER.getCommandDispatcher().execute("test_destroy", new class_2168(2, null)));
        assertEquals(List.of(), Host.messages(player));
        assertTrue(RoomManager.getRoomPosition(id) != null);
    }

    @Test
    void aDroppedPouchThatIsDestroyedOrFallsIntoTheVoidDeletesItsRoom() {
        class_1799 burnt = new class_1799(Host.item("blue_pouch"));
        UUID burntId = Host.roomFor(burnt, 10);
        class_2338 burntCenter = RoomManager.getRoomPosition(burntId);
        class_1542 burning = new class_1542(Host.overworld(), 0, 64, 0, burnt);
        // Damaging the item entity by 5 deletes the room and clears its blocks at once, without
        // ticking.
        burning.method_5643(burning.method_48923().method_48829(), 5);
        assertNull(RoomManager.getRoomPosition(burntId));
        assertCleared(burntCenter, 10);

        class_1799 lost = new class_1799(Host.item("yellow_pouch"));
        UUID lostId = Host.roomFor(lost, 10);
        class_1542 falling = new class_1542(Host.overworld(), 0, -60, 0, lost);
        // A tick at y -60 leaves both the room and the entity.
        falling.method_5773();
        assertTrue(RoomManager.getRoomPosition(lostId) != null && !falling.isRemoved());
        falling.setPosition(0, -64.5, 0);
        // After moving to y -64.5, one tick passes the stack to the pouch through ItemEntityMixin,
        // which deletes the room and removes the entity.
        falling.method_5773();
        assertNull(RoomManager.getRoomPosition(lostId));
        assertTrue(falling.isRemoved());
    }
}
