// Stand-in for the game's Language: the English lines of the loaded mods' assets/<id>/lang/en_us.json.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> LINES = new HashMap<>();

    private Language() {
    }

    /** Reads the English language file of each mod id that has one. */
    public static void load(ClassLoader loader, Iterable<String> modIds) {
        for (String id : modIds) {
            try (InputStream in = loader.getResourceAsStream("assets/" + id + "/lang/en_us.json")) {
                if (in == null) continue;
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(
                        new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    LINES.put(e.getKey(), e.getValue().getAsString());
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** The line for {@code key}; an unknown key reads as itself. */
    public static String getOrDefault(String key) {
        return LINES.getOrDefault(key, key);
    }
}
