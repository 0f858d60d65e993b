package net.minecraft;

/** Stand-in for the host's StatusEffect. A plain effect does nothing while it lasts. */
public class class_1291 {
    protected class_1291(class_4081 category, int color) {
    }

    public boolean method_5552(int duration, int amplifier) {
        return false;
    }

    public void method_5572(class_1309 entity, int amplifier) {
    }

    /** "effect.ns.path" of the effect's registry id. */
    public String method_5567() {
        class_2960 id = class_7923.field_41174.getId(this);
        return "effect." + id.getNamespace() + "." + id.getPath();
    }
}
