package net.minecraft;

import java.util.List;

/** Stand-in for the host's Potion: its drinker gets its effects. */
public class class_1842 {
    private final List<class_1293> effects;

    public class_1842(class_1293... effects) {
        this.effects = List.of(effects);
    }

    public void drink(class_1309 drinker) {
        for (class_1293 effect : effects) {
            drinker.method_6092(new class_1293(effect));
        }
    }
}
