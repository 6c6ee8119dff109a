package dev.quaratra.client.hud;

import dev.quaratra.client.config.QuaraTraFlags;
import dev.quaratra.core.AnimationMode;
import dev.quaratra.core.IndicatorMath;
import dev.quaratra.core.IndicatorMode;
import dev.quaratra.core.Palette;
import dev.quaratra.core.PerimeterMath;
import dev.quaratra.core.Severity;
import dev.quaratra.core.ThreatCategory;
import dev.quaratra.core.ThreatEngine;
import dev.quaratra.core.ThreatRecord;

import java.util.List;

/**
 * Threat indicator overlay: edge-of-screen shapes and/or marks on a centre-locked ring,
 * plus the pure-pixel layers (danger-directional vignette, critical perimeter
 * pulse, overflow beads) and the "immersive" extras (surge + sway).
 *
 * <p>Pure presentation — reads {@link ThreatEngine} snapshots and maps a small
 * fixed set of threats to shapes per frame. OpenGL-free; every primitive
 * draw goes through {@link HudAdapter.DrawSink}. All timing is driven by explicit
 * {@code nowMs} and an internal frame-delta clock.
 *
 * <p>The visible list lives in a reusable array, and per-edge worst-offscreen /
 * vignette accumulators are fields (never a fresh array).
 */
public final class EdgeIndicatorHud {

    // ---- geometry / pixel-grid constants (Minecraft GUI scale: 1 unit = 1 px) ----
    /** Inset passed to the perimeter projection (px). */
    private static final int MARGIN = 70;
    /** Edge-band thickness (px). */
    private static final int BAND_T = 5;
    /** Extra along-edge half-length of the destructive-threat hazard band (px). */
    private static final int HAZARD_EXTEND = 20;
    /** Minimum vertical delta (blocks) before a vertical cue shows — avoids jitter. */
    private static final double VERT_CUE_MIN_DY = 2.5;

    /** Indicator position smoothing time constant (ms). Higher = slower glide between waypoints. */
    private static final double SMOOTH_TAU_MS = 90.0;
    /** Skip drawing anything whose computed alpha falls below this (perf + anti-clutter). */
    private static final int MIN_ALPHA = 8;
    /** Ring motifs are capped at (radius - this) half-size so they stay clear of the centre. */
    private static final int RING_KEEPOUT = 10;

    /**
     * Cached because values() returns a new array on each call; drawVignette indexes it by stored
     * ordinal every frame.
     */
    private static final Severity[] SEVERITIES = Severity.values();

    private final ThreatEngine engine;

    // ---- reusable per-frame scratch (no allocation in render) ----
    /** Positional threats, most urgent first; only the first six are drawn as markers. */
    private final ThreatRecord[] visible = new ThreatRecord[ThreatEngine.MAX_RECORDS];

    // ---- smoothed waypoint state: slot -> record assigned, plus its eased position ----
    private final ThreatRecord[] slotRecord = new ThreatRecord[QuaraTraFlags.MAX_VISIBLE_INDICATORS];
    /**
     * All slot arrays have length 6, the same as the per-frame marker cap in render; slotFor
     * depends on that match to always find a free slot.
     */
    private final double[] slotX = new double[QuaraTraFlags.MAX_VISIBLE_INDICATORS];
    private final double[] slotY = new double[QuaraTraFlags.MAX_VISIBLE_INDICATORS];
    private final double[] slotZ = new double[QuaraTraFlags.MAX_VISIBLE_INDICATORS];
    private final boolean[] slotUsed = new boolean[QuaraTraFlags.MAX_VISIBLE_INDICATORS];

    /** Per-edge overflow worst severity ordinal (-1 = none). */
    private final int[] overflowSevByEdge = new int[4];
    /** Per-edge vignette ramp (0 = none) and the worst severity ordinal feeding it. */
    private final double[] vignetteRampByEdge = new double[4];
    private final int[] vignetteSevByEdge = new int[4];

    // ---- clocks & effect state ----
    private long lastFrameMs;
    private long lastSurgeMs;

    public EdgeIndicatorHud(ThreatEngine engine) {
        this.engine = engine;
    }

