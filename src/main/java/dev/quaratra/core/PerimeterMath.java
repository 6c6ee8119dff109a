package dev.quaratra.core;

public final class PerimeterMath {
    public enum Edge { TOP, RIGHT, BOTTOM, LEFT }

    public record EdgePoint(int x, int y, Edge edge) {
    }

    private PerimeterMath() {
    }

    /** Signed angle from the camera forward vector to the target (XZ), in (-180, 180]. 0 = ahead, +90 = right. */
    public static double relativeAngleDeg(double camYawDeg, double camX, double camZ,
                                          double targetX, double targetZ) {
        // Forward is (-sin yaw, cos yaw), so yaw 0 faces +Z. With yaw 0, a target toward -X comes
        // out at +90.
        double dx = targetX - camX;
        double dz = targetZ - camZ;
        double len = Math.hypot(dx, dz);
        // A target on top of the camera has no direction and is reported as straight ahead.
        if (len < 1e-6) return 0.0;
        dx /= len;
        dz /= len;
        double yawRad = Math.toRadians(camYawDeg);
        double fx = -Math.sin(yawRad);
        double fz = Math.cos(yawRad);
        double dot = fx * dx + fz * dz;
        double cross = fx * dz - fz * dx;
        return Math.toDegrees(Math.atan2(cross, dot));
    }

    /** Projects a relative angle onto the inset screen rectangle. */
    public static EdgePoint project(double relDeg, int width, int height, int margin) {
        int packed = projectPacked(relDeg, width, height, margin);
        return new EdgePoint(packedX(packed), packedY(packed), packedEdge(packed));
    }

    /** Allocation-free projection: x, y and edge bit-packed into one int (see {@link #packedX}). */
    public static int projectPacked(double relDeg, int width, int height, int margin) {
        // ±45° maps across the top edge, ±45..135° down the sides, and anything at 135° or beyond
        // is pinned to bottom centre. Only the sliding coordinate is clamped by margin. The edge
        // coordinate is 0, width or height.
        if (relDeg >= -45 && relDeg <= 45) {
            // For example, width 800, margin 20 and 22.5° give 400 + 0.5·380 = 590.
            int cx = (int) Math.round(width / 2.0 + relDeg / 45.0 * (width / 2.0 - margin));
            return pack(clamp(cx, margin, width - margin), 0, Edge.TOP);
        }
        if (relDeg > 45 && relDeg < 135) {
            int cy = (int) Math.round(height / 2.0 + (relDeg - 90) / 45.0 * (height / 2.0 - margin));
            return pack(width, clamp(cy, margin, height - margin), Edge.RIGHT);
        }
        if (relDeg < -45 && relDeg > -135) {
            int cy = (int) Math.round(height / 2.0 + (-relDeg - 90) / 45.0 * (height / 2.0 - margin));
            return pack(0, clamp(cy, margin, height - margin), Edge.LEFT);
        }
        return pack(width / 2, height, Edge.BOTTOM);
    }

    public record RingPoint(int x, int y) {
    }

    /** Point on a compass ring of the given radius around the given centre for a relative angle. */
    public static RingPoint ringPoint(double relDeg, int cx, int cy, int radius) {
        int packed = ringPointPacked(relDeg, cx, cy, radius);
        return new RingPoint(packedX(packed), packedY(packed));
    }

    /** Allocation-free ring point: x,y bit-packed into one int (see {@link #packedX}). */
    public static int ringPointPacked(double relDeg, int cx, int cy, int radius) {
        // 0° points up (screen y decreases) and +90° points right. For example, centre (100,100)
        // with radius 40 at 90° gives (140,100).
        double a = Math.toRadians(relDeg);
        int x = cx + (int) Math.round(radius * Math.sin(a));
        int y = cy - (int) Math.round(radius * Math.cos(a));
        // Carries no edge bits, so packedEdge on this value yields TOP.
        return (x & 0x1FFF) | ((y & 0x1FFF) << 13);
    }

    public static int packedX(int packed) {
        return packed & 0x1FFF;
    }

    public static int packedY(int packed) {
        return (packed >>> 13) & 0x1FFF;
    }

    public static Edge packedEdge(int packed) {
        return EDGES[(packed >>> 26) & 3];
    }

    /**
     * Cached so that packedEdge does not clone values() on every call.
     */
    private static final Edge[] EDGES = Edge.values();

    private static int pack(int x, int y, Edge edge) {
        // x and y get 13 bits each (0..8191), and the edge ordinal sits in bits 26–27.
        // Out-of-range or negative coordinates wrap through the mask.
        return (x & 0x1FFF) | ((y & 0x1FFF) << 13) | (edge.ordinal() << 26);
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }
}
