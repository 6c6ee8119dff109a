/*
 * Stateless functions that turn a severity, a distance, an animation mode and a clock time in
 * milliseconds into drawing values such as alpha, scale, pixel sizes, vignette strength, sway and
 * surge. dangerRamp places nearness inside a band set per severity, and urgency maps a ramp back
 * to 0..1 within that band. The ramp then drives sizes, alpha, vignette strength and the weight of
 * the critical pulse's second beat. Periodic effects wrap the clock with floorMod, so any long
 * value, including a negative one, lands inside one period.
 */
package dev.quaratra.core;

public final class IndicatorMath {
    /**
     * Length of one pulse cycle; REDUCED uses longer cycles than FULL.
     */
    static final long CRITICAL_PERIOD_FULL_MS = 1000L;
    static final long WARNING_PERIOD_FULL_MS = 1250L;
    static final long CRITICAL_PERIOD_REDUCED_MS = 1500L;
    static final long WARNING_PERIOD_REDUCED_MS = 2500L;
    /**
     * Alpha at the trough of a pulse, so a pulsing shape never fully vanishes.
     */
    static final double PULSE_FLOOR_CRITICAL = 0.30;
    static final double PULSE_FLOOR_WARNING = 0.45;

    static final double PROXIMITY_FLOOR = 0.30;
    static final double PROXIMITY_UNBOUNDED = 0.75;
    static final double SIZE_UNBOUNDED = 0.50;

    static final double BEAT_SCALE_CRITICAL = 0.35;
    static final double BEAT_SCALE_WARNING = 0.15;

    /**
     * Each severity's ramp covers [floor, floor + span]: CRITICAL 0.55 to 1.0, WARNING 0.35 to
     * 0.75, NOTICE 0.15 to 0.45. The bands overlap, so urgency needs the severity to undo the
     * mapping.
     */
    static final double RAMP_FLOOR_NOTICE = 0.15;
    static final double RAMP_SPAN_NOTICE = 0.30;
    static final double RAMP_FLOOR_WARNING = 0.35;
    static final double RAMP_SPAN_WARNING = 0.40;
    static final double RAMP_FLOOR_CRITICAL = 0.55;
    static final double RAMP_SPAN_CRITICAL = 0.45;
    static final double RAMP_ALPHA_FLOOR = 0.40;

    /**
     * Pixel sizes grow from base to base + span as the ramp rises, curved by PX_CURVE_EXP.
     */
    static final int ARC_LEN_BASE = 16, ARC_LEN_SPAN = 64;
    static final int ARC_THICK_BASE = 3, ARC_THICK_SPAN = 7;
    static final int TRIANGLE_HALF_BASE = 6, TRIANGLE_HALF_SPAN = 26;
    static final int DOT_RADIUS_BASE = 5, DOT_RADIUS_SPAN = 24;
    static final double PX_CURVE_EXP = 1.7;

    static final double VIGNETTE_MAX_ALPHA = 0.38;
    static final double VIGNETTE_MODULATION = 0.28;
    static final int VIGNETTE_DEPTH_BASE = 24, VIGNETTE_DEPTH_SPAN = 44;

    static final double SWAY_AMP_PX = 4.0;
    static final long SWAY_PERIOD_MS = 640;

    static final long SURGE_DURATION_MS = 600;
    public static final long SURGE_COOLDOWN_MS = 2500;

    /**
     * Only the CRITICAL band reaches this value, because dangerRamp tops out at 0.75 for WARNING
     * and 0.45 for NOTICE.
     */
    public static final double SURGE_TRIGGER_RAMP = 0.92;

    static final double SURGE_VIGNETTE_CEIL = 0.55;

    static final long FADE_IN_MS = 120;
    static final long FADE_OUT_MS = 450;

    static final double VERT_CUE_NEAR_BLOCKS = 3.0;
    static final double VERT_CUE_FAR_BLOCKS = 10.0;

    private IndicatorMath() {
    }

