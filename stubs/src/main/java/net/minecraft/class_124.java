package net.minecraft;

/** Stand-in for the host's Formatting: the colours the mod's tooltips use. */
public enum class_124 {
    field_1080, field_1060, field_1054, field_1061
}
