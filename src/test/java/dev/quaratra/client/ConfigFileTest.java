/*
 * Checks how the config file is read when the game starts. A file the player edited is parsed, and
 * its values are clamped or mapped to known names before they reach the static QuaraTraFlags. A
 * file that cannot be parsed, or that has an old schemaVersion, is rewritten. Each test starts
 * from TestGame.start, which deletes the config and, if given one, writes it before the game's
 * main starts.
 */
package dev.quaratra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.quaratra.client.config.ConfigManager;
import dev.quaratra.client.config.QuaraTraFlags;
import dev.quaratra.core.Palette;
import dev.quaratra.core.Severity;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class ConfigFileTest {

    /**
     * Reads the file from disk on every call, so each assertion sees what the game last wrote and
     * not a cached object.
     */
    private static JsonObject file() throws Exception {
        return JsonParser.parseString(Files.readString(TestGame.CONFIG)).getAsJsonObject();
    }

    @Test
    void anEditedFileIsLoadedClampedAndAppliedAtStart() throws Exception {
        // Worked case: scannerRadiusBlocks 500 is applied as 64 and ringRadiusPx 3 as 24. The
        // unknown threshold name "loud" falls back to INFO, and the lowercase palette name
        // "monochrome" still resolves to MONOCHROME.
        TestGame.start("{\"palette\": \"monochrome\", \"scannerRadiusBlocks\": 500, \"ringRadiusPx\": 3,"
                + " \"globalIntensity\": 0.5, \"subtitleFilterThreshold\": \"loud\", \"vignetteEnabled\": false}");
        assertEquals(Palette.MONOCHROME, QuaraTraFlags.palette);
        assertEquals(64, QuaraTraFlags.scannerRadiusBlocks);
        assertEquals(24, QuaraTraFlags.ringRadiusPx);
        assertEquals(0.5f, QuaraTraFlags.globalIntensity);
        assertEquals(Severity.INFO, QuaraTraFlags.subtitleThreshold);
        assertEquals(false, QuaraTraFlags.vignetteEnabled);
        // Same schema: the file stays as the player wrote it.
        assertEquals(500, file().get("scannerRadiusBlocks").getAsInt());
    }

    @Test
    void anUnreadableOrOldFileIsReplaced() throws Exception {
        Files.createDirectories(TestGame.CONFIG.getParent());
        // A JSON object cut off after its first entry cannot be parsed. Loading must then replace
        // the MONOCHROME flag set just below with DEFAULT and write DEFAULT to the file.
        Files.writeString(TestGame.CONFIG, "{\"palette\": \"MONOCHROME\",");
        QuaraTraFlags.palette = Palette.MONOCHROME;
        ConfigManager.loadAndApply();
        assertEquals(Palette.DEFAULT, QuaraTraFlags.palette);
        assertEquals("DEFAULT", file().get("palette").getAsString());

        // schemaVersion 0 is older than the current one, so the file is rewritten even though it
        // parses. The stored radius becomes 64 instead of staying at 500 as in the first test, and
        // the version is written as 1.
        Files.writeString(TestGame.CONFIG, "{\"schemaVersion\": 0, \"scannerRadiusBlocks\": 500}");
        ConfigManager.loadAndApply();
        assertEquals(64, file().get("scannerRadiusBlocks").getAsInt());
        assertEquals(1, file().get("schemaVersion").getAsInt());
    }
}
