package net.minecraft;

/** Stand-in for the host's ServerPlayerEntity: a player who joins a world and can be teleported between worlds. */
public class class_3222 extends class_1657 {
    public class_3222(class_3218 world, double x, double y, double z) {
        super(world, x, y, z);
        world.method_18456().add(this);
    }

    public class_3218 method_51469() {
        return (class_3218) world;
    }

    public void method_14251(class_3218 target, double x, double y, double z, float yaw, float pitch) {
        method_51469().method_18456().remove(this);
        world = target;
        target.method_18456().add(this);
        setPosition(x, y, z);
        setRotation(yaw, pitch);
    }
}
