package net.minecraft;

/** Stand-in for the host's ItemStack: an item, a count and an optional NBT compound. */
public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final class_1792 item;
    private int count;
    private class_2487 nbt;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() {
        return item;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    /** An empty stack reports no NBT. */
    public boolean method_7985() {
        return !method_7960() && nbt != null;
    }

    public class_2487 method_7969() {
        return nbt;
    }

    public class_2487 method_7948() {
        if (nbt == null) {
            nbt = new class_2487();
        }
        return nbt;
    }

    public int getCount() {
        return count;
    }

    public void method_7939(int count) {
        this.count = count;
    }
}