    /**
     * Render all edge-mode layers. Coordinates are GUI px (origin top-left).
     */
    public void render(HudAdapter.DrawSink sink, int w, int h, double camX, double camY, double camZ,
                       float camYawDeg, double playerX, double playerY, double playerZ, float playerYawDeg,
                       long nowMs) {
        long dt = nowMs - lastFrameMs;
        // lastFrameMs starts at 0, so the first frame's delta is huge and is clamped here. Any gap
        // over 250 ms, or a backwards clock, counts as zero elapsed time.
        if (dt < 0 || dt > 250) dt = 0; // first frame, pause, or clock skip -> snap, no drift
        lastFrameMs = nowMs;

        AnimationMode mode = QuaraTraFlags.animationMode;
        float globalIntensity = QuaraTraFlags.globalIntensity;
        Palette pal = QuaraTraFlags.palette != null ? QuaraTraFlags.palette : Palette.DEFAULT;
        // A missing mode falls back to edge-only drawing.
        IndicatorMode indMode = QuaraTraFlags.indicatorMode != null ? QuaraTraFlags.indicatorMode : IndicatorMode.EDGE;
        boolean drawEdge = indMode.drawsEdge();
        boolean drawRing = indMode.drawsRing();
        float sizeMult = QuaraTraFlags.indicatorSizeMultiplier;
        final int floorOrd = severityFloorOrdinal();

        // Centre-locked ring (used when the indicator mode draws the ring).
        // Clamped so it always fits the smaller screen axis, with a 12 px minimum.
        int cx = w / 2, cy = h / 2;
        int ringRadius = QuaraTraFlags.ringRadiusPx;
        // Example: a 1000x600 GUI gives cx 500, cy 300, so ringMax is 296. The 12 px minimum is
        // applied last, so on a screen smaller than 32 px on its short axis the ring may not fit.
        int ringMax = Math.min(cx, cy) - 4;
        if (ringRadius > ringMax) ringRadius = ringMax;
        if (ringRadius < 12) ringRadius = 12;

        // ---- 1. collect positional threats, drop ignored/neutral/friendly/below-floor ----
        List<ThreatRecord> live = engine.snapshot(nowMs);
        int nVisible = 0;
        boolean perimeterPulse = false;
        for (int i = 0; i < live.size(); i++) {
            ThreatRecord r = live.get(i);
            Severity sev = r.def().severity();
            ThreatCategory cat = r.def().category();
            // INFO, NEUTRAL and FRIENDLY never show.
            if (sev == Severity.INFO || cat == ThreatCategory.NEUTRAL || cat == ThreatCategory.FRIENDLY) continue;
            // Ordinal comparison assumes Severity is declared from least to most urgent, as
            // ranksBelow does. Below-floor CRITICALs are dropped before they can set the perimeter
            // pulse.
            if (sev.ordinal() < floorOrd) continue;
            if (!r.positional()) {
                perimeterPulse |= sev == Severity.CRITICAL; // non-positional CRITICAL -> perimeter pulse
                continue;
            }
            visible[nVisible++] = r;
        }

        // ---- 2. rank: severity desc, then recency desc (lightweight insertion sort) ----
        for (int i = 1; i < nVisible; i++) {
            ThreatRecord key = visible[i];
            int j = i - 1;
            // ranksBelow is strict, so equal severity and equal refresh time never swap; the sort
            // is stable and keeps snapshot order for exact ties.
            while (j >= 0 && ranksBelow(visible[j], key)) { visible[j + 1] = visible[j]; j--; }
            visible[j + 1] = key;
        }

        int shown = Math.min(nVisible, QuaraTraFlags.MAX_VISIBLE_INDICATORS);

        // ---- 3. danger-directional vignette: ramp up to the worst threat per edge ----
        double maxRamp = 0;
        for (int e = 0; e < 4; e++) { vignetteRampByEdge[e] = 0; vignetteSevByEdge[e] = -1; }
        // Only the six shown threats feed the vignette. It uses live, unsmoothed positions, so it
        // can lead the eased markers slightly.
        for (int i = 0; i < shown; i++) {
            ThreatRecord r = visible[i];
            Severity sev = r.def().severity();
            double dx = r.x() - camX, dy = r.y() - camY, dz = r.z() - camZ;
            double ramp = IndicatorMath.dangerRamp(sev, Math.sqrt(dx * dx + dy * dy + dz * dz), r.range())
                    * IndicatorMath.appearEnvelope(nowMs - r.createdAtMs(), r.expiresAtMs() - nowMs, mode);
            // maxRamp is the strongest ramp among shown threats and drives both the surge trigger
            // and the sway amplitude.
            if (ramp > maxRamp) maxRamp = ramp;
            double rel = PerimeterMath.relativeAngleDeg(camYawDeg, camX, camZ, r.x(), r.z());
            // The edge ordinal is 0 top, 1 right, 2 bottom, 3 left, the same numbering edgeRect and
            // drawVignette use.
            int edge = PerimeterMath.packedEdge(PerimeterMath.projectPacked(rel, w, h, MARGIN)).ordinal();
            if (ramp > vignetteRampByEdge[edge]) {
                vignetteRampByEdge[edge] = ramp;
                vignetteSevByEdge[edge] = sev.ordinal();
            }
        }

        // ---- 4. immersive surge + sway (decorative; only in FULL animation mode) ----
        double surge = 0;
        int sway = 0;
        boolean immersive = QuaraTraFlags.immersiveEnabled && mode == AnimationMode.FULL;
        if (immersive) {
            // Trigger a shock surge when a threat is imminent (at most once per 2.5 s).
            if (maxRamp >= IndicatorMath.SURGE_TRIGGER_RAMP && nowMs - lastSurgeMs >= IndicatorMath.SURGE_COOLDOWN_MS) lastSurgeMs = nowMs;
            surge = IndicatorMath.surgeEnvelope(nowMs - lastSurgeMs);
            // Sway grows with the surge: at surge 1 it is 2.5 times the base sway. The same offset
            // shifts edge markers along their edge and the ring centre horizontally.
            sway = (int) Math.round(IndicatorMath.swayPx(nowMs, maxRamp, QuaraTraFlags.immersiveSwayStrength) * (1 + 1.5 * surge));
        }

        // ---- 5. vignette (pure pixel rects) ----
        if (QuaraTraFlags.vignetteEnabled) drawVignette(sink, w, h, nowMs, mode, globalIntensity, surge, pal);

        // ---- 6. critical perimeter pulse — non-positional (away-sound) CRITICALs only ----
        if (perimeterPulse) {
            // Age 0 is passed because a perimeter pulse has no per-threat refresh time; the pulse
            // is drawn at half strength.
            double a = IndicatorMath.pulseAlpha(Severity.CRITICAL, 0, nowMs, mode) * 0.5 * globalIntensity;
            int argb = withAlpha(pal.shapeRgb(Severity.CRITICAL.ordinal()), a);
            if (alphaOf(argb) >= MIN_ALPHA) {
                int t = 4;
                sink.fill(0, 0, w, t, argb);                 // top
                sink.fill(0, h - t, w, h, argb);             // bottom
                // The side strips run from t to h - t so the corners are not filled twice and do
                // not stack alpha.
                sink.fill(0, t, t, h - t, argb);             // left
                sink.fill(w - t, t, w, h - t, argb);         // right
            }
        }

        // ---- 7. overflow beads: worst hidden-threat colour at blind edge midpoints ----
        if (drawEdge && nVisible > shown) {
            overflowSevByEdge[0] = overflowSevByEdge[1] = overflowSevByEdge[2] = overflowSevByEdge[3] = -1;
            for (int i = shown; i < nVisible; i++) {
                ThreatRecord r = visible[i];
                double rel = PerimeterMath.relativeAngleDeg(camYawDeg, camX, camZ, r.x(), r.z());
                int edge = PerimeterMath.packedEdge(PerimeterMath.projectPacked(rel, w, h, MARGIN)).ordinal();
                int sev = r.def().severity().ordinal();
                if (sev > overflowSevByEdge[edge]) overflowSevByEdge[edge] = sev;
            }
            for (int e = 0; e < 4; e++) {
                if (overflowSevByEdge[e] < 0) continue;
                // The alpha is fixed and does not pulse, so beads stay a quiet hint.
                int argb = withAlpha(pal.shapeRgb(overflowSevByEdge[e]), 0.28 * globalIntensity);
                if (alphaOf(argb) < MIN_ALPHA) continue;
                // Example: w = 1920 on the top edge puts the bead at x = 960 with half-length 890,
                // spanning x 70..1850 and 0..2 px deep.
                int half = (e == 0 || e == 2 ? w : h) / 2 - MARGIN;
                edgeRect(sink, e, w, h, (e == 0 || e == 2 ? w : h) / 2, 0, 2, half, argb);
            }
        }

        // ---- 8. waypoint icons: ease toward live positions, then draw ----
        for (int s = 0; s < slotUsed.length; s++) slotUsed[s] = false;
        double smoothing = IndicatorMath.smoothingFactor(dt, SMOOTH_TAU_MS);
        // Slots are also assigned in this order, lowest ranked first, which matters for slotFor's
        // third pass.
        for (int i = shown - 1; i >= 0; i--) { // draw worst last so it's most prominent
            ThreatRecord r = visible[i];
            int s = slotFor(r);
            slotUsed[s] = true;
            // Records are compared by reference, so a new record object for the same source counts
            // as a new assignment and snaps.
            if (slotRecord[s] != r) { // new assignment -> snap so the icon doesn't glide in from a stale spot
                slotRecord[s] = r;
                slotX[s] = r.x(); slotY[s] = r.y(); slotZ[s] = r.z();
            } else { // continuing -> ease toward the live point
                slotX[s] += (r.x() - slotX[s]) * smoothing;
                slotY[s] += (r.y() - slotY[s]) * smoothing;
                slotZ[s] += (r.z() - slotZ[s]) * smoothing;
            }

            Severity sev = r.def().severity();
            long age = nowMs - r.refreshedAtMs();
            boolean destructive = r.def().destructive();
            int rgb = pal.shape(sev);
            float range = r.range();
            // One envelope, from creation and expiry times, is shared by the edge and ring layers;
            // pulse age uses refreshedAtMs instead.
            double env = IndicatorMath.appearEnvelope(nowMs - r.createdAtMs(), r.expiresAtMs() - nowMs, mode);

            // ---- EDGE: camera-projected border marker ----
            if (drawEdge) {
                // Player-relative vertical delta drives the vertical cue; camera distance drives size/alpha.
                double dyCam = slotY[s] - camY, dvy = slotY[s] - playerY;
                double dist = Math.sqrt(sq(slotX[s] - camX) + dyCam * dyCam + sq(slotZ[s] - camZ));
                double ramp = IndicatorMath.dangerRamp(sev, dist, range);
                double alpha = IndicatorMath.pulseAlpha(sev, age, nowMs, mode, ramp)
                        * IndicatorMath.rampAlpha(ramp) * globalIntensity * env;
                double beat = IndicatorMath.pulseScale(sev, nowMs, mode, ramp);
                double rel = PerimeterMath.relativeAngleDeg(camYawDeg, camX, camZ, slotX[s], slotZ[s]);
                // Soft dead zone: fade markers within 30 degrees of straight ahead.
                double absRel = Math.abs(rel);
                // Example: 15 degrees off-axis keeps 0.35 + 0.65 * 0.5 = 0.675 of the alpha; dead
                // ahead keeps 0.35.
                if (absRel < 30.0) alpha *= 0.35 + 0.65 * (absRel / 30.0);

                int argb = withAlpha(rgb, alpha);
                if (alphaOf(argb) >= MIN_ALPHA) {
                    int packed = PerimeterMath.projectPacked(rel, w, h, MARGIN);
                    int edge = PerimeterMath.packedEdge(packed).ordinal();
                    // For right and left edges (1, 3) the along-edge coordinate is y; for top and
                    // bottom it is x. Each is packed in 13 bits, so it ranges 0..8191.
                    int a = (edge == 1 || edge == 3) ? PerimeterMath.packedY(packed) : PerimeterMath.packedX(packed);
                    // Sway is added after projection, so the marker may be pushed past the
                    // projected range.
                    a += sway; // immersive sway nudges the along-edge coordinate

                    drawEdgeShape(sink, edge, w, h, a, argb, sev, ramp, beat, destructive, sizeMult);

                    // Vertical cue: chevron on the marker showing the offset is above/below.
                    if (Math.abs(dvy) > VERT_CUE_MIN_DY) {
                        int cueArgb = withAlpha(rgb, alpha * IndicatorMath.verticalCueFactor(dist));
                        if (alphaOf(cueArgb) >= MIN_ALPHA) drawChevron(sink, edge, w, h, a, cueArgb, dvy > 0);
                    }
                }
            }

            // ---- RING: single icon on a fixed circle around the screen centre, rotated to the threat bearing ----
            if (drawRing) {
                double dyp = slotY[s] - playerY;
                double distp = Math.sqrt(sq(slotX[s] - playerX) + dyp * dyp + sq(slotZ[s] - playerZ));
                double rampp = IndicatorMath.dangerRamp(sev, distp, range);
                double alphap = IndicatorMath.pulseAlpha(sev, age, nowMs, mode, rampp)
                        * IndicatorMath.rampAlpha(rampp) * globalIntensity * env;
                double beatp = IndicatorMath.pulseScale(sev, nowMs, mode, rampp);
                double relp = PerimeterMath.relativeAngleDeg(playerYawDeg, playerX, playerZ, slotX[s], slotZ[s]);
                int argbp = withAlpha(rgb, alphap);
                if (alphaOf(argbp) >= MIN_ALPHA) {
                    // Vertical cue on the ring too: a small arrow just past the mark
                    // shows whether the source is above or below.
                    int cueDir = 0;
                    int cueArgbp = 0;
                    if (Math.abs(dyp) > VERT_CUE_MIN_DY) {
                        cueArgbp = withAlpha(rgb, alphap * IndicatorMath.verticalCueFactor(distp));
                        // If the cue is too faint, cueDir stays 0: the arrow is skipped but the
                        // mark is still drawn.
                        if (alphaOf(cueArgbp) >= MIN_ALPHA) cueDir = dyp > 0 ? 1 : -1;
                    }
                    drawRingMark(sink, cx + sway, cy, ringRadius, relp, sev, argbp, rampp, beatp, destructive, sizeMult, cueDir, cueArgbp);
                }
            }
        }

        // release the records of threats that dropped out so they aren't pinned in memory
        for (int s = 0; s < slotUsed.length; s++) if (!slotUsed[s]) slotRecord[s] = null;
    }