    /**
     * Takes the smaller of the fade-in and fade-out fractions, with negative times treated as
     * zero. Example: 60 ms after creation with 900 ms left gives min(0.5, 1.0) = 0.5.
     */
    public static double appearEnvelope(long sinceCreateMs, long remainingMs, AnimationMode mode) {
        if (mode == AnimationMode.STATIC) return 1.0;
        double in = Math.min(1.0, Math.max(0, sinceCreateMs) / (double) FADE_IN_MS);
        double out = Math.min(1.0, Math.max(0, remainingMs) / (double) FADE_OUT_MS);
        return Math.min(in, out);
    }

    /**
     * Falls linearly from 1 at 3 blocks to 0 at 10 blocks. Example: 6.5 blocks gives (10 - 6.5) /
     * 7 = 0.5.
     */
    public static double verticalCueFactor(double distance) {
        if (distance <= VERT_CUE_NEAR_BLOCKS) return 1.0;
        if (distance >= VERT_CUE_FAR_BLOCKS) return 0.0;
        return (VERT_CUE_FAR_BLOCKS - distance) / (VERT_CUE_FAR_BLOCKS - VERT_CUE_NEAR_BLOCKS);
    }

    /**
     * A range that is not finite or not positive gives a fixed nearness of 0.5. Example: WARNING
     * at distance 0 of range 16 gives 0.35 + 0.40 × 1 = 0.75, and at distance 16 gives 0.35. INFO
     * always gives 0.
     */
    public static double dangerRamp(Severity severity, double distance, float range) {
        double nearness = !Float.isFinite(range) || range <= 0f
                ? 0.5
                : 1.0 - Math.min(1.0, Math.max(0.0, distance / range));
        double eased = Math.pow(nearness, 1.5);
        return switch (severity) {
            case CRITICAL -> RAMP_FLOOR_CRITICAL + RAMP_SPAN_CRITICAL * eased;
            case WARNING -> RAMP_FLOOR_WARNING + RAMP_SPAN_WARNING * eased;
            case NOTICE -> RAMP_FLOOR_NOTICE + RAMP_SPAN_NOTICE * eased;
            default -> 0.0;
        };
    }

    /**
     * Reverses the linear step of dangerRamp and clamps the result to 0..1. Example: a CRITICAL
     * ramp of 0.775 gives (0.775 - 0.55) / 0.45 = 0.5.
     */
    public static double urgency(Severity severity, double ramp) {
        double floor, span;
        switch (severity) {
            case CRITICAL -> { floor = RAMP_FLOOR_CRITICAL; span = RAMP_SPAN_CRITICAL; }
            case WARNING -> { floor = RAMP_FLOOR_WARNING; span = RAMP_SPAN_WARNING; }
            case NOTICE -> { floor = RAMP_FLOOR_NOTICE; span = RAMP_SPAN_NOTICE; }
            default -> { return 0.0; }
        }
        return Math.min(1.0, Math.max(0.0, (ramp - floor) / span));
    }

    /**
     * Maps the clamped ramp onto 0.40..1.0. Example: a ramp of 0.5 gives 0.7.
     */
    public static double rampAlpha(double ramp) {
        return RAMP_ALPHA_FLOOR + (1.0 - RAMP_ALPHA_FLOOR) * Math.min(1.0, Math.max(0.0, ramp));
    }

    /**
     * A ramp of 1.0 means full urgency, so the critical second beat is drawn at full weight.
     */
    public static double pulseAlpha(Severity severity, long ageMs, long timeMs, AnimationMode mode) {
        return pulseAlpha(severity, ageMs, timeMs, mode, 1.0);
    }

    /**
     * STATIC gives fixed values, and NOTICE or INFO fade with age instead of time. CRITICAL and
     * WARNING swing between their floor and 1.0.
     */
    public static double pulseAlpha(Severity severity, long ageMs, long timeMs, AnimationMode mode, double ramp) {
        if (mode == AnimationMode.STATIC) {
            return switch (severity) {
                case CRITICAL -> 0.95;
                case WARNING -> 0.85;
                default -> 0.70;
            };
        }
        return switch (severity) {
            case CRITICAL -> PULSE_FLOOR_CRITICAL + (1.0 - PULSE_FLOOR_CRITICAL)
                    * envelopeFor(Severity.CRITICAL, timeMs, mode, ramp);
            case WARNING -> PULSE_FLOOR_WARNING + (1.0 - PULSE_FLOOR_WARNING)
                    * envelopeFor(Severity.WARNING, timeMs, mode, ramp);
            default -> noticeFade(ageMs);
        };
    }

