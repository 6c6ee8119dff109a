package dev.quaratra.core;

/**
 * Pure subtitle-list policy: the severity filter, multi-cue color rule, icon
 * rule, duration pinning, fade, and cue priority, kept free of Minecraft's
 * GuiGraphics or Font so they are testable on their own.
 */
public final class SubtitleRules {

    public static final long BASE_DURATION_MS = 3000L;
    private static final long FADE_IN_MS = 200L;
    private static final long FADE_OUT_MS = 600L;

    private SubtitleRules() {
    }

    /** Default for the "filter severity" control: let everything through. */
    public static Severity thresholdOrShowAll(String name) {
        if (name != null) {
            for (Severity s : Severity.values()) {
                if (s.name().equalsIgnoreCase(name)) return s;
            }
        }
        // Null or an unrecognised name falls back to INFO. Matching ignores case, so "warning"
        // selects WARNING.
        return Severity.INFO;
    }

    /** Severity filter: show a cue only at or above the chosen floor. */
    public static boolean passesFilter(Severity severity, Severity threshold) {
        // Relies on Severity ordinals rising with severity. A severity equal to the threshold
        // passes.
        return severity.ordinal() >= threshold.ordinal();
    }

    /**
     * Text-cue color. HOSTILE and ENVIRONMENT take the severity shape color;
     * NEUTRAL and FRIENDLY (and any other) take the neutral color.
     */
    public static int textColor(Severity severity, ThreatCategory category, Palette palette) {
        if (category == ThreatCategory.HOSTILE || category == ThreatCategory.ENVIRONMENT) {
            return palette.shapeRgb(severity.ordinal());
        }
        return neutralColor(palette);
    }

    /** The neutral color: the palette's INFO shape color. */
    public static int neutralColor(Palette palette) {
        return palette.shapeRgb(Severity.INFO.ordinal());
    }

    /**
     * On-screen duration for a cue. Critical and Warning stay up at least as long
     * as the pinned window; Info and Notice keep the transient default.
     */
    public static long displayDurationMs(Severity severity, long pinDurationMs) {
        if (severity == Severity.CRITICAL || severity == Severity.WARNING) {
            // Example: with a 5000 ms pin, a WARNING stays up 5000 ms. With a 1000 ms pin it keeps
            // the 3000 ms base and is never shorter.
            return Math.max(BASE_DURATION_MS, pinDurationMs);
        }
        return BASE_DURATION_MS;
    }

    /** The warning triangle is shown for Critical and Warning cues. */
    public static boolean showWarningIcon(Severity severity) {
        return severity == Severity.CRITICAL || severity == Severity.WARNING;
    }

    /** Linear fade in/out: full alpha in the middle, faded at ends. */
    public static double fadeAlpha(long ageMs, long durationMs) {
        // A negative age, or an age at or past the duration, gives 0, so an expired cue draws
        // nothing.
        if (ageMs < 0 || ageMs >= durationMs) return 0.0;
        if (ageMs < FADE_IN_MS) return ageMs / (double) FADE_IN_MS;
        // Example for 3000 ms: age 100 gives 0.5, and alpha is full from 200 to 2400. Age 2700
        // gives 300/600 = 0.5. For durations under 800 ms, ages past 200 go straight to the
        // fade-out formula, so alpha never holds at 1.
        long fadeOutAt = durationMs - FADE_OUT_MS;
        if (ageMs < fadeOutAt) return 1.0;
        return Math.max(0.0, (durationMs - ageMs) / (double) FADE_OUT_MS);
    }

    /**
     * Cue priority for the list sort. Returns negative when <b>A</b> sorts first (higher severity, else
     * newer). The inputs are named per role: the natural call site is a comparator,
     * {@code priorityCompare(a.severity(), a.lastSeenMs(), b.severity(), b.lastSeenMs())}.
     */
    public static int priorityCompare(Severity aSeverity, long aLastSeenMs, Severity bSeverity, long bLastSeenMs) {
        // Operands are swapped so higher severity, then larger lastSeenMs, comes first. CRITICAL
        // precedes WARNING whatever the time, and of two WARNINGs seen at 5000 and 4000 the 5000
        // one sorts first.
        int bySeverity = Integer.compare(bSeverity.ordinal(), aSeverity.ordinal());
        if (bySeverity != 0) return bySeverity;
        return Long.compare(bLastSeenMs, aLastSeenMs);
    }
}
