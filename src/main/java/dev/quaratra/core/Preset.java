package dev.quaratra.core;

/**
 * One-tap accessibility profiles. Applying a preset only sets the fields it names.
 */
public enum Preset {

    /** Indicators, scanner and vignette on, large indicators. */
    DEAF_HOH,
    /** Indicators and vignette on, scanner off, small indicators. */
    MUTED,
    /** Edge indicators only, reduced animation, floor raised to critical. */
    MINIMAL;

    /**
     * Every preset switches immersive mode off. Fields outside the switch, such as indicatorMode,
     * palette and subtitles, are left untouched.
     */
    public void applyTo(QuaraTraConfig config) {
        config.immersiveEnabled = false;
        switch (this) {
            case DEAF_HOH -> {
                config.edgeIndicatorsEnabled = true;
                config.scannerEnabled = true;
                config.vignetteEnabled = true;
                // Values are stored as enum names, the same form sanitize normalizes to.
                config.animationMode = AnimationMode.FULL.name();
                config.severityFloor = Severity.INFO.name();
                // The size multipliers chosen here (1.5 and 0.5) lie within
                // SIZE_MULT_MIN..SIZE_MULT_MAX.
                config.indicatorSizeMultiplier = 1.5f;
            }
            case MUTED -> {
                config.edgeIndicatorsEnabled = true;
                config.scannerEnabled = false;
                config.vignetteEnabled = true;
                config.animationMode = AnimationMode.FULL.name();
                config.severityFloor = Severity.INFO.name();
                config.indicatorSizeMultiplier = 0.5f;
            }
            case MINIMAL -> {
                config.edgeIndicatorsEnabled = true;
                config.scannerEnabled = false;
                config.vignetteEnabled = false;
                config.animationMode = AnimationMode.REDUCED.name();
                config.severityFloor = Severity.CRITICAL.name();
                config.indicatorSizeMultiplier = 0.5f;
            }
            default -> {
            }
        }
    }
}
