package dev.quaratra.core;

public enum IndicatorMode {
    /** Wedge at the screen edge. */
    EDGE,
    /** Compass ring with a directional marker. */
    RING,
    /** Ring and edge wedge together. */
    BOTH;

    public boolean drawsEdge() {
        return this == EDGE || this == BOTH;
    }

    public boolean drawsRing() {
        return this == RING || this == BOTH;
    }

    /**
     * Matching ignores case. Null or unknown ids fall back to RING, the config default.
     */
    public static IndicatorMode fromId(String id) {
        if (id != null) {
            for (IndicatorMode m : values()) {
                if (m.name().equalsIgnoreCase(id)) return m;
            }
        }
        return RING;
    }
}
