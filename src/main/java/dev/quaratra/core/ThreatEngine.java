package dev.quaratra.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pure, Minecraft-free threat pipeline. Resolves events through the registry,
 * applies the escalation and distance gates, de-duplicates, and exposes the
 * live threat snapshot.
 */
public final class ThreatEngine {

    /** De-dup radius: a repeat source within this 3D distance refreshes its record. */
    public static final double DEDUPE_RADIUS = 4.0;
    public static final int MAX_RECORDS = 64;

    private final ThreatRegistry registry;
    private final List<ThreatRecord> records = new ArrayList<>();
    /** Immutable view over {@code records}: created once per construction, not per snapshot call. */
    private final List<ThreatRecord> view = Collections.unmodifiableList(records);

    public ThreatEngine(ThreatRegistry registry) {
        this.registry = registry;
    }

    /**
     * Admit one event. Returns the record it created/refreshed, or null when a
     * gate rejected it (unclassified, out-of-range).
     */
    public ThreatRecord admit(ThreatEvent event) {
        // 1) Resolve classification (sound registry or entity registry). An
        //    unmapped scanner entity may still be admitted as a plain HOSTILE
        //    record when the event carries a heuristic severity.
        ThreatDef def = event.source() == ThreatEvent.Source.SCANNER
                ? registry.classifyEntity(event.id())
                : registry.classifySound(event.id());
        if (def == null) {
            if (event.source() != ThreatEvent.Source.SCANNER || event.heuristicSeverity() == null) return null;
            def = ThreatDef.of(ThreatCategory.HOSTILE, event.heuristicSeverity());
        }
        // 2) Apply escalation (only ever upward).
        if (event.escalateTo() != null && event.escalateTo().compareTo(def.severity()) > 0) {
            def = def.escalate(event.escalateTo());
        }
        // 3) Distance gate for positional events with a finite range: a source
        //    farther from the listener than its range is rejected.
        if (event.positional() && Float.isFinite(event.range())) {
            // Widened to double before squaring and compared with the squared distance, so no
            // square root is needed. A distance exactly at range passes. Non-positional events and
            // infinite or NaN ranges skip the gate.
            double rangeSq = (double) event.range() * event.range();
            if (event.distanceSqToListener() > rangeSq) return null;
        }
        // 4) De-dup: by source key when present, else by id, positional flag and proximity.
        for (int i = 0; i < records.size(); i++) {
            ThreatRecord r = records.get(i);
            if (event.sourceKey() != null) {
                if (event.sourceKey().equals(r.sourceKey())) {
                    // Refresh replaces the def, so the record's severity and TTL follow this
                    // event, downward as well as up.
                    r.refresh(def, event.x(), event.y(), event.z(), event.range(), event.nowMs());
                    return r;
                }
            } else if (r.sourceKey() == null && r.id().equals(event.id())
                    && r.positional() == event.positional()
                    && (!event.positional() || distanceSq(r, event) <= DEDUPE_RADIUS * DEDUPE_RADIUS)) {
                r.refresh(def, event.x(), event.y(), event.z(), event.range(), event.nowMs());
                return r;
            }
        }
        ThreatRecord record = new ThreatRecord(event.id(), def, event.positional(), event.sourceKey(),
                event.x(), event.y(), event.z(), event.range(), event.nowMs());
        records.add(record);
        // Runs after the add, so the new record competes for a slot like any other.
        enforceCap();
        return record;
    }

    /** Prune expired records and return the live snapshot (oldest first). */
    public List<ThreatRecord> snapshot(long nowMs) {
        // Iterates backwards so that removing by index never skips the next element.
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).expired(nowMs)) records.remove(i);
        }
        // The same live view is returned on every call. A held reference changes under later
        // admit, snapshot and clear calls.
        return view;
    }

    public int size() {
        return records.size();
    }

    public void clear() {
        records.clear();
    }

    /** Bounded: evict lowest severity, oldest first, when over capacity. */
    private void enforceCap() {
        while (records.size() > MAX_RECORDS) {
            // Starts from the first inserted record. Strict comparisons keep the earliest
            // candidate on ties.
            ThreatRecord evict = records.getFirst();
            for (ThreatRecord r : records) {
                // Enum compareTo follows ordinal order, so the lowest severity is chosen first,
                // then the smallest createdAtMs.
                int bySeverity = r.def().severity().compareTo(evict.def().severity());
                if (bySeverity < 0 || (bySeverity == 0 && r.createdAtMs() < evict.createdAtMs())) {
                    evict = r;
                }
            }
            records.remove(evict);
        }
    }

    private static double distanceSq(ThreatRecord r, ThreatEvent e) {
        double dx = r.x() - e.x(), dy = r.y() - e.y(), dz = r.z() - e.z();
        return dx * dx + dy * dy + dz * dz;
    }
}
