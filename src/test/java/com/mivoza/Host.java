/*
 * Shares one launched server across every test class and wraps the steps a player takes: joining a
 * world, holding a named mod item, using it and letting the server tick. SERVER is created when
 * Host is first used, so all tests see the same worlds and registries. roomFor sets up a used
 * pouch without a trip. Messages are reduced to their translation keys, so tests compare keys
 * rather than English text.
 */
package com.mivoza;

import com.mivoza.world.RoomManager;

import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.fabricmc.loader.standin.StandInLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/** The host's part in the tests: the mod loaded once through the stand-in loader, players, use and ticks. */
final class Host {
    /**
     * Initialised once per JVM on first access to Host. If launch fails, the IllegalStateException
     * surfaces as an ExceptionInInitializerError, and every later access to Host fails with
     * NoClassDefFoundError.
     */
    static final MinecraftServer SERVER = launch();

    private Host() {
    }

    private static MinecraftServer launch() {
        try {
            return StandInLoader.launch();
        } catch (Exception e) {
            // StandInLoader.launch declares a checked Exception, which a static field initializer
            // cannot pass on, so it is wrapped in an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    static class_3218 overworld() {
        return SERVER.method_3847(class_1937.field_25179);
    }

    static class_3218 voidWorld() {
        return SERVER.method_3847(SpacePouchMod.VOID_WORLD_KEY);
    }

    /**
     * Every joined player starts at x 10.5, y 64, z -3.5; the tests check returns from the void
     * world against these numbers.
     */
    static class_3222 join(class_3218 world) {
        return new class_3222(world, 10.5, 64, -3.5);
    }

    /**
     * Looks the item up in the item registry under SpacePouchMod.MOD_ID.
     */
    static class_1792 item(String name) {
        return class_7923.field_41178.get(new class_2960(SpacePouchMod.MOD_ID, name));
    }

    /**
     * Returns the stack it put in the hand, so tests can pass it straight on to roomFor or read
     * its tag.
     */
    static class_1799 hold(class_3222 player, class_1268 hand, String name) {
        class_1799 stack = new class_1799(item(name));
        player.setStackInHand(hand, stack);
        return stack;
    }

    /** Gives the pouch an id and a room of that size in the void world, as a first use would. */
    static UUID roomFor(class_1799 pouch, int size) {
        UUID id = UUID.randomUUID();
        // Stored under the "pouchId" key, the same key the void-world refusal test in PouchTest
        // writes a random id under.
        pouch.method_7948().method_25927("pouchId", id);
        // One size is used for all three dimensions. The room tests expect the floor two blocks
        // below the room's center, matching the -2 passed here.
        RoomManager.generateRoom(id, SERVER, size, size, size, -2,
                SpacePouchMod.YELLOW_WALL_BLOCK, SpacePouchMod.UNBREAKABLE_OAK_PLANKS, SpacePouchMod.UNBREAKABLE_OAK_PLANKS);
        return id;
    }

    static class_1271<class_1799> use(class_3222 player, class_1268 hand) {
        // Reads the item from whatever stack is in that hand at call time and passes the player's
        // current world, returning the item's own result.
        return player.method_5998(hand).method_7909().method_7836(player.method_37908(), player, hand);
    }

    /** Ticks the server, as its thread would, until done or the time is up. */
    static boolean tickUntil(BooleanSupplier done, long millis) throws InterruptedException {
        // The limit is a wall-clock deadline, not a tick count: with a 20 ms pause before each
        // tick, 6000 ms allows at most about 300 ticks.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            SERVER.tick();
        }
        // The condition is checked once more after the loop, so one met on the last tick still
        // counts; false means time ran out.
        return done.getAsBoolean();
    }

    static boolean inVoid(class_3222 player) {
        // Compares world objects by identity, relying on the server returning the same instance
        // for the void world key each time.
        return player.method_37908() == voidWorld();
    }

    static List<String> messages(class_3222 player) {
        // Keeps only the translation keys, in the order the player received them.
        return player.messages.stream().map(class_2561::getKey).toList();
    }
}
