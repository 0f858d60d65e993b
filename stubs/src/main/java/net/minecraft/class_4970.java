package net.minecraft;

import java.util.function.ToIntFunction;

/** Stand-in for the host's AbstractBlock. Block settings only shape the host's world, so they keep nothing. */
public abstract class class_4970 {
    public static class class_2251 {
        public static class_2251 method_9630(class_4970 block) {
            return new class_2251();
        }

        public class_2251 method_31710(class_3620 color) {
            return this;
        }

        public class_2251 method_9629(float hardness, float resistance) {
            return this;
        }

        public class_2251 method_9631(ToIntFunction<class_2680> luminance) {
            return this;
        }

        public class_2251 method_42327() {
            return this;
        }
    }
}
