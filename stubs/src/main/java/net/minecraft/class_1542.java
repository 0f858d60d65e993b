package net.minecraft;

/** Stand-in for the host's ItemEntity: a dropped stack, destroyed once its health is gone. */
public class class_1542 extends class_1297 {
    private final class_1799 stack;
    private float health = 5;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(world, x, y, z);
        this.stack = stack;
    }

    public class_1799 method_6983() {
        return stack;
    }

    /** Declared here, as in the host, so that a hook can target the item entity's own tick. */
    @Override
    public void method_5773() {
        super.method_5773();
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        health -= amount;
        if (health <= 0) {
            stack.method_7909().method_33261(this);
            method_31472();
        }
        return true;
    }
}
