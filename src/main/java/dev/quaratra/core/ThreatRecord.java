/*
 * Holds one tracked threat whose classification, position, range and expiry change only on
 * refresh, while id, positional flag, source key and creation time stay fixed. ThreatEngine
 * creates it on first admission, refreshes it on a de-dup match, prunes it once expired, and ranks
 * by its creation time when evicting.
 */
package dev.quaratra.core;

/**
 * One tracked threat. Mutable by design — the engine updates
 * position/timestamps on de-dup refresh — but only through
 * {@link ThreatEngine}.
 */
public final class ThreatRecord {

    private final String id;
    private ThreatDef def;
    private final boolean positional;
    private final String sourceKey;     // scanner-only, else null
    private double x, y, z;
    private float range;
    /**
     * Unchanged by refresh, so ThreatEngine's eviction tie-break orders equal-severity records by
     * first admission, not latest sighting.
     */
    private final long createdAtMs;
    private long refreshedAtMs;
    /**
     * Set from the current def's TTL, e.g. nowMs 1000 with ttlMs 3000 gives 4000.
     */
    private long expiresAtMs;

    ThreatRecord(String id, ThreatDef def, boolean positional, String sourceKey,
                 double x, double y, double z, float range, long nowMs) {
        this.id = id;
        this.def = def;
        this.positional = positional;
        this.sourceKey = sourceKey;
        this.x = x;
        this.y = y;
        this.z = z;
        this.range = range;
        this.createdAtMs = nowMs;
        this.refreshedAtMs = nowMs;
        this.expiresAtMs = nowMs + def.ttlMs();
    }

    /**
     * Expiry restarts from nowMs with the new def's TTL, so it can move earlier if that TTL is
     * shorter.
     */
    void refresh(ThreatDef newDef, double nx, double ny, double nz, float newRange, long nowMs) {
        this.def = newDef;
        this.x = nx;
        this.y = ny;
        this.z = nz;
        this.range = newRange;
        this.refreshedAtMs = nowMs;
        this.expiresAtMs = nowMs + newDef.ttlMs();
    }

    public String id() { return id; }
    public ThreatDef def() { return def; }
    public boolean positional() { return positional; }
    /** Scanner-only stable source key (de-dup); null for sound-sourced records. */
    public String sourceKey() { return sourceKey; }
    public double x() { return x; }
    public double y() { return y; }
    public double z() { return z; }
    public float range() { return range; }
    public long createdAtMs() { return createdAtMs; }
    public long refreshedAtMs() { return refreshedAtMs; }
    public long expiresAtMs() { return expiresAtMs; }
    /**
     * Expired from expiresAtMs itself onward: with expiry 4000, nowMs 4000 counts as expired.
     */
    public boolean expired(long nowMs) { return nowMs >= expiresAtMs; }
}
