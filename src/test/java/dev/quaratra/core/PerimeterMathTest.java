/*
 * Fixes PerimeterMath's angle convention and projections. A relative angle is computed from yaw
 * and positions, then projected onto the screen edges or onto a ring, and the ring point has a
 * packed form whose edge can be read back.
 */
package dev.quaratra.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PerimeterMathTest {

    @Test
    void yawZeroFacesPlusZWithMinusXToTheRight() {
        // Yaw 0 looks toward +Z, so a source at +Z is 0°, one at −X is +90° and one at +X is −90°.
        // A source behind may come out as +180 or −180, hence the abs. At yaw 90 a source at −X is
        // straight ahead.
        assertEquals(0, PerimeterMath.relativeAngleDeg(0, 0, 0, 0, 5), 1e-9);
        assertEquals(90, PerimeterMath.relativeAngleDeg(0, 0, 0, -5, 0), 1e-9);
        assertEquals(-90, PerimeterMath.relativeAngleDeg(0, 0, 0, 5, 0), 1e-9);
        assertEquals(180, Math.abs(PerimeterMath.relativeAngleDeg(0, 0, 0, 0, -5)), 1e-9);
        assertEquals(0, PerimeterMath.relativeAngleDeg(90, 0, 0, -5, 0), 1e-9);
    }

    @Test
    void anglesProjectOntoTheInsetEdgesAndTheRing() {
        // On an 800x600 screen, 22.5° meets the top edge at x 590. 90° and −90° land at the
        // middles of the right and left edges, and 135° lands at the bottom centre.
        assertEquals(new PerimeterMath.EdgePoint(590, 0, PerimeterMath.Edge.TOP), PerimeterMath.project(22.5, 800, 600, 20));
        assertEquals(new PerimeterMath.EdgePoint(800, 300, PerimeterMath.Edge.RIGHT), PerimeterMath.project(90, 800, 600, 20));
        assertEquals(new PerimeterMath.EdgePoint(0, 300, PerimeterMath.Edge.LEFT), PerimeterMath.project(-90, 800, 600, 20));
        assertEquals(new PerimeterMath.EdgePoint(400, 600, PerimeterMath.Edge.BOTTOM), PerimeterMath.project(135, 800, 600, 20));
        // ringPoint puts 90° to the right of the centre (100 + 40) and 0° above it (100 − 40), so
        // screen y grows downward.
        assertEquals(new PerimeterMath.RingPoint(140, 100), PerimeterMath.ringPoint(90, 100, 100, 40));
        assertEquals(new PerimeterMath.RingPoint(100, 60), PerimeterMath.ringPoint(0, 100, 100, 40));
        assertEquals(PerimeterMath.Edge.TOP, PerimeterMath.packedEdge(PerimeterMath.ringPointPacked(90, 100, 100, 40)));
    }
}
