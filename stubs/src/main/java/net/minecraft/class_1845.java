package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the host's BrewingRecipeRegistry: an input potion and an ingredient brew an output potion. */
public class class_1845 {
    private record Recipe(class_1842 input, class_1792 ingredient, class_1842 output) {
    }

    private static final List<Recipe> POTION_RECIPES = new ArrayList<>();

    public static void method_8074(class_1842 input, class_1792 ingredient, class_1842 output) {
        POTION_RECIPES.add(new Recipe(input, ingredient, output));
    }

    /** The brewed potion, or null when no recipe matches. */
    public static class_1842 brew(class_1842 input, class_1792 ingredient) {
        return POTION_RECIPES.stream().filter(r -> r.input == input && r.ingredient == ingredient)
                .map(Recipe::output).findFirst().orElse(null);
    }
}
