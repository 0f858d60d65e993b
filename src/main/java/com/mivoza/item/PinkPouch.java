/*
 * Implements a pouch item that carries a player into its own room in a separate void dimension and
 * back. Using it outside the void saves the player's position in the stack's NBT, creates the room
 * through RoomManager if needed, and starts a worker thread; for about four seconds that thread
 * has the server thread confirm the same pouch is still held, then it teleports. Using it inside
 * the void reads the saved position back. Static maps keyed by player UUID hold each pending
 * charge and its thread. checkMovement and inventoryTick cancel a charge when the player moves or
 * loses the pouch. Dropped pouches that are destroyed or fall into the void delete their room.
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

public class PinkPouch extends class_1792 {

    /**
     * Duration in ticks of the third effect applied when charging starts. At the normal 20 ticks
     * per second, 80 ticks matches the four one-second sleeps in scheduleTeleportToVoid.
     */
    private static final int TELEPORT_DELAY = 80;
    /**
     * Charges still in progress, keyed by player UUID. An entry's presence is the signal every
     * check uses to decide whether a charge is live. The worker thread reads it at the end of each
     * loop pass, and the server thread reads it too.
     */
    private static final Map<UUID, TeleportData> pendingTeleports = new ConcurrentHashMap<>();
    /**
     * Records each pouch ID seen in a server-side player inventory; entries are only ever added,
     * never removed.
     */
    private static final Map<UUID, Boolean> pouchExists = new HashMap<>();
    /**
     * The worker thread for each player, kept so a cancel can interrupt its sleep. Entries are
     * removed on cancel and after a successful teleport.
     */
    private static final Map<UUID, Thread> pendingThreads = new HashMap<>();
    private static final class_5819 random = class_5819.method_43047();

    public PinkPouch(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * Writes the return point under the keys that returnTeleport reads back. The dimension is
     * stored as its identifier string so it can be turned back into a world key later. If the
     * stack has no NBT, it is created.
     */
    private static void saveLocationToPouch(class_1799 pouch, class_3218 world, double x, double y, double z, float yaw, float pitch) {
        class_2487 nbt = pouch.method_7948();
        nbt.method_10582("returnWorld", world.method_27983().method_29177().toString());
        nbt.method_10549("returnX", x);
        nbt.method_10549("returnY", y);
        nbt.method_10549("returnZ", z);
        nbt.method_10548("returnYaw", yaw);
        nbt.method_10548("returnPitch", pitch);
    }

    /**
     * Does nothing unless a charge is pending, so repeated calls are harmless. Interrupting the
     * worker makes its sleep throw, and the empty catch ends the thread before it queues the final
     * teleport task. The same "cancelled_moved" message is shown whatever caused the cancel.
     */
    public static void cancelTeleportForPlayer(class_3222 player) {
        UUID playerId = player.method_5667();
        if (pendingTeleports.containsKey(playerId)) {
            Thread oldThread = pendingThreads.get(playerId);
            if (oldThread != null && oldThread.isAlive()) {
                oldThread.interrupt();
            }
            pendingThreads.remove(playerId);
            player.method_17356(class_3417.field_26979, class_3419.field_15248, 0.8F, 0.5F);
            player.method_7353(class_2561.method_43471("message.mivoza.cancelled_moved"), true);
            player.method_6016(class_1294.field_5919);
            player.method_6016(class_1294.field_38092);
            player.method_6016(class_1294.field_5909);
            // The pending entry is removed last; its absence is what makes any already-queued
            // server task return early.
            pendingTeleports.remove(playerId);
        }
    }

    /**
     * In creative mode the effect is simply removed. In the void dimension a long hunger effect is
     * re-applied whenever it is missing or has under 100 ticks left. Every 40 ticks of the
     * player's tick counter, the food level drops by one and never goes below zero. For example, a
     * player at 20 food is at 19 after the next multiple of 40 and at 18 forty ticks later. In any
     * other dimension the effect is removed.
     */
    public static void applyHungerEffect(class_3222 player) {
        if (player.method_7337()) {
            player.method_6016(class_1294.field_5903);
            return;
        }
        if (player.method_37908().method_27983() == SpacePouchMod.VOID_WORLD_KEY) {
            class_1293 currentHunger = player.method_6112(class_1294.field_5903);
            if (currentHunger == null || currentHunger.method_5584() < 100) {
                player.method_6092(new class_1293(class_1294.field_5903, 999999, 0, false, false, true));
            }
            if (player.field_6012 % 40 == 0) {
                int foodLevel = player.method_7344().method_7586();
                if (foodLevel > 0) {
                    player.method_7344().method_7580(foodLevel - 1);
                }
                player.method_7344().method_7583(0.5F);
            }
        } else {
            player.method_6016(class_1294.field_5903);
        }
    }

    /**
     * Cancels when the player has drifted more than half a block on X or Z from where the charge
     * began. Height is ignored, so jumping in place keeps the charge. Example: a start X of 10.0
     * and a current X of 10.6 gives 0.6 > 0.5 and cancels.
     */
    public static void checkMovement(class_3222 player) {
        UUID playerId = player.method_5667();
        if (pendingTeleports.containsKey(playerId)) {
            TeleportData data = pendingTeleports.get(playerId);
            boolean moved = Math.abs(player.method_23317() - data.startX) > 0.5 || Math.abs(player.method_23321() - data.startZ) > 0.5;
            if (moved) {
                cancelTeleportForPlayer(player);
            }
        }
    }

    /**
     * Deletes the room only while RoomManager still has a position for it, so a null ID or an
     * already-deleted room is skipped.
     */
    public static void onPouchDestroyed(UUID pouchId, MinecraftServer server) {
        if (pouchId != null && RoomManager.getRoomPosition(pouchId) != null) {
            RoomManager.deleteRoom(pouchId, server, null);
            System.out.println("Room deleted for pouch: " + pouchId);
        }
    }

    /**
     * Reads the pouch ID without writing anything, and returns null for a stack that has never
     * been given one. getPouchId differs because it assigns an ID.
     */
    public static UUID getPouchIdStatic(class_1799 stack) {
        if (stack.method_7985() && stack.method_7969().method_10545("pouchId")) {
            return stack.method_7969().method_25926("pouchId");
        }
        return null;
    }

    /**
     * Burst shown when charging starts. It spawns 50 particles of one type across a 2-block-wide
     * spread and 30 of another type across a 1.5-block spread, rising from half a block above the
     * player's feet.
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
            world.method_14199(class_2398.field_11214, x + offsetX, y + offsetY, z + offsetZ, 1, 0, 0, 0, 0.1);
        }
        for (int i = 0; i < 30; i++) {
            double offsetX = (random.method_43058() - 0.5) * 1.5;
            double offsetZ = (random.method_43058() - 0.5) * 1.5;
            double offsetY = random.method_43058() * 1.8;
            world.method_14199(class_2398.field_11216, x + offsetX, y + offsetY, z + offsetZ, 1, 0, 0, 0, 0.05);
        }
    }

    /**
     * Larger burst for the moment of teleport: 100 particles across a 3-block spread up to 2
     * blocks high, plus one call that spawns 50 of a second type around a point one block up. It
     * is called before the teleport, so it appears at the departure point.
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
            world.method_14199(class_2398.field_11214, x + offsetX, y + offsetY, z + offsetZ, 1, 0, 0, 0, 0.2);
        }
        world.method_14199(class_2398.field_23190, x, y + 1.0, z, 50, 1.0, 1.0, 1.0, 0.1);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        super.method_7888(stack, world, entity, slot, selected);

        // For the pouch being charged, scans every inventory slot for a stack with the same ID. If
        // none is found, the pouch has left the inventory and the charge is cancelled.
        if (!world.field_9236 && entity instanceof class_3222 player) {
            UUID pouchId = getPouchIdStatic(stack);
            if (pouchId != null) {
                if (pendingTeleports.containsKey(player.method_5667())) {
                    TeleportData data = pendingTeleports.get(player.method_5667());
                    if (data != null && data.pouchId.equals(pouchId)) {
                        // Cancel if the pouch being charged is no longer in the inventory
                        boolean found = false;
                        for (int i = 0; i < player.method_31548().method_5439(); i++) {
                            class_1799 invStack = player.method_31548().method_5438(i);
                            if (!invStack.method_7960() && invStack.method_7909() instanceof PinkPouch) {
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

        // When the entity is an item entity holding a pouch and sits below y -64, the room is
        // deleted and the entity removed, so the pouch and its room are lost together.
        if (!world.field_9236 && entity instanceof class_1542 itemEntity) {
            UUID pouchId = getPouchIdStatic(itemEntity.method_6983());
            if (pouchId != null && entity.method_23318() < -64) {
                RoomManager.deleteRoom(pouchId, world.method_8503(), null);
                System.out.println("Pink pouch fell into void, room deleted: " + pouchId);
                itemEntity.method_31472();
            }
        }
    }

    @Override
    public void method_33261(class_1542 entity) {
        // When a dropped pouch entity is destroyed, its room is deleted too. The server null check
        // skips an entity that has no server.
        super.method_33261(entity);
        UUID pouchId = getPouchIdStatic(entity.method_6983());
        if (pouchId != null && entity.method_5682() != null) {
            RoomManager.deleteRoom(pouchId, entity.method_5682(), null);
            System.out.println("Pink pouch destroyed, room deleted: " + pouchId);
        }
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (world.field_9236) return class_1271.method_22427(stack);
        class_3222 player = (class_3222) user;
        UUID playerId = player.method_5667();
        // getPouchId gives an unused pouch its ID on first use, so later lookups and the room key
        // all refer to the same stack.
        UUID pouchId = getPouchId(stack);
        boolean isInVoid = player.method_51469().method_27983() == SpacePouchMod.VOID_WORLD_KEY;
        if (isInVoid) {
            class_2338 roomPos = RoomManager.getRoomPosition(pouchId);
            // A missing room in the void means it was deleted, so the use ends without
            // teleporting.
            if (roomPos == null) {
                player.method_7353(class_2561.method_43471("message.mivoza.room_destroyed"), true);
                player.method_17356(class_3417.field_26979, class_3419.field_15248, 0.8F, 0.5F);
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
     * Makes sure the room exists before the charge starts, so TeleportData can carry its position.
     * The return point is saved now, at the starting spot, not when the teleport finally happens.
     */
    private void startTeleportToVoid(class_3222 player, class_1799 pouch, class_1268 hand) {
        UUID playerId = player.method_5667();
        UUID pouchId = getPouchId(pouch);

        class_2338 roomPos = RoomManager.getRoomPosition(pouchId);
        if (roomPos == null) {
            // The room is generated only the first time this pouch is charged; later charges reuse
            // the position RoomManager already holds.
            roomPos = RoomManager.generateRoom(pouchId, player.method_5682(), 7, 10, 7, -2,
                    SpacePouchMod.PINK_WALL_BLOCK, SpacePouchMod.PINK_FLOOR_BLOCK, SpacePouchMod.PINK_FLOOR_BLOCK);
            player.method_7353(class_2561.method_43471("message.mivoza.room_created"), false);
        }

        double startX = player.method_23317();
        double startZ = player.method_23321();

        saveLocationToPouch(pouch, player.method_51469(),
                player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), player.method_36455());

        // Two effects last 140 ticks, longer than the charge, while the third lasts exactly
        // TELEPORT_DELAY. A cancel removes all three early.
        player.method_6092(new class_1293(class_1294.field_5919, 140, 2, false, false, false));
        player.method_6092(new class_1293(class_1294.field_38092, 140, 0, false, false, false));
        player.method_6092(new class_1293(class_1294.field_5909, TELEPORT_DELAY, 0, false, false, false));

        player.method_17356(class_3417.field_14879, class_3419.field_15248, 1.0F, 1.0F);
        player.method_7353(class_2561.method_43471("message.mivoza.activated"), true);
        spawnTeleportParticles(player);

        // The entry is stored before the worker starts, so the worker's first check already finds
        // it.
        pendingTeleports.put(playerId, new TeleportData(startX, startZ, pouchId, roomPos));
        scheduleTeleportToVoid(player, pouch, hand);
    }

    // Checks once a second on the server thread that the same pouch is still held, then teleports
    private void scheduleTeleportToVoid(class_3222 player, class_1799 pouch, class_1268 hand) {
        UUID playerId = player.method_5667();
        UUID pouchId = getPouchId(pouch);
        // Each of the four passes sleeps one second, then queues a check to run later on the
        // server thread, where hand and inventory state are read. The map check at the end of each
        // pass stops the loop once the entry is gone. After the loop, one more queued task
        // re-validates and performs the teleport.
        Thread teleportThread = new Thread(() -> {
            try {
                for (int i = 0; i < 4; i++) {
                    Thread.sleep(1000);
                    player.method_5682().execute(() -> {
                        if (!pendingTeleports.containsKey(playerId)) return;
                        class_1799 currentStack = player.method_5998(hand);
                        if (currentStack.method_7960() || !(currentStack.method_7909() instanceof PinkPouch)) {
                            cancelTeleportForPlayer(player);
                            return;
                        }
                        UUID currentPouchId = getPouchIdStatic(currentStack);
                        if (!pouchId.equals(currentPouchId)) {
                            cancelTeleportForPlayer(player);
                        }
                    });
                    if (!pendingTeleports.containsKey(playerId)) return;
                }

                player.method_5682().execute(() -> {
                    if (!pendingTeleports.containsKey(playerId)) return;
                    class_1799 currentStack = player.method_5998(hand);
                    if (currentStack.method_7960() || !(currentStack.method_7909() instanceof PinkPouch)) {
                        cancelTeleportForPlayer(player);
                        return;
                    }
                    UUID currentPouchId = getPouchIdStatic(currentStack);
                    TeleportData data = pendingTeleports.get(playerId);
                    // The final check compares against the ID stored in TeleportData and also
                    // rejects a held stack that has no ID.
                    if (currentPouchId == null || !currentPouchId.equals(data.pouchId)) {
                        cancelTeleportForPlayer(player);
                        return;
                    }
                    performTeleportToVoid(player, data.roomPos);
                });
            } catch (InterruptedException e) {
            }
        });
        pendingThreads.put(playerId, teleportThread);
        teleportThread.start();
    }

    /**
     * If the server has no world for the void key, the charge is cancelled. Otherwise the player
     * lands one block below the stored room position, keeping their current facing. The pending
     * and thread entries are cleared only after the teleport.
     */
    private void performTeleportToVoid(class_3222 player, class_2338 roomPos) {
        class_3218 voidWorld = player.method_5682().method_3847(SpacePouchMod.VOID_WORLD_KEY);
        if (voidWorld == null) {
            player.method_7353(class_2561.method_43471("message.mivoza.void_not_found"), true);
            cancelTeleportForPlayer(player);
            return;
        }
        player.method_17356(class_3417.field_14879, class_3419.field_15248, 1.0F, 1.0F);
        spawnSuccessParticles(player);
        player.method_14251(voidWorld, roomPos.method_10263(), roomPos.method_10264() - 1, roomPos.method_10260(),
                player.method_36454(), player.method_36455());
        player.method_7353(class_2561.method_43471("message.mivoza.teleport_success"), true);
        pendingTeleports.remove(player.method_5667());
        pendingThreads.remove(player.method_5667());
    }

    /**
     * Refused when the stack has no saved world; only that key is checked before the coordinates
     * are read. The world key is rebuilt from the saved identifier string, and a world the server
     * cannot find stops the return. The saved data stays on the stack, so later returns go to the
     * same point until the next charge overwrites it.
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

        class_5321<class_1937> worldKey = class_5321.method_29179(class_7924.field_41223, new class_2960(worldStr));
        class_3218 targetWorld = player.method_5682().method_3847(worldKey);
        if (targetWorld == null) {
            player.method_7353(class_2561.method_43471("message.mivoza.world_not_found"), true);
            return;
        }

        // Short 20-tick effects mark the jump back. Unlike the trip out, the return happens
        // immediately with no charge.
        player.method_6092(new class_1293(class_1294.field_5919, 20, 0, false, false, false));
        player.method_6092(new class_1293(class_1294.field_5909, 20, 1, false, false, false));
        player.method_17356(class_3417.field_14879, class_3419.field_15248, 1.0F, 1.0F);
        player.method_14251(targetWorld, x, y, z, yaw, pitch);
        player.method_7353(class_2561.method_43471("message.mivoza.return_success"), true);
    }

    /**
     * If the stack has no ID, this writes a fresh random one into it, so calling it is what binds
     * a stack to a room.
     */
    private UUID getPouchId(class_1799 stack) {
        if (stack.method_7985() && stack.method_7969().method_10545("pouchId")) {
            return stack.method_7969().method_25926("pouchId");
        }
        UUID newId = UUID.randomUUID();
        stack.method_7948().method_25927("pouchId", newId);
        return newId;
    }

    @Override
    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {
        super.method_7851(stack, world, tooltip, context);
        tooltip.add(class_2561.method_43471("tooltip.mivoza.room_size_pouch2").method_27692(class_124.field_1080));
        UUID pouchId = getPouchIdStatic(stack);
        if (pouchId != null) {
            class_2338 roomPos = RoomManager.getRoomPosition(pouchId);
            if (roomPos != null) {
                tooltip.add(class_2561.method_43471("tooltip.mivoza.has_room").method_27692(class_124.field_1060));
            }
        }
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        // Every stack gets the same translation key as its name, whatever its NBT.
        return class_2561.method_43471("item.mivoza.pink_pouch");
    }

    /**
     * Snapshot of one charge: the start X and Z for checkMovement, the pouch ID compared by
     * inventoryTick and the final task, and the room position used as the destination.
     */
    private static class TeleportData {
        final double startX, startZ;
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
