/*
 * Checks the mod's subtitle list as shown in frame reports: lines ordered by severity, repeats
 * merged, colours, fading, and the switches that hide the list. One game serves the class. Before
 * each test the flags are reset, the world is rejoined and the same captioned sounds are played,
 * then the printed output is discarded.
 */
package dev.quaratra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.quaratra.client.config.QuaraTraFlags;
import dev.quaratra.core.Severity;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SubtitlesTest {
    private static TestGame game;

    @BeforeAll
    static void startGame() throws Exception {
        game = TestGame.start(null);
    }

    @BeforeEach
    void freshWorld() {
        QuaraTraFlags.subtitlesEnabled = true;
        QuaraTraFlags.subtitleThreshold = Severity.INFO;
        // The two zombie groans merge into one "(2x)" line. The spider sound has no caption and
        // adds no line. The 5 ms wait makes the pig newer than the cow.
        game.run("join", "tick", "subtitles on",
                "sound minecraft:entity.zombie.ambient 0 64 8 subtitle Zombie groans",
                "sound minecraft:entity.creeper.primed 5 64 -3 subtitle Creeper hisses",
                "sound minecraft:entity.zombie.ambient 0 64 8 subtitle Zombie groans",
                "sound minecraft:entity.cow.ambient 3 64 3 subtitle Cow moos", "wait 5",
                "sound minecraft:entity.pig.ambient 3 64 3 subtitle Pig oinks",
                "sound minecraft:entity.spider.ambient 2 64 2",
                "wait 250");
        game.printed();
    }

    /** The subtitle lines of a frame, bottom row first, with their row but not their font-dependent x. */
    private static List<String> lines() {
        game.frame("subtitles");
        // Frame reports print each subtitle on a line that starts with "  text ". The
        // seven-character prefix is cut off and the x coordinate replaced, so the expected lines
        // do not depend on font widths.
        return game.printed().lines().filter(l -> l.startsWith("  text "))
                .map(l -> l.substring(7).replaceFirst(" at \\d+,", " at y ")).toList();
    }

    @Test
    void subtitlesAreListedWorstFirstMergedColouredAndFaded() {
        // Rows step up by 11 pixels from y 225. The critical creeper line comes first, marked with
        // ⚠ and drawn in FF3B3B. The pig sits above the cow, since at equal severity the newer cue
        // comes first.
        assertEquals(List.of(
                "\"⚠ Creeper hisses\" at y 225 colour FF3B3B alpha 255",
                "\"Zombie groans (2x)\" at y 214 colour FFFFFF alpha 255",
                "\"Pig oinks\" at y 203 colour A0C8FF alpha 255",
                "\"Cow moos\" at y 192 colour A0C8FF alpha 255"), lines());
        // Warning and Critical lines stay for the pin time (5 s); the others for 3 s.
        game.run("wait 3000");
        // By now 3250 ms have passed since the sounds, so only the creeper line is still held by
        // the pin time.
        assertEquals(1, lines().size());
    }

    @Test
    void theThresholdTheGameOptionAndOurSwitchDecideWhatDraws() {
        // A WARNING threshold leaves only the creeper line.
        game.run("press J", "tick", "set Subtitle threshold WARNING", "save");
        assertEquals(1, lines().size());

        // Switching the game's own subtitle option off also hides the mod's lines.
        game.run("subtitles off");
        assertEquals(List.of(), lines());

        // With the mod's switch off, the frame report lists the game's own subtitles and chat
        // layers as drawn, and prints no text lines.
        game.run("subtitles on", "press J", "tick", "set QuaraTra subtitles false", "save", "frame frames/off.png");
        String printed = game.printed();
        assertTrue(printed.contains("the game's own [minecraft:subtitles, minecraft:chat] drawn"), printed);
        assertFalse(printed.contains("  text "));
    }
}
