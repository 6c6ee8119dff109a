/*
 * Pins sample values of IndicatorMath's functions: the fade and surge envelopes, pulses,
 * smoothing, the danger ramp by severity and distance, and the pixel sizes derived from it. Each
 * assertion is one traced point, so a change to any curve shows up as a single wrong number.
 */
package dev.quaratra.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class IndicatorMathTest {

    @Test
    void marksFadeInAndOutUnlessStatic() {
        // Both animated modes are checked at a point that gives 0.5. A negative second argument
        // gives 0, and STATIC gives 1 even with both arguments zero.
        assertEquals(0.5, IndicatorMath.appearEnvelope(60, 900, AnimationMode.FULL), 1e-9);
        assertEquals(0.5, IndicatorMath.appearEnvelope(500, 225, AnimationMode.REDUCED), 1e-9);
        assertEquals(0.0, IndicatorMath.appearEnvelope(500, -10, AnimationMode.FULL), 1e-9);
        assertEquals(1.0, IndicatorMath.appearEnvelope(0, 0, AnimationMode.STATIC), 1e-9);
        assertEquals(1.0, IndicatorMath.surgeEnvelope(120), 1e-9);
        assertEquals(0.0, IndicatorMath.surgeEnvelope(600), 1e-9);
        assertEquals(0.55, IndicatorMath.surgeBoostedVignette(0.38, 1.0), 1e-9);
        assertEquals(0.5, IndicatorMath.pulseAlpha(Severity.NOTICE, 2000, 0, AnimationMode.FULL), 1e-9);
        // smoothingFactor(90, 90) is 1 − e^−1, one time constant of exponential approach. A first
        // argument of 0 gives no movement, and a second argument of 0 gives a factor of 1.
        assertEquals(1 - Math.exp(-1), IndicatorMath.smoothingFactor(90, 90), 1e-9);
        assertEquals(0.0, IndicatorMath.smoothingFactor(0, 90), 1e-9);
        assertEquals(1.0, IndicatorMath.smoothingFactor(16, 0), 1e-9);
    }

    @Test
    void dangerGrowsWithSeverityAndNearness() {
        // CRITICAL gives 1 at distance 0 and 0.55 at distance 20, which is past the range of 16.
        // INFO stays at 0 even at distance 0.
        assertEquals(1.0, IndicatorMath.dangerRamp(Severity.CRITICAL, 0, 16f), 1e-9);
        assertEquals(0.55, IndicatorMath.dangerRamp(Severity.CRITICAL, 20, 16f), 1e-9);
        // The expected values are written as a base plus a span times 0.5 to the power 1.5: base
        // 0.15 and span 0.30 for NOTICE, base 0.35 and span 0.40 for WARNING.
        assertEquals(0.15 + 0.30 * Math.pow(0.5, 1.5), IndicatorMath.dangerRamp(Severity.NOTICE, 8, 16f), 1e-9);
        assertEquals(0.35 + 0.40 * Math.pow(0.5, 1.5), IndicatorMath.dangerRamp(Severity.WARNING, 3, Float.POSITIVE_INFINITY), 1e-9);
        assertEquals(0.0, IndicatorMath.dangerRamp(Severity.INFO, 0, 16f), 1e-9);
        assertEquals(1.0, IndicatorMath.pulseScale(Severity.CRITICAL, 120, AnimationMode.REDUCED), 1e-9);
        assertEquals(0.5, IndicatorMath.urgency(Severity.CRITICAL, 0.775), 1e-9);
        assertEquals(0.0, IndicatorMath.urgency(Severity.INFO, 0.775), 1e-9);
    }

    @Test
    void sizesGrowWithTheRampAndNearness() {
        // Pixel sizes are written as a base plus a scaled part: an arc of 36 at 0.5, a dot radius
        // of 5 + 24 at 2.0, and a vignette depth of 24 + 22 at 0.5. The proximity factor is 0.25
        // at 8 blocks of 16.
        assertEquals(36, IndicatorMath.arcLenPx(0.5));
        assertEquals(5 + 24, IndicatorMath.dotRadiusPx(2.0));
        assertEquals(0.25, IndicatorMath.proximitySizeFactor(8, 16f), 1e-9);
        assertEquals(0.5, IndicatorMath.verticalCueFactor(6.5), 1e-9);
        assertEquals(24 + 22, IndicatorMath.vignetteDepthPx(0.5));
    }
}
