package net.minecraft;

/** Stand-in for the host's Potions: the awkward potion. */
public class class_1847 {
    public static final class_1842 field_8999 = new class_1842();
}
