/*
 * Runs one trip end to end as a standalone program: it launches the server, puts a player holding
 * a blue pouch in the overworld, uses the pouch, then ticks until the player leaves the overworld
 * or 120 ticks pass. Afterwards it looks up each message key the player received in the mod's
 * English language file and prints where the player ended up.
 */
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.fabricmc.loader.standin.StandInLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * The host's part of one trip: load the mod, start the server, join a player in the overworld with a blue pouch,
 * use it, and tick the server through the 4-second countdown.
 */
public class TripExample {
    public static void main(String[] args) throws Exception {
        MinecraftServer server = StandInLoader.launch();
        // The player starts at x 10.5, y 64, z -3.5, the same point Host.join uses in the tests.
        class_3222 player = new class_3222(server.method_3847(class_1937.field_25179), 10.5, 64, -3.5);
        player.setStackInHand(class_1268.MAIN_HAND, new class_1799(class_7923.field_41178.get(new class_2960("mivoza", "blue_pouch"))));

        // Calls the held item's use method directly with the main hand; the trip itself only
        // completes as the server is ticked below.
        player.method_6047().method_7909().method_7836(player.method_37908(), player, class_1268.MAIN_HAND);
        // The loop stops as soon as the player's world is no longer the overworld. 120 ticks at 50
        // ms each allow about 6 seconds of wall time; if no trip happens, the loop runs out and
        // the end position is still printed.
        for (int tick = 0; tick < 120 && player.method_37908().method_27983() == class_1937.field_25179; tick++) {
            Thread.sleep(50);
            server.tick();
        }

        Map<?, ?> english;
        // getResourceAsStream returns null when the language file is not on the class path, and
        // the InputStreamReader constructor then throws a NullPointerException.
        try (Reader reader = new InputStreamReader(
                TripExample.class.getClassLoader().getResourceAsStream("assets/mivoza/lang/en_us.json"), StandardCharsets.UTF_8)) {
            // Gson reads the JSON object into a map from translation key to English text.
            english = new Gson().fromJson(reader, Map.class);
        }
        for (class_2561 message : player.messages) {
            // A key missing from the file makes get return null, which prints as "null".
            System.out.println("message: " + english.get(message.getKey()));
        }
        // Prints the id of the world the player ended in, then x, y and z to one decimal.
        System.out.printf("ended in %s at %.1f, %.1f, %.1f%n", player.method_37908().method_27983().method_29177(),
                player.method_23317(), player.method_23318(), player.method_23321());
    }
}
