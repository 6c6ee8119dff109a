/*
 * Feeds ThreatRegistry.fromJson a JSON object with "sounds" and "entities" sections and checks two
 * things: entries it rejects are recorded in the shared ParseReport's skipped map, keyed as
 * section:name, and the remaining entries still load. It then checks that merge overwrites a sound
 * key already present rather than adding a second one. Last, it checks that a top-level array
 * instead of an object makes fromJson throw.
 */
package dev.quaratra.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ThreatRegistryTest {

    @Test
    void damagedEntriesAreSkippedAndReportedWhileTheRestLoad() {
        ThreatRegistry.ParseReport report = new ThreatRegistry.ParseReport(new HashMap<>());
        ThreatRegistry registry = ThreatRegistry.fromJson(new StringReader("""
                { "sounds": { "a": { "category": "hostile", "severity": "warning" },
                              "b": { "category": "HOSTILE", "severity": "CAUTION" },
                              "c": { "severity": "NOTICE" } },
                  "entities": { "d": { "category": "ENVIRONMENT", "severity": "CRITICAL", "ttl_ms": 0 },
                                "e": { "category": "ENVIRONMENT", "severity": "CRITICAL", "ttl_ms": 4000, "destructive": true } } }
                """), report);
        // Only a and e survive. Entry a is written in lower case yet loads as HOSTILE and WARNING,
        // so category and severity names are matched without regard to case.
        assertEquals(Set.of("sounds:b", "sounds:c", "entities:d"), report.skipped().keySet());
        // Entry a gives no ttl_ms or destructive, so the expected 2000 ms and false are the
        // defaults fromJson fills in.
        assertEquals(new ThreatDef(ThreatCategory.HOSTILE, Severity.WARNING, 2000, false), registry.classifySound("a"));
        assertEquals(new ThreatDef(ThreatCategory.ENVIRONMENT, Severity.CRITICAL, 4000, true), registry.classifyEntity("e"));
        assertEquals(1, registry.soundCount());
        assertEquals(1, registry.entityCount());

        registry.merge(ThreatRegistry.fromJson(new StringReader("""
                { "sounds": { "a": { "category": "NEUTRAL", "severity": "INFO" } }, "entities": {} }
                """), report));
        // The merged a replaces the earlier definition instead of being added, which is why the
        // count below stays 1.
        assertEquals(ThreatDef.of(ThreatCategory.NEUTRAL, Severity.INFO), registry.classifySound("a"));
        assertEquals(1, registry.soundCount());

        assertThrows(RuntimeException.class, () -> ThreatRegistry.fromJson(new StringReader("[]"), report));
    }
}