    // ---- helpers ----

    /** Find an existing slot for {@code r}, else an empty one, else any slot not yet used this frame, else slot 0. */
    private int slotFor(ThreatRecord r) {
        // The first pass keeps a continuing record in its slot. The third pass can take a slot
        // whose record has not been processed yet this frame; that record then gets another slot
        // and snaps. Because at most six records are placed and six slots exist, a free slot is
        // always found, so the final return 0 is never reached.
        for (int s = 0; s < slotRecord.length; s++) if (slotRecord[s] == r) return s;
        for (int s = 0; s < slotRecord.length; s++) if (!slotUsed[s] && slotRecord[s] == null) return s;
        for (int s = 0; s < slotRecord.length; s++) if (!slotUsed[s]) return s;
        return 0;
    }

    /** True if {@code a} should rank below {@code b} (i.e. {@code b} is more urgent). */
    private static boolean ranksBelow(ThreatRecord a, ThreatRecord b) {
        int bySeverity = a.def().severity().compareTo(b.def().severity()); // e.g. WARNING vs CRITICAL -> <0
        if (bySeverity != 0) return bySeverity < 0; // same as (b.severity < a.severity)
        // Equal refreshedAtMs returns false, which keeps the insertion sort stable.
        return a.refreshedAtMs() < b.refreshedAtMs(); // same tier: fresher (larger refreshedAtMs) wins
    }

