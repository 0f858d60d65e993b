package net.minecraft;

import java.util.Arrays;

/** Stand-in for the host's PlayerInventory: 36 main slots, the selected one is the main hand, then the off hand. */
public class class_1661 {
    public static final int OFF_HAND_SLOT = 36;
    private final class_1799[] stacks = new class_1799[37];
    public int selectedSlot;

    public class_1661() {
        Arrays.fill(stacks, class_1799.field_8037);
    }

    public int method_5439() {
        return stacks.length;
    }

    public class_1799 method_5438(int slot) {
        return stacks[slot];
    }

    public void setStack(int slot, class_1799 stack) {
        stacks[slot] = stack;
    }
}
