package net.minecraft;

/** Stand-in for the host's StatusEffectCategory. */
public enum class_4081 {
    field_18271, field_18272
}