    /** Danger-directional edge vignette: per-edge gradient bands intensifying toward the border. */
    private void drawVignette(HudAdapter.DrawSink sink, int w, int h, long nowMs, AnimationMode mode,
                              float globalIntensity, double surge, Palette pal) {
        int steps = 10;
        for (int e = 0; e < 4; e++) {
            double ramp = vignetteRampByEdge[e];
            if (ramp <= 0 || vignetteSevByEdge[e] < 0) continue;
            Severity sev = SEVERITIES[vignetteSevByEdge[e]];
            double vAlpha = IndicatorMath.vignetteAlpha(sev, ramp, nowMs, mode) * globalIntensity;
            if (surge > 0) vAlpha = IndicatorMath.surgeBoostedVignette(vAlpha, surge);
            int depth = IndicatorMath.vignetteDepthPx(ramp);
            int rgb = pal.vignetteRgb(vignetteSevByEdge[e]);

            for (int s = 0; s < steps; s++) {
                // outer band (at the border) drawn first and strongest, fading inward
                double f = 1.0 - (double) s / steps; // 1 at outer band -> ~0 at inner
                int argb = withAlpha(rgb, vAlpha * f * f);
                if (alphaOf(argb) < MIN_ALPHA) break; // inner bands only get fainter — safe to stop
                // Integer division tiles 0..depth with no gaps. Example: depth 25 gives bands 0-2,
                // 2-5, 5-7, and so on; for small depths some bands have zero width.
                int d1 = (depth * s) / steps, d2 = (depth * (s + 1)) / steps;
                switch (e) {
                    case 0 -> sink.fill(0, d1, w, d2, argb);                 // top: depth increases downward
                    case 1 -> sink.fill(w - d2, 0, w - d1, h, argb);         // right: depth decreases rightward
                    case 2 -> sink.fill(0, h - d2, w, h - d1, argb);         // bottom: depth decreases upward
                    default -> sink.fill(d1, 0, d2, h, argb);                // left: depth increases rightward
                }
            }
        }
    }

