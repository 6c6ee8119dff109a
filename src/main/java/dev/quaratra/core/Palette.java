/*
 * Colour sets for each severity, one table per palette. Shape colours are indexed by Severity
 * ordinal, and the vignette colours fall back to the same array when none are given. Lookup by
 * name is case-insensitive and falls back to DEFAULT.
 */
package dev.quaratra.core;

public enum Palette {
    /**
     * Four entries in Severity ordinal order (INFO, NOTICE, WARNING, CRITICAL); adding a severity
     * needs an entry in every palette.
     */
    DEFAULT(new int[]{0xA0C8FF, 0xFFFFFF, 0xFFB230, 0xFF3B3B}, null),
    DEUTERANOPIA(new int[]{0x0072B2, 0x56B4E9, 0xF0E442, 0xD55E00}, null),
    PROTANOPIA(new int[]{0x0072B2, 0x009E73, 0xF0E442, 0xE69F00}, null),
    TRITANOPIA(new int[]{0x6A3D9A, 0x33A02C, 0xFF7F00, 0xE31A1C}, null),
    /** Maximum-separation, fully saturated hues. */
    HIGH_CONTRAST(new int[]{0x00FFFF, 0xFFFFFF, 0xFFFF00, 0xFF0000}, null),
    /** Grey ramp, brighter with rising severity. */
    MONOCHROME(new int[]{0x606060, 0x909090, 0xC8C8C8, 0xFFFFFF}, null);

    // Per-severity shape RGB, ordinal-indexed like Severity.
    private final int[] shapeRgb;
    /** Per-severity vignette RGB; null = the shape colours themselves. */
    private final int[] vignetteRgb;

    Palette(int[] shapeRgb, int[] vignetteRgb) {
        this.shapeRgb = shapeRgb;
        // Without its own vignette table, a palette shares its shape array, so both lookups return
        // the same colour.
        this.vignetteRgb = vignetteRgb != null ? vignetteRgb : shapeRgb;
    }

    /**
     * No bounds check: an ordinal outside 0..3 throws ArrayIndexOutOfBoundsException.
     */
    public int shapeRgb(int severityOrdinal) {
        return shapeRgb[severityOrdinal];
    }

    public int vignetteRgb(int severityOrdinal) {
        return vignetteRgb[severityOrdinal];
    }

    public int shape(Severity severity) {
        return shapeRgb[severity.ordinal()];
    }

    public int vignette(Severity severity) {
        return vignetteRgb[severity.ordinal()];
    }

    /**
     * A null or unknown id gives DEFAULT.
     */
    public static Palette fromId(String id) {
        if (id != null) {
            for (Palette p : values()) {
                if (p.name().equalsIgnoreCase(id)) return p;
            }
        }
        return DEFAULT;
    }
}
