/*
 * Pins SubtitleRules: a line's fade alpha over its lifetime, how long a line shows for each
 * severity, the sort order of cues, and parsing of the threshold name.
 */
package dev.quaratra.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SubtitleRulesTest {

    @Test
    void linesFadeInAndOutWithinTheirDuration() {
        // For a 3000 ms line, alpha is 0.5 at 100 ms and again at 2700 ms, so the fade-in takes
        // 200 ms and the fade-out the last 600 ms. For a 500 ms line at 300 ms, 200 ms remain,
        // giving 200/600.
        assertEquals(0.0, SubtitleRules.fadeAlpha(-1, 3000));
        assertEquals(0.5, SubtitleRules.fadeAlpha(100, 3000));
        assertEquals(1.0, SubtitleRules.fadeAlpha(2399, 3000));
        assertEquals(0.5, SubtitleRules.fadeAlpha(2700, 3000));
        assertEquals(0.0, SubtitleRules.fadeAlpha(3000, 3000));
        assertEquals(200 / 600.0, SubtitleRules.fadeAlpha(300, 500), 1e-9);
        // A WARNING line shows for 3000 ms even when given 1000, and CRITICAL uses the 8000 it is
        // given. NOTICE stays at 3000 despite 8000.
        assertEquals(3000, SubtitleRules.displayDurationMs(Severity.WARNING, 1000));
        assertEquals(8000, SubtitleRules.displayDurationMs(Severity.CRITICAL, 8000));
        assertEquals(3000, SubtitleRules.displayDurationMs(Severity.NOTICE, 8000));
    }

    @Test
    void worseThenNewerCuesComeFirstAndTheThresholdNameIgnoresCase() {
        // A negative result means the first cue sorts first. Higher severity wins whatever the
        // times, and at equal severity the later time wins.
        assertTrue(SubtitleRules.priorityCompare(Severity.CRITICAL, 0, Severity.WARNING, 9000) < 0);
        assertTrue(SubtitleRules.priorityCompare(Severity.WARNING, 5000, Severity.WARNING, 4000) < 0);
        assertEquals(Severity.WARNING, SubtitleRules.thresholdOrShowAll("warning"));
        // Unknown or null names fall back to INFO, the threshold that shows everything.
        assertEquals(Severity.INFO, SubtitleRules.thresholdOrShowAll("loud"));
        assertEquals(Severity.INFO, SubtitleRules.thresholdOrShowAll(null));
    }
}