    // ---- shapes (coordinates: a = along-edge position, d1/d2 = inward depth from the edge) ----

    /** A striped hazard band near the edge — the "this hits you" cue for destructive threats. */
    private static void drawHazardBand(HudAdapter.DrawSink sink, int edge, int w, int h, int a, int argb, int halfExtent) {
        for (int off = -halfExtent; off < halfExtent; off += 8) {
            // Each stripe is 4 px wide and 3 px deep. Example: halfExtent 20 gives offsets -20,
            // -12, -4, 4, 12, which is five stripes.
            edgeRect(sink, edge, w, h, a + off + 2, 0, 3, 2, argb); // 4px stripes every 8px
        }
    }

    /** CRITICAL: straight segment hugging the edge with four short inward spikes. */
    private static void drawSpikedArc(HudAdapter.DrawSink sink, int edge, int w, int h, int a, int argb, int len, int thick) {
        int half = len / 2;
        edgeRect(sink, edge, w, h, a, 0, thick, half, argb); // straight segment hugging the edge
        int spike = Math.max(3, thick - 1); // inward tick length
        for (int k = -3; k <= 3; k += 2) { // four evenly spaced ticks
            // Example: len 40 puts ticks at -15, -5, 5 and 15 px along the edge, each 4 px wide,
            // starting where the segment's thickness ends.
            int off = (k * len) / 8;
            edgeRect(sink, edge, w, h, a + off, thick, thick + spike, 2, argb);
        }
    }

