package dev.quaratra.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SubtitleRulesTest {

    @Test
    void linesFadeInAndOutWithinTheirDuration() {
        assertEquals(0.0, SubtitleRules.fadeAlpha(-1, 3000));
        assertEquals(0.5, SubtitleRules.fadeAlpha(100, 3000));
        assertEquals(1.0, SubtitleRules.fadeAlpha(2399, 3000));
        assertEquals(0.5, SubtitleRules.fadeAlpha(2700, 3000));
        assertEquals(0.0, SubtitleRules.fadeAlpha(3000, 3000));
        assertEquals(3000, SubtitleRules.displayDurationMs(Severity.WARNING, 1000));
        assertEquals(8000, SubtitleRules.displayDurationMs(Severity.CRITICAL, 8000));
        assertEquals(3000, SubtitleRules.displayDurationMs(Severity.NOTICE, 8000));
    }
}
