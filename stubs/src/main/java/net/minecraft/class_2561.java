package net.minecraft;

/** Stand-in for the host's Text: a translation key with an optional colour. */
public class class_2561 {
    private final String key;
    private class_124 formatting;

    private class_2561(String key) {
        this.key = key;
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(key);
    }

    public class_2561 method_27692(class_124 formatting) {
        this.formatting = formatting;
        return this;
    }

    public String getKey() {
        return key;
    }
}
