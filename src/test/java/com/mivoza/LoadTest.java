/*
 * Checks after launch that the mod registered its void world, each block with a matching block
 * item, its items, its effect, its potion and its sounds. It also checks that it filled three
 * creative tabs in a fixed order. The test also confirms the brewing recipe, the test_destroy
 * command and the effect's translation key. Calling Host.voidWorld first forces the shared server
 * to launch before the registries are read.
 */
package com.mivoza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.mivoza.effect.ModEffects;
import com.mivoza.potion.ModPotions;

import java.util.List;

import net.fabricmc.loader.standin.StandInLoader;
import net.minecraft.class_1747;
import net.minecraft.class_1845;
import net.minecraft.class_1847;
import net.minecraft.class_2168;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

/** The mod loads through fabric.mod.json and registers everything. */
class LoadTest {
    /**
     * Builds an id in the mod's namespace for registry lookups.
     */
    private static class_2960 id(String path) {
        return new class_2960(SpacePouchMod.MOD_ID, path);
    }

    @Test
    void loadingRegistersEveryEntry() throws Exception {
        assertNotNull(Host.voidWorld(), "the void world from data/mivoza/dimension/void.json");
        for (String block : List.of("void_block", "pink_wall_block", "pink_floor_block", "yellow_wall_block", "unbreakable_oak_planks")) {
            assertNotNull(class_7923.field_41175.get(id(block)), block);
            // The item registered under a block's id must be a block item whose block is the very
            // instance registered as that block; the cast throws ClassCastException if it is some
            // other item.
            assertSame(class_7923.field_41175.get(id(block)), ((class_1747) class_7923.field_41178.get(id(block))).getBlock());
        }
        for (String item : List.of("blue_pouch", "pink_pouch", "yellow_pouch", "pouch_copy", "minced_meat", "cooked_minced_meat")) {
            assertNotNull(class_7923.field_41178.get(id(item)), item);
        }
        assertSame(ModEffects.SATURATION, class_7923.field_41174.get(id("saturation")));
        assertSame(ModPotions.SATURATION_POTION, class_7923.field_41179.get(id("saturation_potion")));
        for (String sound : List.of("ambient/void_ambient_1", "ambient/void_ambient_2", "ambient/void_ambient_3",
                "ambient/void_ambient_4", "destroy/void_room_destroy", "destroy/glass_break")) {
            assertNotNull(class_7923.field_41172.get(id(sound)), sound);
        }

        // assertEquals on lists also checks order and length, so each tab must hold exactly these
        // entries in this sequence.
        assertEquals(List.of(SpacePouchMod.BLUE_POUCH, SpacePouchMod.PINK_POUCH, SpacePouchMod.YELLOW_POUCH, SpacePouchMod.POUCH_COPY),
                StandInLoader.creativeTab(class_7706.field_41060));
        assertEquals(List.of(SpacePouchMod.VOID_BLOCK, SpacePouchMod.PINK_WALL_BLOCK, SpacePouchMod.PINK_FLOOR_BLOCK,
                SpacePouchMod.YELLOW_WALL_BLOCK, SpacePouchMod.UNBREAKABLE_OAK_PLANKS), StandInLoader.creativeTab(class_7706.field_40195));
        assertEquals(List.of(SpacePouchMod.MINCED_MEAT, SpacePouchMod.COOKED_MINCED_MEAT), StandInLoader.creativeTab(class_7706.field_41061));

        // Brewing cooked minced meat into this base potion must yield the mod's own saturation
        // potion instance.
        assertSame(ModPotions.SATURATION_POTION, class_1845.brew(class_1847.field_8999, SpacePouchMod.COOKED_MINCED_MEAT));
        // Dispatches with permission level 4 and no player; a return of 1 shows the command is
        // registered and runs without a player.
        assertEquals(1, Host.SERVER.getCommandDispatcher().execute("test_destroy", new class_2168(4, null)));
        assertEquals("effect.mivoza.saturation", ModEffects.SATURATION.method_5567());
    }
}
