/*
 * Types the wind command into the client's chat and expects three new translated chat lines, for
 * mean wind, lift and the wind aloft. The mean line's arguments are checked against the wind
 * sampled at the player's own position in the same tick, so both read the same conditions.
 */
package com.yourname.updraft.client;

import static com.yourname.updraft.client.HudJobsTest.args;
import static com.yourname.updraft.client.HudJobsTest.keyOf;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.yourname.updraft.TestGame;
import com.yourname.updraft.wind.WindSample;
import com.yourname.updraft.wind.Winds;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;

/** J59: `/updraft wind` reports the wind at the player and aloft. */
class ClientCommandJobsTest {

    @Test
    void windCommandReportsTheWindHereAndAloft() {
        TestGame.ticks(1);
        List<Component> chat = TestGame.CLIENT.gui.getChat().messages();
        int before = chat.size();
        TestGame.CLIENT.chat("/updraft wind");
        assertEquals(before + 3, chat.size(), "three lines: mean, lift and aloft");
        LocalPlayer p = TestGame.CLIENT.player;
        WindSample here = new WindSample();
        Winds.get(TestGame.CLIENT.level).sample(p.getX(), p.getY(), p.getZ(), 0f, here);
        assertEquals("commands.updraft.wind.mean", keyOf(chat.get(before)));
        Object[] mean = args(chat.get(before));
        // Argument 0 is not checked; argument 1 is the direction the wind comes from, in whole
        // degrees.
        assertEquals(Math.round(here.fromDegrees()), mean[1]);
        // Locale.ROOT keeps a decimal point whatever the default locale is: a mean speed of 3.14
        // becomes "3.1 m/s".
        assertEquals(String.format(Locale.ROOT, "%.1f m/s", here.meanSpeed()), mean[2]);
        assertEquals("commands.updraft.wind.lift", keyOf(chat.get(before + 1)));
        assertEquals("commands.updraft.wind.aloft", keyOf(chat.get(before + 2)));
        // The aloft line's first argument is the height it reports.
        assertEquals("100 m", args(chat.get(before + 2))[0]);
    }
}
