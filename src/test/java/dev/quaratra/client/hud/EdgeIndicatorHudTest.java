/*
 * Renders EdgeIndicatorHud from a private ThreatEngine built on an inline registry, recording each
 * fill call as a string so that whole frames can be compared. The registry has hostile sounds at
 * every severity, an environment sound at CRITICAL, and a neutral and a friendly sound rated high
 * enough to show if their category were not checked. The flags read by the HUD are static
 * QuaraTraFlags fields.
 */
package dev.quaratra.client.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import dev.quaratra.client.config.QuaraTraFlags;
import dev.quaratra.core.AnimationMode;
import dev.quaratra.core.Severity;
import dev.quaratra.core.ThreatEngine;
import dev.quaratra.core.ThreatEvent;
import dev.quaratra.core.ThreatRegistry;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

class EdgeIndicatorHudTest {
    private final ThreatEngine engine = new ThreatEngine(ThreatRegistry.fromJson(new StringReader("""
            { "sounds": { "warn": { "category": "HOSTILE", "severity": "WARNING" },
                          "crit": { "category": "ENVIRONMENT", "severity": "CRITICAL" },
                          "info": { "category": "HOSTILE", "severity": "INFO" },
                          "notice": { "category": "HOSTILE", "severity": "NOTICE" },
                          "cow": { "category": "NEUTRAL", "severity": "WARNING" },
                          "villager": { "category": "FRIENDLY", "severity": "CRITICAL" } } }
            """), new ThreatRegistry.ParseReport(new HashMap<>())));
    private final EdgeIndicatorHud hud = new EdgeIndicatorHud(engine);

    private void hear(String id, double x, double z) {
        // Every sound heard here is positional with range 16 at y 0 and time 0, so all are in
        // range and admitted at the same instant.
        engine.admit(ThreatEvent.sound(id, x, 0, z, true, 16f, 0, 0, 0, 0));
    }

    /** The fills of one 480x270 frame, seen from the origin facing +Z. */
    private List<String> frame(long nowMs) {
        List<String> fills = new ArrayList<>();
        // Each fill is recorded as x1,y1,x2,y2 followed by the ARGB colour in hex, so equal lists
        // mean identical frames.
        hud.render((x1, y1, x2, y2, argb) -> fills.add(x1 + "," + y1 + "," + x2 + "," + y2 + " " + Integer.toHexString(argb)),
                480, 270, 0, 0, 0, 0f, 0, 0, 0, 0f, nowMs);
        return fills;
    }

    @Test
    void infoNeutralFriendlyAndBelowFloorThreatsLeaveNoMark() {
        QuaraTraFlags.severityFloor = Severity.WARNING;
        // The WARNING hostile at x -6 draws something, which gives the baseline frame.
        hear("warn", -6, 0);
        List<String> alone = frame(500);
        assertFalse(alone.isEmpty());

        // The INFO and NOTICE hostiles are below the floor, the cow is neutral and the villager
        // friendly. Adding all four must leave the fill list unchanged.
        hear("info", 6, 0);
        hear("notice", 0, 6);
        hear("cow", 0, -6);
        hear("villager", 6, 6);
        assertEquals(alone, frame(500));
    }

    @Test
    void staticMarksShowAtOnceAndHoldStill() {
        hear("crit", -6, 0);
        // With the animation mode as it stands, a mark at age 0 draws nothing yet.
        assertEquals(List.of(), frame(0));

        QuaraTraFlags.animationMode = AnimationMode.STATIC;
        List<String> first = frame(0);
        assertFalse(first.isEmpty());
        // In STATIC mode the mark draws at once, and the frame at 130 ms matches the one at 0, so
        // no fade or pulse changes it.
        assertEquals(first, frame(130));
    }
}
