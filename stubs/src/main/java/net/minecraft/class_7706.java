package net.minecraft;

import java.util.List;

/** Stand-in for the host's ItemGroups: the creative tabs the mod adds to. */
public class class_7706 {
    public static final String field_41060 = "tools_and_utilities";
    public static final String field_40195 = "building_blocks";
    public static final String field_41061 = "food_and_drinks";
    public static final List<String> ALL = List.of(field_40195, field_41060, field_41061);
}
