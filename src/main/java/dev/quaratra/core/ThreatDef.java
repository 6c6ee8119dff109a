package dev.quaratra.core;

/**
 * A resolved, immutable classification for one sound or entity.
 */
public record ThreatDef(ThreatCategory category, Severity severity, long ttlMs, boolean destructive) {

    /** Classification with TTL defaulted from severity. */
    public static ThreatDef of(ThreatCategory category, Severity severity) {
        return new ThreatDef(category, severity, severity.defaultTtlMs(), false);
    }

    /** Copy escalated to target (only ever upward — engine guarantees). */
    public ThreatDef escalate(Severity target) {
        // The same severity returns this unchanged, keeping any configured TTL.
        if (target == severity) return this;
        // Keeps the longer TTL, so a configured ttl_ms above the target's default survives
        // escalation.
        return new ThreatDef(category, target, Math.max(ttlMs, target.defaultTtlMs()), destructive);
    }
}
