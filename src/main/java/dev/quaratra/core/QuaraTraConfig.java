/*
 * Mutable settings with public fields, written directly by callers such as Preset.applyTo.
 * Enum-valued settings are stored as name strings and parsed on each read by the OrDefault
 * methods, which fall back to a default for unknown names. sanitize clamps numbers to the declared
 * bounds and rewrites names to their canonical form. copy duplicates every field one by one.
 */
package dev.quaratra.core;

public final class QuaraTraConfig {

    /** Current config schema. */
    public static final int CURRENT_SCHEMA = 1;

    /**
     * Overwritten with CURRENT_SCHEMA by sanitize.
     */
    public int schemaVersion = CURRENT_SCHEMA;

    public boolean edgeIndicatorsEnabled = true;
    /** {@link IndicatorMode} name — compass ring, screen-edge wedge, or both. */
    public String indicatorMode = IndicatorMode.RING.name();
    /** Compass-ring radius in pixels. */
    public int ringRadiusPx = 40;
    /** Indicator size multiplier. Range 0.5×–2×. */
    public float indicatorSizeMultiplier = 1.0f;
    /** {@link Severity} name — the severity visibility floor. */
    public String severityFloor = Severity.INFO.name();
    /** {@link AnimationMode} name. */
    public String animationMode = AnimationMode.FULL.name();
    /**
     * Clamped to 0..1 by sanitize.
     */
    public float globalIntensity = 1.0f;

    public boolean vignetteEnabled = true;
    /** {@link Palette} name. */
    public String palette = Palette.DEFAULT.name();

    public boolean scannerEnabled = true;
    /** Scanner scan radius in blocks. */
    public int scannerRadiusBlocks = 8;
    /**
     * Clamped to 1..40 by sanitize.
     */
    public int scannerIntervalTicks = 4;

    // --- Immersive mode. Off by default: a player must opt in. ---
    public boolean immersiveEnabled = false;
    /** Scales the screen sway. */
    public float immersiveSwayStrength = 1.0f;

    // --- Subtitles. On by default. ---
    public boolean subtitlesEnabled = true;
    /** {@link Severity} name — lines below it never show. */
    public String subtitleFilterThreshold = Severity.INFO.name();
    /** How long a pinned subtitle line stays readable. */
    public int subtitlePinDurationMs = 5_000;

    /**
     * Bounds applied by sanitize; the fields themselves are not checked on assignment.
     */
    public static final int SCANNER_RADIUS_MIN = 1;
    public static final int SCANNER_RADIUS_MAX = 64;
    public static final int SCANNER_INTERVAL_MIN = 1;
    public static final int SCANNER_INTERVAL_MAX = 40;
    public static final float SWAY_STRENGTH_MAX = 2.0f;
    public static final int SUBTITLE_PIN_MIN_MS = 3_000;
    public static final int SUBTITLE_PIN_MAX_MS = 15_000;
    /** Ring-radius bounds. */
    public static final int RING_RADIUS_MIN = 24;
    public static final int RING_RADIUS_MAX = 200;
    public static final float SIZE_MULT_MIN = 0.5f;
    public static final float SIZE_MULT_MAX = 2.0f;

    /**
     * Falls back to RING for a null or unknown name.
     */
    public IndicatorMode indicatorModeOrDefault() {
        return IndicatorMode.fromId(indicatorMode);
    }

    public Severity severityFloorOrShowAll() {
        return SubtitleRules.thresholdOrShowAll(severityFloor);
    }

    /**
     * Case-insensitive; a null or unknown name gives FULL.
     */
    public AnimationMode animationModeOrDefault() {
        if (animationMode != null) {
            for (AnimationMode m : AnimationMode.values()) {
                if (m.name().equalsIgnoreCase(animationMode)) return m;
            }
        }
        return AnimationMode.FULL;
    }

    public Palette paletteOrDefault() {
        return Palette.fromId(palette);
    }

    public Severity subtitleThresholdOrShowAll() {
        return SubtitleRules.thresholdOrShowAll(subtitleFilterThreshold);
    }

    /** Clamps numeric fields and normalizes enum names. */
    public QuaraTraConfig sanitize() {
        // The float clamp maps NaN to the lower bound, so a NaN intensity becomes 0.
        globalIntensity = clamp(globalIntensity, 0f, 1f);
        immersiveSwayStrength = clamp(immersiveSwayStrength, 0f, SWAY_STRENGTH_MAX);
        scannerRadiusBlocks = clamp(scannerRadiusBlocks, SCANNER_RADIUS_MIN, SCANNER_RADIUS_MAX);
        scannerIntervalTicks = clamp(scannerIntervalTicks, SCANNER_INTERVAL_MIN, SCANNER_INTERVAL_MAX);
        subtitlePinDurationMs = clamp(subtitlePinDurationMs, SUBTITLE_PIN_MIN_MS, SUBTITLE_PIN_MAX_MS);
        ringRadiusPx = clamp(ringRadiusPx, RING_RADIUS_MIN, RING_RADIUS_MAX);
        indicatorSizeMultiplier = clamp(indicatorSizeMultiplier, SIZE_MULT_MIN, SIZE_MULT_MAX);
        // Reparsing and storing name() rewrites case and replaces unknown names. Example: "ring"
        // becomes "RING", and an unrecognised palette becomes "DEFAULT".
        animationMode = animationModeOrDefault().name();
        indicatorMode = indicatorModeOrDefault().name();
        palette = paletteOrDefault().name();
        subtitleFilterThreshold = subtitleThresholdOrShowAll().name();
        severityFloor = severityFloorOrShowAll().name();
        // Mutates this object in place and returns it, so calls can be chained.
        schemaVersion = CURRENT_SCHEMA;
        return this;
    }

    /**
     * Must list every field, since a field left out here keeps its default value in the copy.
     * Shared Strings are immutable, so the two objects stay independent.
     */
    public QuaraTraConfig copy() {
        QuaraTraConfig c = new QuaraTraConfig();
        c.schemaVersion = schemaVersion;
        c.edgeIndicatorsEnabled = edgeIndicatorsEnabled;
        c.indicatorMode = indicatorMode;
        c.ringRadiusPx = ringRadiusPx;
        c.indicatorSizeMultiplier = indicatorSizeMultiplier;
        c.severityFloor = severityFloor;
        c.animationMode = animationMode;
        c.globalIntensity = globalIntensity;
        c.vignetteEnabled = vignetteEnabled;
        c.palette = palette;
        c.scannerEnabled = scannerEnabled;
        c.scannerRadiusBlocks = scannerRadiusBlocks;
        c.scannerIntervalTicks = scannerIntervalTicks;
        c.immersiveEnabled = immersiveEnabled;
        c.immersiveSwayStrength = immersiveSwayStrength;
        c.subtitlesEnabled = subtitlesEnabled;
        c.subtitleFilterThreshold = subtitleFilterThreshold;
        c.subtitlePinDurationMs = subtitlePinDurationMs;
        return c;
    }

    /**
     * NaN fails both comparisons and would pass through, hence the explicit check. Infinities
     * clamp to the bounds.
     */
    private static float clamp(float v, float lo, float hi) {
        if (Float.isNaN(v)) return lo;
        return v < lo ? lo : (v > hi ? hi : v);
    }

    /**
     * Assumes lo ≤ hi; otherwise lo wins for small values.
     */
    private static int clamp(int v, int lo, int hi) {
        return v < lo ? lo : (v > hi ? hi : v);
    }
}