    /** WARNING: a chunky triangle/wedge — 6 stacked rows narrowing toward the screen centre. */
    private static void drawTriangle(HudAdapter.DrawSink sink, int edge, int w, int h, int a, int argb, int baseHalf) {
        int rows = 6, depthPerRow = 2; // 6 rows * 2 px = 12 px deep
        for (int i = 0; i < rows; i++) {
            // Example: baseHalf 12 gives row half-lengths 12, 10, 8, 6, 4, 2.
            int rowHalf = Math.max(1, baseHalf * (rows - i) / rows); // fattest at the edge, point inward
            edgeRect(sink, edge, w, h, a, i * depthPerRow, (i + 1) * depthPerRow, rowHalf, argb);
        }
    }

    /**
     * Default: a faint glow blob — concentric px rects fading from a soft outer halo to a bright core.
     * {@code r0} is the outer radius (already ramp/slider sized by the caller).
     */
    private static void drawDot(HudAdapter.DrawSink sink, int edge, int w, int h, int a, int argb, int r0) {
        int alpha = alphaOf(argb);
        int rgb = argb & 0xFFFFFF;
        // The blob centre sits r0 + 2 px in, so the halo starts 2 px from the edge. Example: r0 9
        // gives squares of half-size 9, 6 and 3 at 30%, 60% and full alpha; Math.max(1, ...) keeps
        // the faint layers from reaching zero alpha.
        int center = 2 + r0; // depth to the blob centre
        // three concentric squares, faintest + largest -> brightest + smallest; each inherits the severity RGB
        edgeRect(sink, edge, w, h, a, center - r0, center + r0, r0, (Math.max(1, alpha * 3 / 10) << 24) | rgb);
        int r1 = r0 * 2 / 3;
        edgeRect(sink, edge, w, h, a, center - r1, center + r1, r1, (Math.max(1, alpha * 6 / 10) << 24) | rgb);
        int r2 = Math.max(2, r0 / 3);
        edgeRect(sink, edge, w, h, a, center - r2, center + r2, r2, argb);
    }

    /** Dispatch to the shape for {@code sev}, sized by {@code ramp}+beat, with optional hazard band. */
    private static void drawEdgeShape(HudAdapter.DrawSink sink, int edge, int w, int h, int a, int argb,
                                      Severity sev, double ramp, double beat, boolean destructive, float sizeMult) {
        switch (sev) {
            case CRITICAL -> {
                int len = (int) Math.round(IndicatorMath.arcLenPx(ramp) * beat * sizeMult);
                int thick = (int) Math.round(IndicatorMath.arcThicknessPx(ramp) * beat * sizeMult);
                if (destructive) drawHazardBand(sink, edge, w, h, a, argb, len / 2 + HAZARD_EXTEND);
                drawSpikedArc(sink, edge, w, h, a, argb, len, thick);
            }
            case WARNING -> {
                int baseHalf = (int) Math.round(IndicatorMath.triangleHalfPx(ramp) * beat * sizeMult);
                if (destructive) drawHazardBand(sink, edge, w, h, a, argb, baseHalf + HAZARD_EXTEND);
                drawTriangle(sink, edge, w, h, a, argb, baseHalf);
            }
            default -> {
                // The dot is not scaled by the beat, unlike the CRITICAL and WARNING shapes.
                int r0 = Math.round(IndicatorMath.dotRadiusPx(ramp) * sizeMult);
                if (destructive) drawHazardBand(sink, edge, w, h, a, argb, r0 + HAZARD_EXTEND);
                drawDot(sink, edge, w, h, a, argb, r0);
            }
        }
    }