    public static double pulseScale(Severity severity, long timeMs, AnimationMode mode) {
        return pulseScale(severity, timeMs, mode, 1.0);
    }

    public static double pulseScale(Severity severity, long timeMs, AnimationMode mode, double ramp) {
        // Only FULL scales shapes, since the other modes keep the size still.
        if (mode != AnimationMode.FULL) return 1.0;
        return switch (severity) {
            // Peaks at 1.35×; the second beat grows with urgency, so a distant critical source
            // beats mostly once.
            case CRITICAL -> 1.0 + BEAT_SCALE_CRITICAL * doubleEnvelope(timeMs, CRITICAL_PERIOD_FULL_MS,
                    urgency(Severity.CRITICAL, ramp));
            case WARNING -> 1.0 + BEAT_SCALE_WARNING * singleEnvelope(timeMs, WARNING_PERIOD_FULL_MS);
            default -> 1.0;
        };
    }

    /**
     * Shared by pulseAlpha and vignetteAlpha, so a shape and the vignette keep the same rhythm.
     * REDUCED trades the critical double beat for a single slower one.
     */
    private static double envelopeFor(Severity severity, long timeMs, AnimationMode mode, double ramp) {
        return switch (severity) {
            case CRITICAL -> mode == AnimationMode.REDUCED
                    ? singleEnvelope(timeMs, CRITICAL_PERIOD_REDUCED_MS)
                    : doubleEnvelope(timeMs, CRITICAL_PERIOD_FULL_MS, urgency(Severity.CRITICAL, ramp));
            case WARNING -> singleEnvelope(timeMs, mode == AnimationMode.REDUCED
                    ? WARNING_PERIOD_REDUCED_MS : WARNING_PERIOD_FULL_MS);
            default -> 0.0;
        };
    }

    /**
     * One beat centred at 0.2 of the period with half-width 0.2, active from phase 0 to 0.4.
     * Example: at 1250 ms it lasts 500 ms and peaks at 125 ms.
     */
    static double singleEnvelope(long timeMs, long periodMs) {
        double phase = (double) Math.floorMod(timeMs, periodMs) / periodMs;
        return beat(phase, 0.20, 0.20);
    }

    /**
     * The beat windows, 0.01 to 0.23 and 0.29 to 0.51, never overlap, so max just picks whichever
     * beat is active.
     */
    static double doubleEnvelope(long timeMs, long periodMs, double secondBeatWeight) {
        double phase = (double) Math.floorMod(timeMs, periodMs) / periodMs;
        double a = beat(phase, 0.12, 0.11);
        double b = beat(phase, 0.40, 0.11) * Math.min(1.0, Math.max(0.0, secondBeatWeight));
        return Math.max(a, b);
    }

    /**
     * Falls linearly from 0.85 at age 0 to 0.50 at 2000 ms, then stays there.
     */
    static double noticeFade(long ageMs) {
        double t = Math.min(1.0, ageMs / 2000.0);
        return 0.85 - 0.35 * t;
    }

    /**
     * u is the position inside [center - halfWidth, center + halfWidth). The value rises linearly
     * to 1 over the first quarter, then falls off quadratically. Example: u = 0.625 gives w = 0.5
     * and a result of 0.25.
     */
    private static double beat(double phase, double center, double halfWidth) {
        double start = center - halfWidth;
        double u = (phase - start) / (2.0 * halfWidth);
        if (u < 0.0 || u >= 1.0) return 0.0;
        if (u < 0.25) return u / 0.25;
        double w = (u - 0.25) / 0.75;
        return (1.0 - w) * (1.0 - w);
    }

    /**
     * Gives 0.30 at the range edge and 1.0 at distance 0, or 0.75 when the range is unbounded.
     */
    public static double proximityFactor(double distance, float range) {
        if (!Float.isFinite(range) || range <= 0f) return PROXIMITY_UNBOUNDED;
        double nearness = 1.0 - Math.min(1.0, Math.max(0.0, distance / range));
        return PROXIMITY_FLOOR + (1.0 - PROXIMITY_FLOOR) * Math.pow(nearness, 1.5);
    }

