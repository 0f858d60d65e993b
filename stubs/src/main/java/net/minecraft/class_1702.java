package net.minecraft;

/** Stand-in for the host's HungerManager: a food level and a saturation level. */
public class class_1702 {
    private int foodLevel = 20;
    private float saturationLevel = 5;

    public int method_7586() {
        return foodLevel;
    }

    public void method_7580(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public float getSaturationLevel() {
        return saturationLevel;
    }

    public void method_7583(float saturationLevel) {
        this.saturationLevel = saturationLevel;
    }

    /** Eating adds the food's hunger, up to 20, and saturation up to the food level. */
    public void eat(class_4174 food) {
        foodLevel = Math.min(foodLevel + food.getHunger(), 20);
        saturationLevel = Math.min(saturationLevel + food.getHunger() * food.getSaturationModifier() * 2, foodLevel);
    }
}
