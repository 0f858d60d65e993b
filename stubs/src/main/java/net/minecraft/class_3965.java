package net.minecraft;

/** Stand-in for the host's BlockHitResult, which the mod only receives. */
public class class_3965 {
}
