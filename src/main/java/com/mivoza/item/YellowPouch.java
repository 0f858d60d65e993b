/*
 * Implements a pouch item that, used on the server, sends its holder after a delay into a room
 * tied to that pouch in the world keyed by SpacePouchMod.VOID_WORLD_KEY, and, used inside that
 * world, sends them back to a location stored in the stack's NBT. A use outside that world finds
 * or generates the room through RoomManager, saves the return point, applies effects, records a
 * TeleportData in pendingTeleports and starts a worker thread that re-checks once per second on
 * the server thread before teleporting. A second use, horizontal movement seen by checkMovement,
 * or the pouch leaving the hand or inventory cancels the wait, interrupting the thread and
 * removing the entry. The static maps are shared by every instance and keyed by player UUID, while
 * a pouch is identified by a UUID stored under "pouchId" in its NBT.
 */
package com.mivoza.item;

import com.mivoza.SpacePouchMod;
import com.mivoza.world.RoomManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public class YellowPouch extends class_1792 {
    /**
     * Used only as the duration of the third effect applied at start; the actual wait is timed by
     * the worker thread's four one-second sleeps.
     */
    private static final int TELEPORT_DELAY = 80;
    /**
     * Concurrent because the worker thread calls containsKey on it outside the server thread,
     * while the server thread adds and removes entries.
     */
    private static final Map<UUID, TeleportData> pendingTeleports = new ConcurrentHashMap<>();
    /**
     * Marks each pouch UUID seen in a server-side player inventory; entries are only added here.
     */
    private static final Map<UUID, Boolean> pouchExists = new HashMap<>();
    /**
     * Holds the worker thread of each pending teleport so cancelTeleportForPlayer can interrupt
     * it.
     */
    private static final Map<UUID, Thread> pendingThreads = new HashMap<>();
    private static final class_5819 random = class_5819.method_43047();

    public YellowPouch(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * Gives 5 plus method_43048(36); getRandomHeight uses the same formula, so all three room
     * dimensions share one range.
     */
    private int getRandomSize() {
        return 5 + random.method_43048(36);
    }

    private int getRandomHeight() {
        return 5 + random.method_43048(36);
    }

    /**
     * Overwrites the return point on every teleport start; the world is stored as its identifier
     * string so returnTeleport can rebuild a registry key from it.
     */
    private static void saveLocationToPouch(class_1799 pouch, class_3218 world, double x, double y,
            double z, float yaw, float pitch) {
        class_2487 nbt = pouch.method_7948();
        nbt.method_10582("returnWorld", world.method_27983().method_29177().toString());
        nbt.method_10549("returnX", x);
        nbt.method_10549("returnY", y);
        nbt.method_10549("returnZ", z);
        nbt.method_10548("returnYaw", yaw);
        nbt.method_10548("returnPitch", pitch);
    }

    /**
     * Does nothing unless a teleport is pending, so calling it twice is harmless. Interrupting the
     * thread makes its sleep throw and end the thread, and the pending entry is removed, so tasks
     * already posted to the server return early. It removes the same three effect ids
     * startTeleportToVoid applied.
     */
    public static void cancelTeleportForPlayer(class_3222 player) {
        UUID playerId = player.method_5667();
        if (pendingTeleports.containsKey(playerId)) {
            Thread oldThread = pendingThreads.get(playerId);
            if (oldThread != null && oldThread.isAlive()) {
                oldThread.interrupt();
            }
            pendingThreads.remove(playerId);

            player.method_17356(class_3417.field_26979, class_3419.field_15248, 0.8f,
                    0.5f);
            player.method_7353(class_2561.method_43471("message.mivoza.cancelled_moved"), true);
            player.method_6016(class_1294.field_5919);
            player.method_6016(class_1294.field_38092);
            player.method_6016(class_1294.field_5909);
            pendingTeleports.remove(playerId);
        }
    }

    /**
     * If method_7337 is true the effect is removed and nothing else runs. In the void world the
     * effect is reapplied only when missing or with under 100 remaining, so it is not replaced on
     * each call. When field_6012 is 80, 80 % 40 == 0, so food drops by one, say 20 to 19, but
     * never below 0, and 0.5f is passed to method_7583.
     */
    public static void applyHungerEffect(class_3222 player) {
        if (player.method_7337()) {
            player.method_6016(class_1294.field_5903);
            return;
        }

        if (player.method_37908().method_27983() == SpacePouchMod.VOID_WORLD_KEY) {
            class_1293 currentHunger = player.method_6112(class_1294.field_5903);
            if (currentHunger == null || currentHunger.method_5584() < 100) {
                player.method_6092(
                        new class_1293(class_1294.field_5903, 999999, 0, false, false, true));
            }

            if (player.field_6012 % 40 == 0) {
                int foodLevel = player.method_7344().method_7586();
                if (foodLevel > 0) {
                    player.method_7344().method_7580(foodLevel - 1);
                }
                player.method_7344().method_7583(0.5f);
            }
        } else {
            player.method_6016(class_1294.field_5903);
        }
    }

    /**
     * Only X and Z are compared with the start, so vertical movement never cancels. Starting at X
     * 10.0, X 10.4 keeps the teleport and X 10.6 (difference 0.6 > 0.5) cancels it.
     */
    public static void checkMovement(class_3222 player) {
        UUID playerId = player.method_5667();
        if (pendingTeleports.containsKey(playerId)) {
            TeleportData data = pendingTeleports.get(playerId);
            boolean moved = Math.abs(player.method_23317() - data.startX) > 0.5
                    || Math.abs(player.method_23321() - data.startZ) > 0.5;
            if (moved) {
                cancelTeleportForPlayer(player);
            }
        }
    }

    /**
     * Deletes only when RoomManager still has a position for the id, so an unknown or already
     * deleted room is skipped.
     */
    public static void onPouchDestroyed(UUID pouchId, MinecraftServer server) {
        if (pouchId != null && RoomManager.getRoomPosition(pouchId) != null) {
            RoomManager.deleteRoom(pouchId, server, null);
            System.out.println("Room deleted for pouch: " + pouchId);
        }
    }

    /**
     * Read-only lookup that returns null for a stack without an id. Unlike getPouchId it never
     * writes NBT, so tooltip and tick paths don't stamp new ids onto stacks.
     */
    public static UUID getPouchIdStatic(class_1799 stack) {
        if (stack.method_7985() && stack.method_7969().method_10545("pouchId")) {
            return stack.method_7969().method_25926("pouchId");
        }
        return null;
    }

    /**
     * Emits 50 particles spread over a 2x2 square from half a block above the feet up to 1.5
     * higher, then 30 in a tighter 1.5-wide column up to 1.8 high.
     */
    private void spawnTeleportParticles(class_3222 player) {
        class_3218 world = player.method_51469();
        double x = player.method_23317();
        double y = player.method_23318() + 0.5;
        double z = player.method_23321();

        for (int i = 0; i < 50; i++) {
            double offsetX = (random.method_43058() - 0.5) * 2.0;
            double offsetZ = (random.method_43058() - 0.5) * 2.0;
            double offsetY = random.method_43058() * 1.5;
            world.method_14199(class_2398.field_11214, x + offsetX, y + offsetY, z + offsetZ, 1, 0,
                    0, 0, 0.1);
        }

        for (int i = 0; i < 30; i++) {
            double offsetX = (random.method_43058() - 0.5) * 1.5;
            double offsetZ = (random.method_43058() - 0.5) * 1.5;
            double offsetY = random.method_43058() * 1.8;
            world.method_14199(class_2398.field_11216, x + offsetX, y + offsetY, z + offsetZ, 1, 0,
                    0, 0, 0.05);
        }
    }

    /**
     * Called before method_14251 moves the player, so the burst appears at the departure point;
     * the final call emits 50 particles at once with a spread of 1 on each axis.
     */
    private void spawnSuccessParticles(class_3222 player) {
        class_3218 world = player.method_51469();
        double x = player.method_23317();
        double y = player.method_23318();
        double z = player.method_23321();

        for (int i = 0; i < 100; i++) {
            double offsetX = (random.method_43058() - 0.5) * 3.0;
            double offsetZ = (random.method_43058() - 0.5) * 3.0;
            double offsetY = random.method_43058() * 2.0;
            world.method_14199(class_2398.field_11214, x + offsetX, y + offsetY, z + offsetZ, 1, 0,
                    0, 0, 0.2);
        }

        world.method_14199(class_2398.field_23190, x, y + 1, z, 50, 1, 1, 1, 0.1);
    }

    /**
     * Runs two independent server-side checks: one for a player carrying the stack and one for the
     * stack lying as an item entity.
     */
    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot,
            boolean selected) {
        super.method_7888(stack, world, entity, slot, selected);

        // While this pouch's teleport is pending, the whole inventory is scanned for a YellowPouch
        // with the same id; if none is found the teleport is cancelled.
        if (!world.field_9236 && entity instanceof class_3222 player) {
            UUID pouchId = getPouchIdStatic(stack);
            if (pouchId != null) {
                if (pendingTeleports.containsKey(player.method_5667())) {
                    TeleportData data = pendingTeleports.get(player.method_5667());
                    if (data != null && data.pouchId.equals(pouchId)) {
                        boolean found = false;
                        for (int i = 0; i < player.method_31548().method_5439(); i++) {
                            class_1799 invStack = player.method_31548().method_5438(i);
                            if (!invStack.method_7960()
                                    && invStack.method_7909() instanceof YellowPouch) {
                                UUID invPouchId = getPouchIdStatic(invStack);
                                if (pouchId.equals(invPouchId)) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                        if (!found) {
                            cancelTeleportForPlayer(player);
                        }
                    }
                }

                boolean wasExists = pouchExists.getOrDefault(pouchId, false);
                if (!wasExists) {
                    pouchExists.put(pouchId, true);
                }
            }
        }

        // A dropped pouch below Y -64 has its room deleted and its entity removed, so the room
        // does not outlive the item.
        if (!world.field_9236 && entity instanceof class_1542 itemEntity) {
            UUID pouchId = getPouchIdStatic(itemEntity.method_6983());
            if (pouchId != null && entity.method_23318() < -64) {
                RoomManager.deleteRoom(pouchId, world.method_8503(), null);
                System.out.println("Yellow pouch fell into void, room deleted: " + pouchId);
                itemEntity.method_31472();
            }
        }
    }

    /**
     * Deletes the room when the dropped pouch entity is handled here, but only when method_5682
     * gives a non-null server.
     */
    @Override
    public void method_33261(class_1542 entity) {
        super.method_33261(entity);
        UUID pouchId = getPouchIdStatic(entity.method_6983());
        if (pouchId != null && entity.method_5682() != null) {
            RoomManager.deleteRoom(pouchId, entity.method_5682(), null);
            System.out.println("Yellow pouch destroyed, room deleted: " + pouchId);
        }
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        if (world.field_9236) {
            return class_1271.method_22427(stack);
        }

        class_3222 player = (class_3222) user;
        UUID playerId = player.method_5667();
        // getPouchId writes a fresh id if the stack has none, so the first use stamps the pouch.
        UUID pouchId = getPouchId(stack);
        boolean isInVoid = player.method_51469().method_27983() == SpacePouchMod.VOID_WORLD_KEY;

        if (isInVoid) {
            // Returning requires the room to still exist; if it was deleted, use fails even though
            // a return point may be saved.
            class_2338 roomPos = RoomManager.getRoomPosition(pouchId);
            if (roomPos == null) {
                player.method_7353(class_2561.method_43471("message.mivoza.room_destroyed"), true);
                player.method_17356(class_3417.field_26979, class_3419.field_15248, 0.8f,
                        0.5f);
                return class_1271.method_22431(stack);
            }
            returnTeleport(player, stack);
            return class_1271.method_22427(stack);
        }

        if (pendingTeleports.containsKey(playerId)) {
            cancelTeleportForPlayer(player);
            return class_1271.method_22431(stack);
        }

        startTeleportToVoid(player, stack, hand);
        return class_1271.method_22427(stack);
    }

    /**
     * The sizes are drawn on every call but used only when no room exists yet, so an existing room
     * keeps its dimensions; floorY -2 goes to generateRoom.
     */
    private void startTeleportToVoid(class_3222 player, class_1799 pouch, class_1268 hand) {
        UUID playerId = player.method_5667();
        UUID pouchId = getPouchId(pouch);

        int sizeX = getRandomSize();
        int sizeZ = getRandomSize();
        int sizeY = getRandomHeight();
        int floorY = -2;

        class_2338 roomPos = RoomManager.getRoomPosition(pouchId);
        if (roomPos == null) {
            roomPos = RoomManager.generateRoom(pouchId, player.method_5682(), sizeX, sizeY, sizeZ,
                    floorY, SpacePouchMod.YELLOW_WALL_BLOCK,
                    SpacePouchMod.UNBREAKABLE_OAK_PLANKS, SpacePouchMod.UNBREAKABLE_OAK_PLANKS);
            player.method_7353(class_2561.method_43471("message.mivoza.room_created"), false);
        }

        // Start X and Z feed checkMovement. The full position is saved as the return point now,
        // before the wait ends, so a cancelled attempt still overwrites the previous return point.
        double startX = player.method_23317();
        double startZ = player.method_23321();

        saveLocationToPouch(pouch, player.method_51469(), player.method_23317(),
                player.method_23318(), player.method_23321(), player.method_36454(), player.method_36455());

        // The first two effects last 140 and the third TELEPORT_DELAY (80);
        // cancelTeleportForPlayer removes all three by the same ids.
        player.method_6092(
                new class_1293(class_1294.field_5919, 140, 2, false, false, false));
        player.method_6092(
                new class_1293(class_1294.field_38092, 140, 0, false, false, false));
        player.method_6092(
                new class_1293(class_1294.field_5909, TELEPORT_DELAY, 0, false, false, false));

        player.method_17356(class_3417.field_14879, class_3419.field_15248, 1.0f, 1.0f);
        player.method_7353(class_2561.method_43471("message.mivoza.activated"), true);
        spawnTeleportParticles(player);

        // The entry must exist before the thread starts, because every posted check returns early
        // when it is missing.
        pendingTeleports.put(playerId, new TeleportData(startX, startZ, pouchId, roomPos));
        scheduleTeleportToVoid(player, pouch, hand);
    }

    /**
     * Each of four rounds sleeps one second, then posts a check to the server thread that cancels
     * if the hand no longer holds a YellowPouch with the same id. The containsKey test after
     * posting runs on the worker thread and may run before the posted check, so a cancellation
     * made by that check is seen in the next round or by the final task.
     */
    private void scheduleTeleportToVoid(class_3222 player, class_1799 pouch, class_1268 hand) {
        UUID playerId = player.method_5667();
        UUID pouchId = getPouchId(pouch);

        Thread teleportThread = new Thread(() -> {
            try {
                for (int i = 0; i < 4; i++) {
                    Thread.sleep(1000);

                    player.method_5682().execute(() -> {
                        if (!pendingTeleports.containsKey(playerId)) {
                            return;
                        }

                        class_1799 currentStack = player.method_5998(hand);
                        if (currentStack.method_7960()
                                || !(currentStack.method_7909() instanceof YellowPouch)) {
                            cancelTeleportForPlayer(player);
                            return;
                        }

                        UUID currentPouchId = getPouchIdStatic(currentStack);
                        if (!pouchId.equals(currentPouchId)) {
                            cancelTeleportForPlayer(player);
                        }
                    });

                    if (!pendingTeleports.containsKey(playerId)) {
                        return;
                    }
                }

                // The final task re-checks the hand and the pending entry on the server thread
                // before moving the player, because the state may have changed since the last
                // round.
                player.method_5682().execute(() -> {
                    if (!pendingTeleports.containsKey(playerId)) {
                        return;
                    }

                    class_1799 currentStack = player.method_5998(hand);
                    if (currentStack.method_7960()
                            || !(currentStack.method_7909() instanceof YellowPouch)) {
                        cancelTeleportForPlayer(player);
                        return;
                    }

                    UUID currentPouchId = getPouchIdStatic(currentStack);
                    TeleportData data = pendingTeleports.get(playerId);

                    // The hand's id is compared with the one stored in TeleportData; a missing id
                    // cancels the teleport.
                    if (currentPouchId != null && currentPouchId.equals(data.pouchId)) {
                        performTeleportToVoid(player, data.roomPos);
                    } else {
                        cancelTeleportForPlayer(player);
                    }
                });
            } catch (InterruptedException e) {
                // interrupted when the teleport is cancelled
            }
        });

        pendingThreads.put(playerId, teleportThread);
        teleportThread.start();
    }

    /**
     * If the void world lookup gives null, the player is told and the wait is cancelled. The
     * target Y is one below roomPos. Clearing both maps afterwards makes the next use outside the
     * void start a new teleport instead of cancelling.
     */
    private void performTeleportToVoid(class_3222 player, class_2338 roomPos) {
        class_3218 voidWorld = player.method_5682().method_3847(SpacePouchMod.VOID_WORLD_KEY);

        if (voidWorld == null) {
            player.method_7353(class_2561.method_43471("message.mivoza.void_not_found"), true);
            cancelTeleportForPlayer(player);
            return;
        }

        player.method_17356(class_3417.field_14879, class_3419.field_15248, 1.0f, 1.0f);
        spawnSuccessParticles(player);

        player.method_14251(voidWorld, roomPos.method_10263(), roomPos.method_10264() - 1, roomPos.method_10260(),
                player.method_36454(), player.method_36455());

        player.method_7353(class_2561.method_43471("message.mivoza.teleport_success"), true);
        pendingTeleports.remove(player.method_5667());
        pendingThreads.remove(player.method_5667());
    }

    /**
     * Reads the return* keys written by saveLocationToPouch; only returnWorld is checked before
     * reading. The key is rebuilt from the stored string with class_5321.method_29179, and an
     * unknown world stops the return with a message. The saved point is left in the NBT, so each
     * later use inside the void returns to the same place.
     */
    private void returnTeleport(class_3222 player, class_1799 pouch) {
        class_2487 nbt = pouch.method_7969();
        if (nbt == null || !nbt.method_10545("returnWorld")) {
            player.method_7353(class_2561.method_43471("message.mivoza.no_return"), true);
            return;
        }

        String worldStr = nbt.method_10558("returnWorld");
        double x = nbt.method_10574("returnX");
        double y = nbt.method_10574("returnY");
        double z = nbt.method_10574("returnZ");
        float yaw = nbt.method_10583("returnYaw");
        float pitch = nbt.method_10583("returnPitch");

        class_5321<class_1937> worldKey = class_5321
                .method_29179(class_7924.field_41223, new class_2960(worldStr));

        class_3218 targetWorld = player.method_5682().method_3847(worldKey);
        if (targetWorld == null) {
            player.method_7353(class_2561.method_43471("message.mivoza.world_not_found"), true);
            return;
        }

        // Two short effects of 20 are applied before method_14251 moves the player.
        player.method_6092(
                new class_1293(class_1294.field_5919, 20, 0, false, false, false));
        player.method_6092(
                new class_1293(class_1294.field_5909, 20, 1, false, false, false));
        player.method_17356(class_3417.field_14879, class_3419.field_15248, 1.0f, 1.0f);

        player.method_14251(targetWorld, x, y, z, yaw, pitch);
        player.method_7353(class_2561.method_43471("message.mivoza.return_success"), true);
    }

    /**
     * Creates the id lazily and writes it into the stack's NBT, so later calls on the same stack
     * return the same UUID.
     */
    private UUID getPouchId(class_1799 stack) {
        if (stack.method_7985() && stack.method_7969().method_10545("pouchId")) {
            return stack.method_7969().method_25926("pouchId");
        }
        UUID newId = UUID.randomUUID();
        stack.method_7948().method_25927("pouchId", newId);
        return newId;
    }

    /**
     * The room_random line is always added; has_room appears only while the stack has an id and
     * RoomManager still holds a room for it.
     */
    @Override
    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip,
            class_1836 context) {
        super.method_7851(stack, world, tooltip, context);
        tooltip.add(class_2561.method_43471("tooltip.mivoza.room_random")
                .method_27692(class_124.field_1054));

        UUID pouchId = getPouchIdStatic(stack);
        if (pouchId != null) {
            class_2338 roomPos = RoomManager.getRoomPosition(pouchId);
            if (roomPos != null) {
                tooltip.add(class_2561.method_43471("tooltip.mivoza.has_room")
                        .method_27692(class_124.field_1060));
            }
        }
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        return class_2561.method_43471("item.mivoza.yellow_pouch");
    }

    /**
     * Fixed snapshot of one pending teleport: start X and Z for checkMovement, the pouch id for
     * identity checks and the destination captured when the wait began.
     */
    private static class TeleportData {
        final double startX;
        final double startZ;
        final UUID pouchId;
        final class_2338 roomPos;

        TeleportData(double startX, double startZ, UUID pouchId, class_2338 roomPos) {
            this.startX = startX;
            this.startZ = startZ;
            this.pouchId = pouchId;
            this.roomPos = roomPos;
        }
    }
}