    // ---- centre-locked ring ----

    /** Place {@code sev}'s motif at the ring point for {@code relDeg}, around the fixed {@code (cx,cy)}. A
     *  non-zero {@code cueDir} draws a vertical chevron just past the motif; only alpha rotates, never the shape. */
    private static void drawRingMark(HudAdapter.DrawSink sink, int cx, int cy, int ringRadius, double relDeg,
                                      Severity sev, int argb, double ramp, double beat, boolean destructive,
                                      float sizeMult, int cueDir, int cueArgb) {
        int point = PerimeterMath.ringPointPacked(relDeg, cx, cy, ringRadius);
        int mx = PerimeterMath.packedX(point), my = PerimeterMath.packedY(point);
        // size budget: keep the motif off the centre by capping its half-size at (radius - keepout)
        int maxHalf = Math.max(2, ringRadius - RING_KEEPOUT);
        int extent; // outer half-extent of the drawn motif (for chevron placement)

        // Ticks are drawn before the motif so the motif sits on top.
        if (destructive) drawRingHazard(sink, cx, cy, ringRadius, relDeg, argb);

        switch (sev) {
            case CRITICAL -> {
                int half = Math.min(maxHalf, (int) Math.round(IndicatorMath.triangleHalfPx(ramp) * beat * sizeMult));
                // The spike is not capped by maxHalf, so the star can reach half + spike from its
                // point.
                int spike = Math.max(3, (int) Math.round(IndicatorMath.arcThicknessPx(ramp) * beat * sizeMult));
                drawStar(sink, mx, my, half, spike, argb);
                extent = half + spike;
            }
            case WARNING -> {
                int half = Math.min(maxHalf, (int) Math.round(IndicatorMath.triangleHalfPx(ramp) * beat * sizeMult));
                drawDiamond(sink, mx, my, half, argb);
                extent = half;
            }
            default -> {
                int r0 = Math.min(maxHalf, Math.round(IndicatorMath.dotRadiusPx(ramp) * sizeMult));
                drawRingDot(sink, mx, my, r0, argb);
                extent = Math.max(2, r0);
            }
        }
        if (cueDir != 0) { // vertical cue: a small arrow just above or below the motif
            // Screen y grows downward, so "above" is a smaller y, placed 5 px clear of the motif.
            int ay = cueDir > 0 ? my - extent - 5 : my + extent + 5;
            drawRingCueArrow(sink, mx, ay, cueArgb, cueDir > 0);
        }
    }

    /** A small vertical chevron marking above (up) / below the motif at ({@code mx}, {@code ay}). */
    private static void drawRingCueArrow(HudAdapter.DrawSink sink, int mx, int ay, int argb, boolean up) {
        for (int i = 0; i < 3; i++) {
            int half = 5 - i * 2;
            // Rows have half-widths 5, 3, 1; when up, the narrowest row is the highest, 2 px above
            // ay.
            int y = up ? ay + 2 - 2 * i : ay - 2 + 2 * i; // up -> point at the top
            sink.fill(mx - half, y, mx + half, y + 2, argb);
        }
    }

    /** WARNING: a diamond (stacked rows widening to {@code half} at the middle) centred at the point. */
    private static void drawDiamond(HudAdapter.DrawSink sink, int mx, int my, int half, int argb) {
        half = Math.max(1, half);
        // Example: half 11 gives step 2 and rows at dy -11, -9, ... 11; larger motifs use thicker
        // rows so the count stays near 11.
        int rows = 11, step = Math.max(1, (2 * half) / rows);
        for (int dy = -half; dy <= half; dy += step) {
            int rowHalf = Math.max(1, half - Math.abs(dy)); // widest row at dy == 0
            sink.fill(mx - rowHalf, my + dy, mx + rowHalf, my + dy + step, argb);
        }
    }

    /** CRITICAL: the {@link #drawDiamond} body plus short spikes extending past each axis. */
    private static void drawStar(HudAdapter.DrawSink sink, int mx, int my, int half, int spike, int argb) {
        drawDiamond(sink, mx, my, half, argb);
        // Spikes are 3 px wide (mx-1..mx+2) and start at the diamond's tips.
        sink.fill(mx - 1, my - half - spike, mx + 2, my - half, argb); // top spike
        sink.fill(mx - 1, my + half, mx + 2, my + half + spike, argb); // bottom spike
        sink.fill(mx - half - spike, my - 1, mx - half, my + 2, argb); // left spike
        sink.fill(mx + half, my - 1, mx + half + spike, my + 2, argb); // right spike
    }

