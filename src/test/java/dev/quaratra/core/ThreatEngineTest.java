/*
 * Tests ThreatEngine against a small inline registry of two sounds and one entity with its own
 * ttl. Events are built with ThreatEvent.sound or ThreatEvent.scan and passed to admit. admit
 * returns null when an event is dropped, and returns the same record object when an event
 * refreshes an existing one. The tests cover classification, range rejection, merging of nearby
 * repeats, following scanned entities by key, and expiry and the record cap as seen through
 * snapshot.
 */
package dev.quaratra.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.StringReader;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

class ThreatEngineTest {
    private final ThreatEngine engine = new ThreatEngine(ThreatRegistry.fromJson(new StringReader("""
            { "sounds": { "zombie": { "category": "HOSTILE", "severity": "NOTICE" },
                          "boom": { "category": "ENVIRONMENT", "severity": "CRITICAL" } },
              "entities": { "creeper": { "category": "HOSTILE", "severity": "WARNING", "ttl_ms": 9000 } } }
            """), new ThreatRegistry.ParseReport(new HashMap<>())));

    private static ThreatEvent sound(String id, double x, long now) {
        // Every helper sound is positional with range 10 at y 0 and z 0, so x alone sets the
        // distance.
        return ThreatEvent.sound(id, x, 0, 0, true, 10f, 0, 0, 0, now);
    }

    @Test
    void classificationEscalatesOnlyUpwardAndDropsTheUnmapped() {
        // pig is not in the registry, and the first husk scan has no fallback severity, so both
        // return null. The extra NOTICE argument in the second scan turns husk into a HOSTILE
        // NOTICE.
        assertNull(engine.admit(sound("pig", 1, 0)));
        assertNull(engine.admit(ThreatEvent.scan("husk", "e#1", 1, 0, 0, 8f, 0, 0, 0, null, 0)));
        ThreatRecord husk = engine.admit(ThreatEvent.scan("husk", "e#1", 1, 0, 0, 8f, 0, 0, 0, null, Severity.NOTICE, 0));
        assertEquals(ThreatDef.of(ThreatCategory.HOSTILE, Severity.NOTICE), husk.def());

        // The creeper's WARNING from the registry outranks the event's NOTICE. A later CRITICAL
        // event raises the same record, while the ttl stays at the registry's 9000.
        ThreatRecord creeper = engine.admit(ThreatEvent.scan("creeper", "e#2", 2, 0, 0, 8f, 0, 0, 0, Severity.NOTICE, 0));
        assertEquals(Severity.WARNING, creeper.def().severity());
        engine.admit(ThreatEvent.scan("creeper", "e#2", 2, 0, 0, 8f, 0, 0, 0, Severity.CRITICAL, 0));
        assertEquals(Severity.CRITICAL, creeper.def().severity());
        assertEquals(9000, creeper.def().ttlMs());
    }

    @Test
    void onlyPositionalSourcesBeyondTheirRangeAreRejected() {
        // At exactly x 10 a range of 10 still admits, and the repeat returns the same record. At
        // 10.01, just past the range, the event is rejected.
        assertSame(engine.admit(sound("zombie", 10, 0)), engine.admit(sound("zombie", 10, 0)));
        assertNull(engine.admit(sound("zombie", 10.01, 0)));
        assertEquals(1, engine.size());
        // A non-positional boom at 500 and a positional zombie with infinite range are both kept,
        // taking the count from 1 to 3.
        engine.admit(ThreatEvent.sound("boom", 500, 0, 0, false, 10f, 0, 0, 0, 0));
        engine.admit(ThreatEvent.sound("zombie", 500, 0, 0, true, Float.POSITIVE_INFINITY, 0, 0, 0, 0));
        assertEquals(3, engine.size());
    }

    @Test
    void nearbyRepeatsRefreshOneRecordAndScansFollowTheirEntity() {
        ThreatRecord first = engine.admit(sound("zombie", 1, 0));
        // A repeat 3.9 blocks from the first at 100 ms is the same source. The record keeps
        // creation time 0, takes refresh time 100, and expires at 100 + 1500 = 1600.
        assertSame(first, engine.admit(sound("zombie", 4.9, 100)));
        assertEquals(0, first.createdAtMs());
        assertEquals(100, first.refreshedAtMs());
        assertEquals(1600, first.expiresAtMs());
        // A zombie at x -4 is far enough from the merged record to start a new one.
        assertNotSame(first, engine.admit(sound("zombie", -4, 100)));

        ThreatRecord scanned = engine.admit(ThreatEvent.scan("creeper", "e#7", 1, 0, 0, 8f, 0, 0, 0, null, 0));
        // Scans under the same key e#7 update one record even after an 8-block jump, and its x
        // follows to -7.
        assertSame(scanned, engine.admit(ThreatEvent.scan("creeper", "e#7", -7, 0, 0, 8f, 0, 0, 0, null, 0)));
        assertEquals(-7, scanned.x());
    }

    @Test
    void theSnapshotDropsExpiredRecordsAndTheCapEvictsTheMildestOldest() {
        // The boom goes in at time 0, then MAX_RECORDS creeper scans at times 10 and later push
        // the count past the cap, so one record must be evicted.
        ThreatRecord boom = engine.admit(ThreatEvent.sound("boom", 0, 0, 0, false, 10f, 0, 0, 0, 0));
        for (int i = 0; i < ThreatEngine.MAX_RECORDS; i++) {
            engine.admit(ThreatEvent.scan("creeper", "e#" + i, 0, 0, 0, 8f, 0, 0, 0, null, 10 + i));
        }
        assertEquals(ThreatEngine.MAX_RECORDS, engine.size());
        // The CRITICAL boom stays and leads the snapshot. e#0 is the one evicted, so e#1 comes
        // second: among equal severities the oldest goes first.
        assertEquals(boom, engine.snapshot(0).getFirst());
        assertEquals("e#1", engine.snapshot(0).get(1).sourceKey());

        // Creepers live 9000 ms from time 10 onward, so the single record missing at 3000 is the
        // boom. Its expiry falls at 3000 and counts as expired at that instant, but not at 2999.
        assertEquals(ThreatEngine.MAX_RECORDS, engine.snapshot(2999).size());
        assertEquals(ThreatEngine.MAX_RECORDS - 1, engine.snapshot(3000).size());
    }
}
