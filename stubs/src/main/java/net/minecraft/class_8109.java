package net.minecraft;

/** Stand-in for the host's DamageSources: the generic source. */
public class class_8109 {
    private static final class_1282 GENERIC = new class_1282();

    public class_1282 method_48829() {
        return GENERIC;
    }
}
