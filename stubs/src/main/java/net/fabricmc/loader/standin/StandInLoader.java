package net.fabricmc.loader.standin;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Stand-in for Fabric Loader and the game's start: reads the mod's fabric.mod.json from the class path, applies
 * the mixin configs it lists with the real Mixin library, calls its main entrypoints, starts the server with the
 * overworld and the mod's dimensions, and fires the command and creative tab events.
 */
public final class StandInLoader {
    private static final Map<String, List<Object>> CREATIVE_TABS = new LinkedHashMap<>();
    private static URL modJson;
    private static Map<?, ?> mod;
    private static MinecraftServer server;

    private StandInLoader() {
    }

    /**
     * Reads fabric.mod.json and sets up Mixin with the configs it lists. The agent calls this before any class of
     * the game or the mod is loaded, so that every target class is woven.
     */
    static IMixinTransformer applyMixins() throws Exception {
        modJson = StandInLoader.class.getClassLoader().getResource("fabric.mod.json");
        try (Reader reader = new InputStreamReader(modJson.openStream(), StandardCharsets.UTF_8)) {
            mod = new Gson().fromJson(reader, Map.class);
        }
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.SERVER);
        for (Object config : (List<?>) mod.get("mixins")) {
            Mixins.addConfiguration((String) config);
        }
        return StandInMixinService.enterDefaultPhase();
    }

    /** Loads the mod once and returns the running server. */
    public static synchronized MinecraftServer launch() throws Exception {
        if (server != null) {
            return server;
        }
        if (mod == null) {
            throw new IllegalStateException("Start the JVM with -javaagent:<the stand-in's jar>, which applies the mixins");
        }
        for (Object entrypoint : (List<?>) ((Map<?, ?>) mod.get("entrypoints")).get("main")) {
            ((ModInitializer) Class.forName((String) entrypoint).getDeclaredConstructor().newInstance()).onInitialize();
        }

        server = new MinecraftServer(worldKeys(modJson.toURI()));
        for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.listeners()) {
            callback.register(server.getCommandDispatcher(), null, null);
        }
        for (String tab : class_7706.ALL) {
            FabricItemGroupEntries entries = new FabricItemGroupEntries();
            for (ItemGroupEvents.ModifyEntries listener : ItemGroupEvents.modifyEntriesEvent(tab).listeners()) {
                listener.modifyEntries(entries);
            }
            CREATIVE_TABS.put(tab, entries.getEntries());
        }
        return server;
    }

    public static List<Object> creativeTab(String tab) {
        return CREATIVE_TABS.get(tab);
    }

    /** The overworld, then one world for each data/<ns>/dimension/<name>.json beside fabric.mod.json. */
    private static List<class_5321<class_1937>> worldKeys(URI modJson) throws Exception {
        List<class_5321<class_1937>> keys = new ArrayList<>(List.of(class_1937.field_25179));
        FileSystem jar = modJson.getScheme().equals("jar") ? FileSystems.newFileSystem(modJson, Map.of()) : null;
        Path data = Path.of(modJson).resolveSibling("data");
        if (Files.isDirectory(data)) {
            try (Stream<Path> files = Files.walk(data)) {
                files.map(data::relativize).sorted()
                        .filter(path -> path.getNameCount() == 3 && path.getName(1).toString().equals("dimension")
                                && path.getFileName().toString().endsWith(".json"))
                        .forEach(path -> keys.add(class_5321.method_29179(class_7924.field_41223, new class_2960(
                                path.getName(0).toString(), path.getFileName().toString().replaceFirst("\\.json$", "")))));
            }
        }
        if (jar != null) {
            jar.close();
        }
        return keys;
    }
}
