/*
 * Plays sounds at set positions and inspects rendered frames to check where the HUD marks them.
 * One game serves the whole class, and before each test the indicator mode, vignette and severity
 * floor are reset, because these static flags would otherwise carry over between tests.
 * TestGame.drawn counts the pixels that differ from the backdrop colour in a small square around a
 * point.
 */
package dev.quaratra.client;

import static dev.quaratra.client.TestGame.drawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.quaratra.client.config.QuaraTraFlags;
import dev.quaratra.core.IndicatorMode;
import dev.quaratra.core.Severity;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Sounds to HUD marks, on a 480x270 GUI: centre (240, 135), compass ring of radius 40. */
class SoundThreatsTest {
    private static TestGame game;

    @BeforeAll
    static void startGame() throws Exception {
        game = TestGame.start(null);
    }

    @BeforeEach
    void freshWorld() {
        QuaraTraFlags.indicatorMode = IndicatorMode.RING;
        QuaraTraFlags.vignetteEnabled = false;
        QuaraTraFlags.severityFloor = Severity.INFO;
        // Rejoining clears the threats left by the previous test, as WorldChangeTest checks.
        game.run("join", "tick");
    }

    @Test
    void aMappedSoundIsMarkedTowardItsSource() {
        // The source is at x -6 while the player faces +Z. With yaw zero, -X lies to the right, so
        // the mark appears at the ring's right point (240 + 40, 135) and nothing appears at the
        // left point (200, 135).
        game.run("sound minecraft:entity.skeleton.shoot -6 64 0", "wait 150");
        BufferedImage ring = game.frame("ring-right");
        assertTrue(drawn(ring, 280, 135, 2) > 0);
        assertEquals(0, drawn(ring, 200, 135, 2));

        // Facing the other way puts the source on the left, so the two pixel checks swap.
        game.run("turn 180");
        BufferedImage turned = game.frame("ring-turned");
        assertTrue(drawn(turned, 200, 135, 2) > 0);
        assertEquals(0, drawn(turned, 280, 135, 2));

        // In EDGE mode the mark moves to the right screen edge near x 476. The ring point and the
        // left edge both stay empty.
        game.run("turn 0", "press J", "tick", "set Indicator mode EDGE", "save");
        BufferedImage edge = game.frame("edge-right");
        assertTrue(drawn(edge, 476, 135, 3) > 0);
        assertEquals(0, drawn(edge, 280, 135, 2));
        assertEquals(0, drawn(edge, 3, 135, 3));
    }

    @Test
    void unmappedFarFriendlyAndBelowFloorSoundsShowNothing() {
        // Each sound below should be dropped for its own reason: the pig is unmapped, the skeleton
        // shots at -17 and -20 are the far cases, the villager is friendly, and the zombie groan
        // falls below the WARNING floor.
        QuaraTraFlags.severityFloor = Severity.WARNING;
        game.run("sound minecraft:entity.pig.ambient -6 64 0",
                "sound minecraft:entity.skeleton.shoot -17 64 0",
                "sound minecraft:entity.skeleton.shoot -20 64 0 30 relative",
                "sound minecraft:entity.villager.ambient -3 64 0",
                "sound minecraft:entity.zombie.ambient 3 64 0",
                "wait 150");
        // Throws away the output so far, so the next printed() call holds only this frame's
        // report.
        game.printed();
        game.frame("nothing");
        // The frame report counts fill calls, and zero fills means nothing at all was drawn.
        assertTrue(game.printed().contains(": 0 fills"));
    }

    @Test
    void aCriticalSoundWithoutPositionPulsesTheBorderUntilItExpires() {
        // This explosion comes with no usable direction, so the test expects a pulse on the border
        // instead. There should be pixels at the top and left edges and none in a 41-pixel square
        // at the centre.
        game.run("sound minecraft:entity.generic.explode 0 0 0 relative", "wait 150");
        BufferedImage pulse = game.frame("perimeter");
        assertTrue(drawn(pulse, 240, 1, 1) > 0);
        assertTrue(drawn(pulse, 1, 135, 1) > 0);
        assertEquals(0, drawn(pulse, 240, 135, 20));

        // After three more seconds the record has expired and the frame draws nothing.
        game.run("wait 3000");
        game.printed();
        game.frame("expired");
        assertTrue(game.printed().contains(": 0 fills"));
    }

    @Test
    void threatsPastTheSixShownLeaveABeadOnTheirEdge() {
        // The zombie at x 6 is the only source on the left; every skeleton shot comes from
        // negative x, on the right.
        QuaraTraFlags.indicatorMode = IndicatorMode.EDGE;
        game.run("sound minecraft:entity.zombie.ambient 6 64 0", "wait 150");
        BufferedImage six = game.frame("six");
        // Five skeleton shots along z at x -6, plus one more at x -12, make six threats that the
        // test expects to rank above the zombie.
        for (String z : new String[] {"-12", "-6", "0", "6", "12"}) {
            game.run("sound minecraft:entity.skeleton.shoot -6 64 " + z);
        }
        game.run("sound minecraft:entity.skeleton.shoot -12 64 0", "wait 150");
        BufferedImage overflow = game.frame("overflow");
        // The zombie to the left is the seventh: its marker gives way to a bead along the left edge.
        assertTrue(drawn(six, 5, 135, 1) > 0);
        assertEquals(0, drawn(overflow, 5, 135, 1));
        // With half-size 0, drawn checks a single pixel: the bead sits on the left edge at y 90,
        // not at the zombie's former y 135.
        assertTrue(drawn(overflow, 0, 90, 0) > 0);
    }
}