    /** Default: a faint 2-square glow blob centred at the point (mirrors {@link #drawDot}). */
    private static void drawRingDot(HudAdapter.DrawSink sink, int mx, int my, int r0, int argb) {
        r0 = Math.max(2, r0);
        int alpha = alphaOf(argb), rgb = argb & 0xFFFFFF;
        sink.fill(mx - r0, my - r0, mx + r0, my + r0, (Math.max(1, alpha * 4 / 10) << 24) | rgb); // faint halo
        int r1 = Math.max(1, r0 * 2 / 3);
        sink.fill(mx - r1, my - r1, mx + r1, my + r1, argb);                                       // core
    }

    /** Destructive band on the ring: a few ticks along the ring near the motif, centred at {@code relDeg}. */
    private static void drawRingHazard(HudAdapter.DrawSink sink, int cx, int cy, int ringRadius, double relDeg, int argb) {
        for (int k = -3; k <= 3; k++) {
            if (k == 0) continue;
            // Six 3x3 ticks sit at ±7, ±14 and ±21 degrees; the motif's own bearing is skipped.
            int p = PerimeterMath.ringPointPacked(relDeg + k * 7.0, cx, cy, ringRadius);
            int hx = PerimeterMath.packedX(p), hy = PerimeterMath.packedY(p);
            sink.fill(hx - 1, hy - 1, hx + 2, hy + 2, argb);
        }
    }

    // ---- shape primitives ----

    /** Vertical cue: a small chevron pointing up (source above) or down (source below) near the marker. */
    private static void drawChevron(HudAdapter.DrawSink sink, int edge, int w, int h, int a, int argb, boolean up) {
        // three overlapping rows forming a ^/V of ~12px, set in from the edge so it's readable
        int depth = BAND_T + 16;
        for (int i = 0; i < 3; i++) {
            // Rows have half-widths 6, 4, 2; when up, the narrowest row is the highest, at ay - 2.
            int half = 6 - i * 2; // 6,4,2 -> point toward the apex
            int ax, ay;
            switch (edge) {
                case 0 -> { ax = a; ay = depth; }                    // top: inward = down (+y)
                case 2 -> { ax = a; ay = h - depth; }                // bottom: inward = up (-y)
                case 3 -> { ax = depth; ay = a; }                    // left: inward = right (+x)
                // Default covers edge 1 (right).
                default -> { ax = w - depth; ay = a; }               // right: inward = left (-x)
            }
            int y = up ? ay + 2 - i * 2 : ay - 2 + i * 2; // up -> point at top, down -> point at bottom
            sink.fill(ax - half, y, ax + half, y + 2, argb);
        }
    }

    // ---- low-level rect: (a axis from -halfLen..+halfLen, d-axis from d1..d2) ----

    private static void edgeRect(HudAdapter.DrawSink sink, int edge, int w, int h,
                                 int a, int d1, int d2, int halfLen, int argb) {
        switch (edge) {
            // top: a = x, d = depth downward (y offset from 0)
            case 0 -> sink.fill(a - halfLen, d1, a + halfLen, d2, argb);
            // right: a = y, d = distance leftward from right edge
            case 1 -> sink.fill(w - d2, a - halfLen, w - d1, a + halfLen, argb);
            // bottom: a = x, d = depth upward from bottom edge
            case 2 -> sink.fill(a - halfLen, h - d2, a + halfLen, h - d1, argb);
            // left: a = y, d = distance rightward from left edge
            default -> sink.fill(d1, a - halfLen, d2, a + halfLen, argb);
        }
    }

    private static int withAlpha(int rgb, double alpha) {
        // The alpha is clamped to 0..1 and then truncated, so 0.5 becomes 127. MIN_ALPHA 8
        // therefore drops anything below about 0.031.
        int a = (int) (255 * Math.max(0, Math.min(1, alpha)));
        return (a << 24) | (rgb & 0xFFFFFF);
    }

    private static int alphaOf(int argb) {
        // The unsigned shift keeps the result in 0..255 even when the high bit is set.
        return argb >>> 24;
    }

    private static double sq(double d) {
        return d * d;
    }

    private static int severityFloorOrdinal() {
        Severity floor = QuaraTraFlags.severityFloor;
        // With no floor set, INFO's ordinal passes every severity that the explicit filter has not
        // already removed.
        return floor != null ? floor.ordinal() : Severity.INFO.ordinal();
    }
}
