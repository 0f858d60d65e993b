package net.minecraft;

/** Stand-in for the host's SoundEvents: the two vanilla sounds the mod plays. */
public class class_3417 {
    public static final class_3414 field_14879 = class_3414.method_47908(new class_2960("field_14879"));
    public static final class_3414 field_26979 = class_3414.method_47908(new class_2960("field_26979"));
}
