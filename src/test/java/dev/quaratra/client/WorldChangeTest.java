/*
 * Checks that rejoining the world and leaving it both empty the threat engine and the subtitle
 * collector; assertHeld compares both against one count.
 */
package dev.quaratra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.quaratra.client.subtitles.SubtitleModule;

import org.junit.jupiter.api.Test;

class WorldChangeTest {
    private static final String GROAN = "sound minecraft:entity.zombie.ambient 0 64 5 subtitle Zombie groans";

    private static void assertHeld(int count) {
        assertEquals(count, QuaraTraClient.engine().size());
        assertEquals(count, SubtitleModule.collector().entries().size());
    }

    @Test
    void joiningLeavingOrChangingDimensionClearsThreatsAndSubtitles() throws Exception {
        // Three ticks after the groan it is still held, which gives a non-empty state to clear.
        TestGame game = TestGame.start(null).run("join", "tick", GROAN, "tick 3");
        assertHeld(1);
        game.run("join", "tick");
        assertHeld(0);
        // The groan is played and the world is left before the next tick, so leaving must also
        // drop a record that was only just added.
        game.run(GROAN, "leave", "tick");
        assertHeld(0);
    }
}
