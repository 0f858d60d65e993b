package net.minecraft;

/** Stand-in for the host's DamageSource. */
public class class_1282 {
}
