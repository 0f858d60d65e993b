/*
 * Checks the rules the mod adds around the void world by calling player ticks, bed use and eating
 * directly rather than ticking the server. Hunger and its food drain apply only in the void world
 * and not to creative players. A player's first tick there plays one of four ambient sounds, and
 * beds there refuse sleep. The two minced-meat foods, the saturation effect and the brewed potion
 * give fixed amounts.
 */
package com.mivoza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivoza.effect.ModEffects;
import com.mivoza.sound.ModSounds;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_1842;
import net.minecraft.class_1845;
import net.minecraft.class_1847;
import net.minecraft.class_2244;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

/** Void hunger, ambient sounds, no sleeping, foods, the saturation effect and potion. */
class VoidRulesTest {
    private static int food(class_3222 player) {
        return player.method_7344().method_7586();
    }

    @Test
    void voidWorldGivesHungerAndDrainsOneFoodPointEveryFortyTicks() {
        class_3222 player = Host.join(Host.voidWorld());
        // A tick counter of 80 is a multiple of forty, so this tick is one on which the drain
        // applies.
        player.field_6012 = 80;
        player.method_5773();
        assertTrue(player.method_6059(class_1294.field_5903));
        // One point is drained, taking food from 20 to 19.
        assertEquals(19, food(player));
        player.method_5773();
        assertEquals(19, food(player));

        // Back in the overworld, the next tick removes hunger.
        player.method_14251(Host.overworld(), 0, 64, 0, 0, 0);
        player.method_5773();
        assertFalse(player.method_6059(class_1294.field_5903));

        class_3222 creative = Host.join(Host.voidWorld());
        creative.setCreative(true);
        // A counter of 40 would drain, but the creative player gets neither hunger nor drain, so
        // food stays at 20.
        creative.field_6012 = 40;
        creative.method_5773();
        assertFalse(creative.method_6059(class_1294.field_5903));
        assertEquals(20, food(creative));
    }

    @Test
    void firstTickInTheVoidWorldPlaysAnAmbientSound() {
        class_3222 player = Host.join(Host.voidWorld());
        class_3222 outside = Host.join(Host.overworld());
        player.method_5773();
        outside.method_5773();
        // Exactly one sound, chosen from the four, on the first tick; the overworld player hears
        // none.
        assertEquals(1, player.sounds.size());
        assertTrue(List.of(ModSounds.VOID_AMBIENT_1, ModSounds.VOID_AMBIENT_2, ModSounds.VOID_AMBIENT_3, ModSounds.VOID_AMBIENT_4)
                .contains(player.sounds.get(0)));
        assertEquals(List.of(), outside.sounds);
    }

    @Test
    void noSleepingInTheVoidWorldOnly() {
        class_2244 bed = new class_2244(new class_4970.class_2251());
        class_2338 pos = new class_2338(0, 100, 0);
        class_3222 player = Host.join(Host.voidWorld());
        // In the void world, using the bed with the off hand gives field_5814, swings that hand
        // and sends sleep.void.fail.
        assertSame(class_1269.field_5814, bed.method_9534(bed.method_9564(), Host.voidWorld(), pos, player, class_1268.OFF_HAND, null));
        assertSame(class_1268.OFF_HAND, player.getSwungHand());
        assertEquals(List.of("sleep.void.fail"), Host.messages(player));
        assertNotNull(player.method_7269(pos));

        class_3222 outside = Host.join(Host.overworld());
        // In the overworld the same bed gives field_5812, sends nothing, and method_7269 returns
        // null where it was non-null in the void world.
        assertSame(class_1269.field_5812, bed.method_9534(bed.method_9564(), Host.overworld(), pos, outside, class_1268.MAIN_HAND, null));
        assertNull(outside.method_7269(pos));
        assertEquals(List.of(), Host.messages(outside));
    }

    @Test
    void eatingMincedMeatFeedsTwoAndCookedMincedMeatFive() {
        class_3222 player = Host.join(Host.overworld());
        player.method_7344().method_7580(10);
        class_1799 cooked = Host.hold(player, class_1268.MAIN_HAND, "cooked_minced_meat");
        cooked.method_7909().method_7861(cooked, player.method_37908(), player);
        // Cooked minced meat adds 5 points, taking food from 10 to 15.
        assertEquals(15, food(player));
        // The expected saturation works out to 5 + 5 × 0.8 × 2 = 13.
        assertEquals(5 + 5 * 0.8f * 2, player.method_7344().getSaturationLevel(), 1e-4);
        assertTrue(cooked.method_7960());
        class_1799 raw = Host.hold(player, class_1268.MAIN_HAND, "minced_meat");
        raw.method_7909().method_7861(raw, player.method_37908(), player);
        // Raw minced meat adds 2 points, taking food from 15 to 17.
        assertEquals(17, food(player));
    }

    @Test
    void saturationRemovesHungerAndRefillsFoodOnePointATick() {
        class_3222 player = Host.join(Host.voidWorld());
        // A counter of 1 is not a multiple of forty, so no drain interferes.
        player.field_6012 = 1;
        player.method_7344().method_7580(14);
        player.method_6092(new class_1293(ModEffects.SATURATION, 100, 0));
        for (int tick = 0; tick < 5; tick++) {
            player.method_5773();
        }
        // Five ticks raise food from 14 to 19, one point a tick.
        assertEquals(19, food(player));
        player.method_5773();
        // The sixth tick reaches 20, and hunger is gone.
        assertEquals(20, food(player));
        assertFalse(player.method_6059(class_1294.field_5903));
    }

    @Test
    void awkwardPotionBrewedWithCookedMincedMeatGivesSaturationFor1200Ticks() {
        class_1842 potion = class_1845.brew(class_1847.field_8999, Host.item("cooked_minced_meat"));
        assertEquals(new class_2960("mivoza", "saturation_potion"), class_7923.field_41179.getId(potion));
        class_3222 player = Host.join(Host.overworld());
        potion.drink(player);
        // Drinking gives 1200 ticks of saturation, 60 seconds at 20 ticks a second.
        assertEquals(1200, player.method_6112(ModEffects.SATURATION).method_5584());
    }
}
