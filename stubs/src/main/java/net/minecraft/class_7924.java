package net.minecraft;

/** Stand-in for the host's RegistryKeys: only the worlds' registry. */
public class class_7924 {
    public static final class_5321<class_2378<class_1937>> field_41223 = class_5321.ofRegistry(new class_2960("dimension"));
}
