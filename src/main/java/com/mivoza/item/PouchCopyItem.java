/*
 * Turns this item into a linked copy of a blue, pink or yellow pouch, used to travel to and from
 * that pouch's room in the void dimension. The first use with a pouch in the other hand copies the
 * pouch's pouchId into the copy's NBT. Later uses outside the void charge experience, apply
 * effects and start a background thread. That thread counts down four one-second checks on the
 * server thread and then moves the player to the room position that RoomManager reports. Inside
 * the void, a use returns the player to the saved starting point. Three static maps keyed by
 * player UUID hold the shared state: pendingTeleports marks a running countdown, pendingThreads
 * holds its thread, and savedLocations holds the return point.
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
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

public class PouchCopyItem extends class_1792 {
    /**
     * The delay is in ticks: at the standard 20 ticks per second, 80 ticks is 4 seconds, matching
     * the four 1000 ms sleeps in scheduleTeleportToVoid. Here it only sets the length of the third
     * effect, since the sleeps do the actual timing.
     */
    private static final int TELEPORT_DELAY = 80;
    /**
     * Deducted once for each countdown started; cancelling never refunds it.
     */
    private static final int XP_COST = 1;
    
    /**
     * A player's UUID being present means a countdown is running, and every check in the countdown
     * and in cancelTeleportForPlayer keys on it. It is a concurrent map because the background
     * thread reads it directly.
     */
    private static final Map<UUID, TeleportData> pendingTeleports = new ConcurrentHashMap<>();
    private static final Map<UUID, Thread> pendingThreads = new HashMap<>();
    /**
     * Written when a countdown starts and read by returnTeleport. A return does not remove it, so
     * the same point serves repeated returns until the next start overwrites it or the copy is
     * destroyed.
     */
    private static final Map<UUID, LocationData> savedLocations = new HashMap<>();
    private static final class_5819 random = class_5819.method_43047();
    
    public PouchCopyItem(class_1792.class_1793 settings) {
        super(settings);
    }
    
    /**
     * The returned string is stored as linkedPouchType. The only caller passes a stack already
     * known to be one of the three pouch classes.
     */
    private String getPouchType(class_1799 stack) {
        class_1792 item = stack.method_7909();
        if (item instanceof BluePouch) return "blue";
        if (item instanceof PinkPouch) return "pink";
        if (item instanceof YellowPouch) return "yellow";
        return "unknown";
    }
    
    /**
     * Draws 50 particles of the first type inside a ±1 block horizontal box, 0 to 1.5 above a
     * point half a block over the feet. It then draws 30 of the second type in a tighter ±0.75
     * box. Example: a random value of 0.9 gives offsetX (0.9 - 0.5) * 2.0 = 0.8.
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
            // A count of 1 with zero spread means the offsets computed above alone place each
            // particle; the last argument is its speed.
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
     * Uses a wider ±1.5 box with 100 particles. The final call instead passes count 50 with 1.0
     * spread, so the world scatters those particles itself.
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
    
    /**
     * Setting the count to 0 empties the stack in place, so the slot holding the copy ends up
     * empty. The effect that follows is tight (±0.25 and ±0.4) and plays at a lower pitch of 0.8.
     */
    private void destroyCopyWithAnimation(class_3222 player, class_1799 copyStack) {
        // Read the link before emptying the stack, an empty stack reports no NBT
        UUID pouchId = getPouchId(copyStack);
        copyStack.method_7939(0);
        
        class_3218 world = player.method_51469();
        double x = player.method_23317();
        double y = player.method_23318() + 0.5;
        double z = player.method_23321();
        
        for (int i = 0; i < 30; i++) {
            double offsetX = (random.method_43058() - 0.5) * 0.5;
            double offsetZ = (random.method_43058() - 0.5) * 0.5;
            double offsetY = random.method_43058() * 0.8;
            world.method_14199(class_2398.field_11216, x + offsetX, y + offsetY, z + offsetZ, 1, 0, 0.1, 0, 0.05);
        }
        
        for (int i = 0; i < 50; i++) {
            double offsetX = (random.method_43058() - 0.5) * 0.8;
            double offsetZ = (random.method_43058() - 0.5) * 0.8;
            double offsetY = random.method_43058() * 1.2;
            world.method_14199(class_2398.field_11214, x + offsetX, y + offsetY, z + offsetZ, 1, 0, 0, 0, 0.1);
        }
        
        player.method_17356(class_3417.field_14879, 
                        class_3419.field_15248, 1.0f, 0.8f);
        
        player.method_7353(class_2561.method_43471("message.mivoza.copy_destroyed"), true);
        
        // Teleport state is cleared only when the copy carried a link. Cancelling first interrupts
        // any sleeping thread and strips the effects; the maps, including the return point, are
        // cleared afterwards.
        if (pouchId != null) {
            cancelTeleportForPlayer(player);
            pendingTeleports.remove(player.method_5667());
            pendingThreads.remove(player.method_5667());
            savedLocations.remove(player.method_5667());
        }
    }
    
    /**
     * Returns false both for an unlinked copy and for a link whose room RoomManager no longer
     * knows, but only the second case destroys the copy.
     */
    private boolean checkOriginalExists(class_3222 player, class_1799 copyStack) {
        UUID pouchId = getPouchId(copyStack);
        if (pouchId == null) return false;
        
        class_2338 roomPos = RoomManager.getRoomPosition(pouchId);
        
        if (roomPos == null) {
            destroyCopyWithAnimation(player, copyStack);
            return false;
        }
        
        return true;
    }
    
    /**
     * Does nothing unless a countdown is running. Otherwise it interrupts the thread, removes the
     * three effects applied at the start, and deletes the entry. Deleting the entry also makes any
     * server-side check already queued by the thread return early.
     */
    public void cancelTeleportForPlayer(class_3222 player) {
        UUID playerId = player.method_5667();
        
        if (pendingTeleports.containsKey(playerId)) {
            Thread oldThread = pendingThreads.get(playerId);
            if (oldThread != null && oldThread.isAlive()) {
                oldThread.interrupt();
            }
            pendingThreads.remove(playerId);
            
            player.method_17356(class_3417.field_26979, 
                class_3419.field_15248, 0.8f, 0.5f);
            player.method_7353(class_2561.method_43471("message.mivoza.cancelled_moved"), true);
            player.method_6016(class_1294.field_5919);
            player.method_6016(class_1294.field_38092);
            player.method_6016(class_1294.field_5909);
            pendingTeleports.remove(playerId);
        }
    }
    
    /**
     * Only horizontal distance from the recorded start counts; vertical movement is ignored.
     * Example: starting at x 10.0, a current x of 10.6 differs by 0.6 > 0.5 and cancels, while
     * 10.4 does not.
     */
    public void checkMovement(class_3222 player) {
        UUID playerId = player.method_5667();
        if (pendingTeleports.containsKey(playerId)) {
            TeleportData data = pendingTeleports.get(playerId);
            boolean moved = Math.abs(player.method_23317() - data.startX) > 0.5 || 
                           Math.abs(player.method_23321() - data.startZ) > 0.5;
            if (moved) {
                cancelTeleportForPlayer(player);
            }
        }
    }
    
    /**
     * Succeeds only when field_7495 is at least XP_COST and then subtracts through method_7255
     * with a negative amount. On failure nothing is charged and a message is shown.
     */
    private boolean checkAndConsumeXp(class_3222 player) {
        int currentXp = player.field_7495;
        
        if (currentXp >= XP_COST) {
            player.method_7255(-XP_COST);
            return true;
        }
        
        player.method_7353(class_2561.method_43471("message.mivoza.not_enough_xp"), true);
        return false;
    }
    
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 copyStack = user.method_5998(hand);
        
        if (world.field_9236) {
            return class_1271.method_22427(copyStack);
        }
        
        class_3222 player = (class_3222) user;
        UUID playerId = player.method_5667();
        
        // isLinked runs first, so checkOriginalExists, which can destroy the copy, only sees
        // linked copies.
        if (isLinked(copyStack) && !checkOriginalExists(player, copyStack)) {
            return class_1271.method_22431(copyStack);
        }
        
        if (!isLinked(copyStack)) {
            // The main hand is checked before the off hand. The copy itself is not one of the
            // three pouch classes, so whichever hand holds it is skipped.
            class_1799 mainHand = player.method_6047();
            class_1799 offHand = player.method_6079();
            
            class_1799 originalStack = null;
            
            if (mainHand.method_7909() instanceof BluePouch || 
                mainHand.method_7909() instanceof PinkPouch || 
                mainHand.method_7909() instanceof YellowPouch) {
                originalStack = mainHand;
            } else if (offHand.method_7909() instanceof BluePouch || 
                       offHand.method_7909() instanceof PinkPouch || 
                       offHand.method_7909() instanceof YellowPouch) {
                originalStack = offHand;
            }
            
            if (originalStack != null) {
                UUID originalId = getPouchId(originalStack);
                // A pouch without its own pouchId cannot be linked, and the code falls through to
                // the instruction message.
                if (originalId != null) {
                    setPouchId(copyStack, originalId);
                    String pouchType = getPouchType(originalStack);
                    copyStack.method_7948().method_10582("linkedPouchType", pouchType);
                    player.method_7353(class_2561.method_43471("message.mivoza.copy_linked"), true);
                    return class_1271.method_22427(copyStack);
                }
            }
            
            player.method_7353(class_2561.method_43471("message.mivoza.copy_link_instruction"), true);
            return class_1271.method_22431(copyStack);
        }
        
        UUID pouchId = getPouchId(copyStack);
        if (pouchId == null) {
            player.method_7353(class_2561.method_43471("message.mivoza.copy_not_linked"), true);
            return class_1271.method_22431(copyStack);
        }
        
        class_2338 roomPos = RoomManager.getRoomPosition(pouchId);
        
        if (roomPos == null) {
            player.method_7353(class_2561.method_43471("message.mivoza.copy_original_lost"), true);
            destroyCopyWithAnimation(player, copyStack);
            return class_1271.method_22431(copyStack);
        }
        
        // Compares the current world's registry key against VOID_WORLD_KEY by reference.
        boolean isInVoid = player.method_51469().method_27983() == SpacePouchMod.VOID_WORLD_KEY;
        
        // Inside the void the copy only returns the player, with no experience cost and no
        // countdown.
        if (isInVoid) {
            returnTeleport(player, copyStack);
            return class_1271.method_22427(copyStack);
        }
        
        // A second use during a countdown cancels it rather than restarting it.
        if (pendingTeleports.containsKey(playerId)) {
            cancelTeleportForPlayer(player);
            return class_1271.method_22431(copyStack);
        }
        
        if (!checkAndConsumeXp(player)) {
            return class_1271.method_22431(copyStack);
        }
        
        startTeleportToVoid(player, copyStack, hand);
        return class_1271.method_22427(copyStack);
    }
    
    /**
     * Records the start x and z for checkMovement and the full location for the return. It then
     * applies the effects: the first two last 140 ticks, outlasting the 80-tick countdown, and the
     * third lasts exactly 80. Finally it registers TeleportData and starts the thread.
     */
    private void startTeleportToVoid(class_3222 player, class_1799 pouch, class_1268 hand) {
        UUID playerId = player.method_5667();
        UUID pouchId = getPouchId(pouch);
        class_2338 roomPos = RoomManager.getRoomPosition(pouchId);
        
        // A missing room stops here, before any map entry or effect is recorded.
        if (roomPos == null) {
            player.method_7353(class_2561.method_43471("message.mivoza.copy_room_gone"), true);
            return;
        }
        
        double startX = player.method_23317();
        double startZ = player.method_23321();
        
        savedLocations.put(playerId, new LocationData(
            player.method_51469(),
            player.method_23317(),
            player.method_23318(),
            player.method_23321(),
            player.method_36454(),
            player.method_36455()
        ));
        
        player.method_6092(new class_1293(
            class_1294.field_5919, 140, 2, false, false, false));
        player.method_6092(new class_1293(
            class_1294.field_38092, 140, 0, false, false, false));
        player.method_6092(new class_1293(
            class_1294.field_5909, TELEPORT_DELAY, 0, false, false, false));
        
        player.method_17356(class_3417.field_14879, 
            class_3419.field_15248, 1.0f, 1.0f);
        player.method_7353(class_2561.method_43471("message.mivoza.activated"), true);
        
        spawnTeleportParticles(player);
        
        // The entry must exist by the time the thread's first check runs one second later, because
        // a missing entry ends the countdown.
        pendingTeleports.put(playerId, new TeleportData(startX, startZ, pouchId, roomPos));
        scheduleTeleportToVoid(player, pouch, hand);
    }
    
    /**
     * The thread sleeps four times for 1000 ms. After each sleep it queues a check on the server
     * thread that the same hand still holds a copy with the same pouchId, and any mismatch
     * cancels. The thread also reads pendingTeleports itself to stop early. A cancel made by the
     * queued check may only be seen on the next pass, because that check runs later. An interrupt
     * during a sleep ends the thread through the catch.
     */
    private void scheduleTeleportToVoid(class_3222 player, class_1799 pouch, class_1268 hand) {
        UUID playerId = player.method_5667();
        UUID pouchId = getPouchId(pouch);
        
        // Checks once a second on the server thread that the copy is still held, then teleports
        Thread teleportThread = new Thread(() -> {
            try {
                for (int i = 0; i < 4; i++) {
                    Thread.sleep(1000);
                    
                    // Stack and player state are only touched inside execute, which runs the check
                    // on the server thread rather than on this background thread.
                    player.method_5682().execute(() -> {
                        if (!pendingTeleports.containsKey(playerId)) {
                            return;
                        }
                        
                        class_1799 currentStack = player.method_5998(hand);
                        
                        if (currentStack.method_7960() || !(currentStack.method_7909() instanceof PouchCopyItem)) {
                            cancelTeleportForPlayer(player);
                            return;
                        }
                        
                        UUID currentPouchId = getPouchId(currentStack);
                        if (!pouchId.equals(currentPouchId)) {
                            cancelTeleportForPlayer(player);
                            return;
                        }
                    });
                    
                    if (!pendingTeleports.containsKey(playerId)) {
                        return;
                    }
                }
                
                player.method_5682().execute(() -> {
                    if (!pendingTeleports.containsKey(playerId)) {
                        return;
                    }
                    
                    class_1799 currentStack = player.method_5998(hand);
                    
                    if (currentStack.method_7960() || !(currentStack.method_7909() instanceof PouchCopyItem)) {
                        cancelTeleportForPlayer(player);
                        return;
                    }
                    
                    UUID currentPouchId = getPouchId(currentStack);
                    TeleportData data = pendingTeleports.get(playerId);
                    // The final check compares against the pouchId stored in TeleportData and
                    // treats a missing id as a mismatch.
                    if (currentPouchId == null || !currentPouchId.equals(data.pouchId)) {
                        cancelTeleportForPlayer(player);
                        return;
                    }
                    
                    performTeleportToVoid(player, data.roomPos);
                });
            } catch (InterruptedException e) {
                // Interrupted when the teleport is cancelled
            }
        });
        
        pendingThreads.put(playerId, teleportThread);
        teleportThread.start();
    }
    
    /**
     * A missing void world cancels the teleport with a message. Otherwise the sound and particles
     * play at the departure point before the move, and only the countdown entries are cleared,
     * leaving savedLocations for the return.
     */
    private void performTeleportToVoid(class_3222 player, class_2338 roomPos) {
            class_3218 voidWorld = player.method_5682().method_3847(SpacePouchMod.VOID_WORLD_KEY);
            if (voidWorld == null) {
                player.method_7353(class_2561.method_43471("message.mivoza.void_not_found"), true);
                cancelTeleportForPlayer(player);
                return;
            }
            
            player.method_17356(class_3417.field_14879, 
                class_3419.field_15248, 1.0f, 1.0f);
            
            spawnSuccessParticles(player);
            
            // Block coordinates are passed as doubles with Y lowered by one. Example: a room at
            // (100, 64, -20) places the player at 100.0, 63.0, -20.0, the block corner rather than
            // its centre.
            player.method_14251(voidWorld, 
                roomPos.method_10263(), 
                roomPos.method_10264() - 1, 
                roomPos.method_10260(), 
                player.method_36454(), 
                player.method_36455());
            
            player.method_7353(class_2561.method_43471("message.mivoza.copy_enter"), true);
            
            pendingTeleports.remove(player.method_5667());
            pendingThreads.remove(player.method_5667());
        }
    
    /**
     * Moves the player straight back to the stored world, position and rotation, with only brief
     * 20-tick effects and no cost.
     */
    private void returnTeleport(class_3222 player, class_1799 pouch) {
        LocationData location = savedLocations.get(player.method_5667());
        if (location == null) {
            player.method_7353(class_2561.method_43471("message.mivoza.no_return"), true);
            return;
        }
        
        player.method_6092(new class_1293(
            class_1294.field_5919, 20, 0, false, false, false));
        player.method_6092(new class_1293(
            class_1294.field_5909, 20, 1, false, false, false));
        
        player.method_17356(class_3417.field_14879, 
            class_3419.field_15248, 1.0f, 1.0f);
        
        player.method_14251(location.world, location.x, location.y, location.z, location.yaw, location.pitch);
        player.method_7353(class_2561.method_43471("message.mivoza.return_success"), true);
    }
    
    /**
     * Requires both NBT and a pouchId key. getPouchId repeats the same test, so a null id from it
     * means the copy is unlinked.
     */
    private boolean isLinked(class_1799 stack) {
        return stack.method_7985() && stack.method_7969().method_10545("pouchId");
    }
    
    private UUID getPouchId(class_1799 stack) {
        if (stack.method_7985() && stack.method_7969().method_10545("pouchId")) {
            return stack.method_7969().method_25926("pouchId");
        }
        return null;
    }
    
    private void setPouchId(class_1799 stack, UUID id) {
        // Written through method_7948, while reads go through method_7969 only after method_7985
        // has confirmed NBT is present.
        stack.method_7948().method_25927("pouchId", id);
    }
    
    /**
     * Returns the same name whether or not the copy is linked.
     */
    public class_2561 method_7864(class_1799 stack) {
        return class_2561.method_43471("item.mivoza.pouch_copy");
    }
    
    @Override
    public void method_7851(class_1799 stack, class_1937 world, 
                             List<class_2561> tooltip, 
                             class_1836 context) {
        // A linked copy whose room no longer resolves gets neither tooltip line. The not-linked
        // line appears only when no pouchId is stored.
        super.method_7851(stack, world, tooltip, context);
        
        UUID pouchId = getPouchId(stack);
        if (pouchId != null) {
            class_2338 roomPos = RoomManager.getRoomPosition(pouchId);
            
            if (roomPos != null) {
                tooltip.add(class_2561.method_43471("tooltip.mivoza.linked").method_27692(class_124.field_1060));
            }
        } else {
            tooltip.add(class_2561.method_43471("tooltip.mivoza.not_linked").method_27692(class_124.field_1061));
        }
    }
    
    /**
     * A snapshot of one countdown. roomPos is captured at the start, so the teleport goes to the
     * position known then.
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
    
    /**
     * The return point, holding a reference to the world together with the player's rotation.
     */
    private static class LocationData {
        final class_3218 world;
        final double x, y, z;
        final float yaw, pitch;
        
        LocationData(class_3218 world, double x, double y, double z, float yaw, float pitch) {
            this.world = world;
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.pitch = pitch;
        }
    }
}
