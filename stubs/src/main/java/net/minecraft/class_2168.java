package net.minecraft;

/** Stand-in for the host's ServerCommandSource: a permission level, and the player when a player types. */
public class class_2168 {
    private final int permissionLevel;
    private final class_3222 player;

    public class_2168(int permissionLevel, class_3222 player) {
        this.permissionLevel = permissionLevel;
        this.player = player;
    }

    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    public class_3222 method_44023() {
        return player;
    }
}
