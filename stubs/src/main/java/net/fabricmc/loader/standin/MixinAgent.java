package net.fabricmc.loader.standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Stand-in for Fabric Loader's class loading: a java agent that sets up Mixin before the program starts, then
 * hands each class's bytes to Mixin's transformer.
 */
public final class MixinAgent implements ClassFileTransformer {
    private static final String[] SKIPPED = {"java/", "jdk/", "sun/", "org/spongepowered/", "org/objectweb/", "net/fabricmc/loader/"};
    private static volatile IMixinTransformer transformer;
    private final ThreadLocal<Boolean> transforming = ThreadLocal.withInitial(() -> false);

    public static void premain(String arguments, Instrumentation instrumentation) throws Exception {
        instrumentation.addTransformer(new MixinAgent());
        transformer = StandInLoader.applyMixins();
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (transformer == null || loader == null || name == null || transforming.get()) {
            return null;
        }
        for (String prefix : SKIPPED) {
            if (name.startsWith(prefix)) {
                return null;
            }
        }
        transforming.set(true);
        try {
            String className = name.replace('/', '.');
            return transformer.transformClassBytes(className, className, bytes);
        } catch (Throwable error) {
            // The JVM drops a transformer's exceptions without a word.
            error.printStackTrace();
            return null;
        } finally {
            transforming.set(false);
        }
    }
}
