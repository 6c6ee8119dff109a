package dev.quaratra.core;

/**
 * One signal into the pure-Java pipeline.
 *
 * <p>The source is either {@link Source#SOUND} (SoundEngine events) or
 * {@link Source#SCANNER} (entity scan events).
 */
public record ThreatEvent(
        String id,
        double x, double y, double z,
        boolean positional,
        float range,
        double listenerX, double listenerY, double listenerZ,
        long nowMs,
        ThreatEvent.Source source,
        /** Scanner-only: stable source key for exact de-dup; null for sound events. */
        String sourceKey,
        /** Scanner-only escalation target; null for sound events. */
        Severity escalateTo,
        /**
         * Scanner-only heuristic floor: the severity an *unmapped* entity is admitted at instead of
         * being dropped. Null leaves the unmapped drop intact, which is every sound event.
         */
        Severity heuristicSeverity
) {
    public enum Source { SOUND, SCANNER }

    /** SoundEngine event shape (positional.{x,y,z,range}, listener position). */
    public static ThreatEvent sound(String id, double x, double y, double z, boolean positional,
                                    float range, double listenerX, double listenerY, double listenerZ,
                                    long nowMs) {
        // Sound events leave sourceKey, escalateTo and heuristicSeverity null. They therefore
        // de-dup by id and proximity, and an unmapped id is dropped.
        return new ThreatEvent(id, x, y, z, positional, range,
                listenerX, listenerY, listenerZ, nowMs, Source.SOUND, null, null, null);
    }

    /** Scanner form without a heuristic floor. */
    public static ThreatEvent scan(String id, String sourceKey, double x, double y, double z,
                                   float scanRadius, double listenerX, double listenerY,
                                   double listenerZ, Severity escalateTo, long nowMs) {
        // Passes a null heuristic floor, so an unmapped entity sent through this form is dropped.
        return scan(id, sourceKey, x, y, z, scanRadius, listenerX, listenerY, listenerZ,
                escalateTo, null, nowMs);
    }

    /**
     * Scanner form carrying a heuristic floor ({@code heuristicSeverity}). With it non-null an
     * unmapped entity is admitted as a plain HOSTILE record at that severity; with it null the unmapped
     * entity is dropped.
     */
    public static ThreatEvent scan(String id, String sourceKey, double x, double y, double z,
                                   float scanRadius, double listenerX, double listenerY,
                                   double listenerZ, Severity escalateTo, Severity heuristicSeverity,
                                   long nowMs) {
        // Scans are always positional with the scan radius as range, so admit rejects entities
        // farther than that radius from the listener.
        return new ThreatEvent(id, x, y, z, true, scanRadius,
                listenerX, listenerY, listenerZ, nowMs, Source.SCANNER, sourceKey, escalateTo, heuristicSeverity);
    }

    public double distanceSqToListener() {
        // Squared to match the engine's squared range test. Example: offsets of 3, 4 and 0 give
        // 25, which passes a range of 5.
        double dx = x - listenerX, dy = y - listenerY, dz = z - listenerZ;
        return dx * dx + dy * dy + dz * dz;
    }
}
