package net.minecraft;

/** Stand-in for the host's Blocks: the two vanilla blocks the mod uses. */
public class class_2246 {
    public static final class_2248 field_10124 = new class_2248(new class_4970.class_2251());
    public static final class_2248 field_9987 = new class_2248(new class_4970.class_2251());
}
