package net.minecraft;

/** Stand-in for the host's TooltipContext, which the mod only passes on. */
public interface class_1836 {
}
