package dev.quaratra.core;

/** Semantic domains of a classified threat. */
public enum ThreatCategory {
    /**
     * admit falls back to HOSTILE for an unmapped scanner entity that carries a heuristic
     * severity.
     */
    HOSTILE, ENVIRONMENT, NEUTRAL, FRIENDLY
}
