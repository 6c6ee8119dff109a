package dev.quaratra.client.config;

import dev.quaratra.core.AnimationMode;
import dev.quaratra.core.IndicatorMode;
import dev.quaratra.core.Palette;
import dev.quaratra.core.Severity;

/**
 * Live feature toggles, written by {@link ConfigManager} and read on the
 * render/tick thread.
 */
public final class QuaraTraFlags {
	/** Live edge indicators on/off. */
	public static volatile boolean edgeIndicatorsEnabled = true;

	/** Indicator motion style. */
	public static volatile AnimationMode animationMode = AnimationMode.FULL;

	/** Edge-indicator presentation. Default {@link IndicatorMode#RING}. */
	public static volatile IndicatorMode indicatorMode = IndicatorMode.RING;

	/** Ring radius in pixels. Default 40. */
	public static volatile int ringRadiusPx = 40;

	/** User multiplier over the baseline indicator size. Default 1.0. */
	public static volatile float indicatorSizeMultiplier = 1.0f;

	/** Minimum severity rendered. {@code INFO} = show all (default). */
	public static volatile Severity severityFloor = Severity.INFO;

	/** 0..1 multiplier on the overall HUD/cue brightness. Default 1.0. */
	public static volatile float globalIntensity = 1.0f;

	/** Hard cap on simultaneous visible indicators. */
	public static final int MAX_VISIBLE_INDICATORS = 6;

	// Client Entity Radar (scanner) — see client/input/ProximityScanner.

	/** Client Entity Radar on/off. */
	public static volatile boolean scannerEnabled = true;

	/** Scan radius in blocks. */
	public static volatile int scannerRadiusBlocks = 8;

	/** Re-scan period in client ticks (20 = once/sec; lower = snappier, costlier). */
	public static volatile int scannerIntervalTicks = 4;

	/** Darkened-border vignette cue. On by default. */
	public static volatile boolean vignetteEnabled = true;

	/** Color palette family for cue colors. */
	public static volatile Palette palette = Palette.DEFAULT;

	// Immersive mode (head-sway follow).

	/** Immersive HUD anchoring. Default off. */
	public static volatile boolean immersiveEnabled = false;

	/** Immersive sway strength, 0..2. 1.0 = default amplitude. */
	public static volatile float immersiveSwayStrength = 1.0f;

	// Sound subtitles.

	/** Sound-subtitle feed on/off. Default on. */
	public static volatile boolean subtitlesEnabled = true;

	/**
	 * Minimum severity a sound must classify at to reach the subtitle feed.
	 * Independent of the edge indicators' own {@link #severityFloor}.
	 */
	public static volatile Severity subtitleThreshold = Severity.INFO;

	/** How long a subtitle line stays pinned, in ms. Range 3000–15000 ms. */
	public static volatile long subtitlePinDurationMs = 5000L;

	/**
	 * Static holder only. Each field is a separate volatile write, and applyToFlags sets them one
	 * by one without a lock. A render-thread reader can therefore see some new and some old values
	 * during an apply. The defaults here match the setDefaultValue values in
	 * QuaraTraConfigScreen: 40 px, 1.0 (shown as 100%), INFO, FULL and so on. Keep them in step.
	 * MAX_VISIBLE_INDICATORS is final and has no config entry.
	 */
	private QuaraTraFlags() {}
}
