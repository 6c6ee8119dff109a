/*
 * Listens for played sounds and keeps a capped, insertion-ordered list of subtitle entries for the
 * HUD. Each sound that has a subtitle is classified by its sound id through the registry, falling
 * back to INFO and NEUTRAL when the id is unknown. It is then either merged into an entry with
 * identical subtitle text or appended as a new entry. The HUD reads the live list through
 * entries(); prune removes expired entries and clear empties the list.
 */
package dev.quaratra.client.subtitles;

import dev.quaratra.core.Severity;
import dev.quaratra.core.SubtitleRules;
import dev.quaratra.core.ThreatCategory;
import dev.quaratra.core.ThreatDef;
import dev.quaratra.core.ThreatRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEventListener;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.network.chat.Component;

/**
 * Second {@code SoundEventListener}: maps each played sound's subtitle via
 * {@code WeighedSoundEvents#getSubtitle()} to a classified entry for the subtitle HUD.
 */
public final class SubtitleCollector implements SoundEventListener {

    /** Active-entry cap: oldest entries are evicted beyond this. */
    private static final int MAX_ENTRIES = 16;

    private final ThreatRegistry registry;
    /**
     * Kept in insertion order. A merged entry keeps its place, so at the cap the earliest-added
     * entry is evicted even if it was just renewed.
     */
    private final List<Entry> entries = new ArrayList<>();

    public SubtitleCollector(ThreatRegistry registry) {
        this.registry = registry;
    }

    /** Subtitle-less sounds are skipped entirely. */
    @Override
    public void onPlaySound(SoundInstance sound, WeighedSoundEvents soundEvent, float range) {
        Component subtitle = soundEvent.getSubtitle();
        if (subtitle == null) return;

        String id = sound.getIdentifier().toString();
        ThreatDef def = registry.classifySound(id);
        // With no definition the entry is shown as INFO and NEUTRAL, not dropped.
        Severity severity = def != null ? def.severity() : Severity.INFO;
        ThreatCategory category = def != null ? def.category() : ThreatCategory.NEUTRAL;
        long now = System.currentTimeMillis();

        // Dedupe: entries with identical subtitle text collapse into one.
        String key = subtitle.getString();
        for (Entry e : entries) {
            if (e.text.getString().equals(key)) {
                e.lastSeenMs = now;      // renew the entry's clock
                e.count++;
                e.severity = severity;   // refresh class data from the latest classification
                e.category = category;
                return;
            }
        }
        // Adding a 17th entry pushes the size past MAX_ENTRIES, and the entry at index 0 is
        // removed.
        entries.add(new Entry(subtitle, severity, category, now));
        while (entries.size() > MAX_ENTRIES) entries.removeFirst(); // oldest = first added
    }

    public List<Entry> entries() {
        // Returns the live list rather than a copy, so changes made by the caller change the
        // collector.
        return entries;
    }

    public void prune(long nowMs, long maxDurationMs) {
        // Removes only entries whose age is strictly greater than the limit. For example, with now
        // at 10000, last seen at 5000 and a limit of 5000, the entry stays.
        entries.removeIf(e -> nowMs - e.lastSeenMs > maxDurationMs);
    }

    /** Lifecycle cleanup. */
    public void clear() {
        entries.clear();
    }

    public static final class Entry {
        public final Component text;
        public Severity severity;
        public ThreatCategory category;
        public long lastSeenMs;
        public int count;

        Entry(Component text, Severity severity, ThreatCategory category, long nowMs) {
            this.text = text;
            this.severity = severity;
            this.category = category;
            this.lastSeenMs = nowMs;
            // A new entry counts its first sound; each merge adds one.
            this.count = 1;
        }

        public long durationMs(long pinnedMs) {
            // The lifetime follows the current severity, so a merge that changes the severity also
            // changes how long the entry lasts.
            return SubtitleRules.displayDurationMs(severity, pinnedMs);
        }
    }
}
