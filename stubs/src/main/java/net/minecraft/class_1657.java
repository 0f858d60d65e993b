package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host's PlayerEntity: hunger, inventory, experience, and the messages and sounds the player
 * received, in order. Its tick, damage and trySleep are the mixins' targets.
 */
public abstract class class_1657 extends class_1309 {
    private final class_1702 hungerManager = new class_1702();
    private final class_1661 inventory = new class_1661();
    private boolean creative;
    public int field_7495;
    public final List<class_2561> messages = new ArrayList<>();
    public final List<class_3414> sounds = new ArrayList<>();

    protected class_1657(class_1937 world, double x, double y, double z) {
        super(world, x, y, z);
    }

    public class_1702 method_7344() {
        return hungerManager;
    }

    public boolean method_7337() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public void method_7255(int experience) {
        field_7495 = Math.max(0, field_7495 + experience);
    }

    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.add(sound);
    }

    /** Null when the player falls asleep; a reason when they cannot. */
    public class_1658 method_7269(class_2338 pos) {
        return null;
    }

    @Override
    public class_1799 method_5998(class_1268 hand) {
        return inventory.method_5438(hand == class_1268.MAIN_HAND ? inventory.selectedSlot : class_1661.OFF_HAND_SLOT);
    }

    public void setStackInHand(class_1268 hand, class_1799 stack) {
        inventory.setStack(hand == class_1268.MAIN_HAND ? inventory.selectedSlot : class_1661.OFF_HAND_SLOT, stack);
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return super.method_5643(source, amount);
    }

    /** Ticks the inventory's items, then the living entity's effects. */
    @Override
    public void method_5773() {
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (!stack.method_7960()) {
                stack.method_7909().method_7888(stack, world, this, slot, slot == inventory.selectedSlot);
            }
        }
        super.method_5773();
    }

    public enum class_1658 {
        field_7529, field_7531
    }
}
