/*
 * Drives a scripted game through spawns and ticks, then reads the shared threat engine to see
 * which nearby entities the radar tracks, at what severity, and on which tick the scan happens.
 */
package dev.quaratra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.quaratra.core.Severity;
import dev.quaratra.core.ThreatRecord;

import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class EntityRadarTest {

    /** Severity of each tracked threat, by the x of its position. */
    private static Map<Double, Severity> tracked() {
        // Keys are the x of each position, so two threats at the same x would collapse into one
        // entry; every spawn below uses a distinct x.
        Map<Double, Severity> bySource = new TreeMap<>();
        // The snapshot is taken at the current wall-clock time, so only records that have not yet
        // expired are counted.
        for (ThreatRecord r : QuaraTraClient.engine().snapshot(System.currentTimeMillis())) {
            bySource.put(r.x(), r.def().severity());
        }
        return bySource;
    }

    @Test
    void monstersAndPrimedTntWithinTheRadiusAreTrackedEveryFourTicks() throws Exception {
        TestGame game = TestGame.start(null).run("join", "tick",
                "spawn minecraft:zombie 3 64 3",
                "spawn minecraft:creeper -3 64 -2 swelling",
                "spawn minecraft:creeper -4 64 4",
                "spawn minecraft:tnt 2 64 -4",
                "spawn minecraft:husk -1 64 -5",
                "spawn minecraft:zombie 20 64 0",
                "tick 2");
        // One tick after join plus two more makes three ticks, and nothing is tracked yet; the
        // single tick that follows is the first one on which a scan shows up.
        assertEquals(Map.of(), tracked());

        game.run("tick");
        // The zombie at x 20 is absent, being outside the radius. The swelling creeper and the
        // primed TNT rate CRITICAL, while the idle creeper rates only WARNING.
        assertEquals(Map.of(3.0, Severity.NOTICE, -3.0, Severity.CRITICAL, -4.0, Severity.WARNING,
                2.0, Severity.CRITICAL, -1.0, Severity.NOTICE), tracked());

        // The radar is turned off on the settings screen and saved, then the world is rejoined. A
        // zombie spawned afterwards stays untracked for eight ticks, which is two scan intervals.
        game.run("press J", "tick", "set Entity radar false", "save", "join", "tick",
                "spawn minecraft:zombie 3 64 3", "tick 8");
        assertEquals(Map.of(), tracked());
    }
}
