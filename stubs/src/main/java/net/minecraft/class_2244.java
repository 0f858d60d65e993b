package net.minecraft;

/** Stand-in for the host's BedBlock: using it puts the player to sleep. */
public class class_2244 extends class_2248 {
    public class_2244(class_4970.class_2251 settings) {
        super(settings);
    }

    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        player.method_7269(pos);
        return class_1269.field_5812;
    }
}
