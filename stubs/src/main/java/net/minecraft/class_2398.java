package net.minecraft;

/** Stand-in for the host's ParticleTypes: the three particles the mod spawns. */
public class class_2398 {
    public static final String field_11214 = "field_11214";
    public static final String field_11216 = "field_11216";
    public static final String field_23190 = "field_23190";
}
