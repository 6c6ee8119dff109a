package dev.quaratra.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Configurable soundId -> ThreatDef registry.
 * Loads a JSON data file; malformed entries are skipped and reported.
 *
 * <p>JSON shape:
 * <pre>
 * { "sounds":   { "minecraft:entity.wither.spawn": { "category": "HOSTILE", "severity": "CRITICAL" } , ... },
 *   "entities": { "minecraft:creeper": { "category": "HOSTILE", "severity": "NOTICE", "ttl_ms": 3000 } , ... } }
 * </pre>
 */
public final class ThreatRegistry {

    /** Entries skipped on load, keyed "section:id" with the reason (reported, never aborting). */
    public record ParseReport(Map<String, String> skipped) {
        public boolean clean() { return skipped.isEmpty(); }
    }

    private final Map<String, ThreatDef> sounds = new HashMap<>();
    private final Map<String, ThreatDef> entities = new HashMap<>();

    /** Parse a registry file. Never throws on entry-level damage. */
    public static ThreatRegistry fromJson(Reader reader, ParseReport report) {
        ThreatRegistry registry = new ThreatRegistry();
        // Only entries are guarded. Unreadable JSON, a non-object root, or a section that is not
        // an object throws out of fromJson.
        JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
        parseSection(root, "sounds", registry.sounds, report);
        parseSection(root, "entities", registry.entities, report);
        return registry;
    }

    private static void parseSection(JsonObject root, String key,
                                     Map<String, ThreatDef> into, ParseReport report) {
        if (!root.has(key)) return;
        for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject(key).entrySet()) {
            String id = entry.getKey();
            try {
                // A missing field makes get return null and the next call throw. The catch below
                // turns any such failure into a skipped entry.
                JsonObject o = entry.getValue().getAsJsonObject();
                ThreatCategory category = ThreatCategory.valueOf(
                        o.get("category").getAsString().toUpperCase(Locale.ROOT));
                Severity severity = Severity.valueOf(
                        o.get("severity").getAsString().toUpperCase(Locale.ROOT));
                // An absent ttl_ms takes the severity default. Zero or negative values are
                // rejected.
                long ttl = o.has("ttl_ms") ? o.get("ttl_ms").getAsLong() : severity.defaultTtlMs();
                if (ttl <= 0) throw new IllegalArgumentException("ttl_ms must be positive");
                // An absent "destructive" field means false.
                boolean destructive = o.has("destructive") && o.get("destructive").getAsBoolean();
                into.put(id, new ThreatDef(category, severity, ttl, destructive));
            } catch (RuntimeException e) {
                // report.skipped() must be mutable. Keys look like "entities:minecraft:creeper",
                // and a null exception message is stored as the text "null".
                report.skipped().put(key + ":" + id, String.valueOf(e.getMessage()));
            }
        }
    }

    /** Merge another registry in; its entries override existing ones. */
    public void merge(ThreatRegistry other) {
        // The other registry's entries replace same-id entries here. The ThreatDef values are
        // shared, not copied, since they are immutable records.
        sounds.putAll(other.sounds);
        entities.putAll(other.entities);
    }

    /** Classify a sound id; null when unknown. */
    public ThreatDef classifySound(String soundId) {
        return sounds.get(soundId);
    }

    public ThreatDef classifyEntity(String entityId) {
        return entities.get(entityId);
    }

    public int soundCount() {
        return sounds.size();
    }

    public int entityCount() {
        return entities.size();
    }
}
