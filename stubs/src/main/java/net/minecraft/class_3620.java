package net.minecraft;

/** Stand-in for the host's MapColor: the four colours the mod's blocks use. */
public class class_3620 {
    public static final class_3620 field_16009 = new class_3620();
    public static final class_3620 field_16030 = new class_3620();
    public static final class_3620 field_16010 = new class_3620();
    public static final class_3620 field_15996 = new class_3620();
}