    /**
     * Squared nearness; half the range away gives 0.25.
     */
    public static double proximitySizeFactor(double distance, float range) {
        if (!Float.isFinite(range) || range <= 0f) return SIZE_UNBOUNDED;
        double nearness = 1.0 - Math.min(1.0, Math.max(0.0, distance / range));
        return nearness * nearness;
    }

    /**
     * Example: ramp 0.5 gives 0.5^1.7 ≈ 0.308, so the arc length is 16 + round(64 × 0.308) = 36.
     */
    private static int px(int base, int span, double ramp) {
        double r = Math.min(1.0, Math.max(0.0, ramp));
        return base + (int) Math.round(span * Math.pow(r, PX_CURVE_EXP));
    }

    public static int arcLenPx(double ramp) { return px(ARC_LEN_BASE, ARC_LEN_SPAN, ramp); }

    public static int arcThicknessPx(double ramp) { return px(ARC_THICK_BASE, ARC_THICK_SPAN, ramp); }

    public static int triangleHalfPx(double ramp) { return px(TRIANGLE_HALF_BASE, TRIANGLE_HALF_SPAN, ramp); }

    public static int dotRadiusPx(double ramp) { return px(DOT_RADIUS_BASE, DOT_RADIUS_SPAN, ramp); }

    /**
     * The base strength is at most 0.38. STATIC, NOTICE and INFO return it unchanged, and other
     * cases move between 72% and 100% of it in step with the pulse.
     */
    public static double vignetteAlpha(Severity severity, double ramp, long timeMs, AnimationMode mode) {
        double base = VIGNETTE_MAX_ALPHA * Math.min(1.0, Math.max(0.0, ramp));
        if (mode == AnimationMode.STATIC || severity == Severity.NOTICE || severity == Severity.INFO) return base;
        return base * (1.0 - VIGNETTE_MODULATION + VIGNETTE_MODULATION
                * envelopeFor(severity, timeMs, mode, ramp));
    }

    /**
     * Linear from 24 px at ramp 0 to 68 px at ramp 1.
     */
    public static int vignetteDepthPx(double ramp) {
        return VIGNETTE_DEPTH_BASE + (int) Math.round(VIGNETTE_DEPTH_SPAN * Math.min(1.0, Math.max(0.0, ramp)));
    }

    /**
     * A sine with a 640 ms period and an amplitude of up to 4 px × strength. A negative strength
     * gives no sway, and strength has no upper clamp here.
     */
    public static double swayPx(long timeMs, double ramp, double strength) {
        double amp = SWAY_AMP_PX * Math.min(1.0, Math.max(0.0, ramp)) * Math.max(0.0, strength);
        return amp * Math.sin(2.0 * Math.PI * Math.floorMod(timeMs, SWAY_PERIOD_MS) / SWAY_PERIOD_MS);
    }

    /**
     * Zero outside [0, 600) ms; rises linearly over the first 120 ms, then falls quadratically.
     * Example: 60 ms gives 0.5.
     */
    public static double surgeEnvelope(long sinceTriggerMs) {
        if (sinceTriggerMs < 0 || sinceTriggerMs >= SURGE_DURATION_MS) return 0.0;
        double u = sinceTriggerMs / (double) SURGE_DURATION_MS;
        if (u < 0.20) return u / 0.20;
        double w = (u - 0.20) / 0.80;
        return (1.0 - w) * (1.0 - w);
    }

    /**
     * Boosts by up to 1.6× and caps at 0.55. Example: 0.38 at full surge gives 0.608, which is
     * capped to 0.55.
     */
    public static double surgeBoostedVignette(double vignetteAlpha, double surge) {
        return Math.min(SURGE_VIGNETTE_CEIL, vignetteAlpha * (1.0 + 0.6 * Math.min(1.0, Math.max(0.0, surge))));
    }

    /**
     * Fraction of the remaining gap to close in one step of exponential smoothing. dt equal to tau
     * gives 1 - e^-1 ≈ 0.632, and dt ≤ 0 gives 0, so nothing moves.
     */
    public static double smoothingFactor(long dtMs, double tauMs) {
        if (dtMs <= 0) return 0.0;
        return 1.0 - Math.exp(-dtMs / tauMs);
    }
}
