package com.yourname.updraft.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The start, fed a short jump from standard input: it boots with the mixins applied and lands; a second drop with
 * the rig spent is fatal, and the death screen's Respawn button brings the pilot back at the spawn point.
 */
class ExampleTest {

    @Test
    void jumpDeployAndLand() throws Exception {
        String script = String.join("\n", "give sport_rig 1 chest", "tp 0.5 365 0.5", "tick 60", "tap deploy",
                "tick 900", "state", "tp 0.5 365 0.5", "tick 300", "screen", "click 0", "tick 1", "state", "");
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream(script.getBytes(StandardCharsets.UTF_8)));
            System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
            Main.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        String text = printed.toString(StandardCharsets.UTF_8);
        out.print(text);
        assertTrue(text.matches("(?s).*\\[actionbar] (Perfect landing!|Good landing|Hard landing|Crash landing).*"), text);
        assertTrue(text.contains("DeathScreen \"You Died!\"\n  0: Button \"Respawn\""), text);
        assertTrue(text.matches("(?s).*> tick 1\n> state\n  pos 0\\.50 65\\.00 0\\.50 [^\n]*\n  health 20\\.0 .*"), text);
    }
}
