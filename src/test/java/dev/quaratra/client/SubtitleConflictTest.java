/*
 * Puts a fabric.mod.json with the id movesubtitles on the context class loader before start. It
 * then checks that the mod switches off its subtitle module: there is no collector, the flag is
 * false, and only the game's own subtitles and chat layers draw.
 */
package dev.quaratra.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.quaratra.client.config.QuaraTraFlags;
import dev.quaratra.client.subtitles.SubtitleModule;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class SubtitleConflictTest {

    @Test
    void aKnownSubtitleModLeavesSubtitlesToTheGame() throws Exception {
        // The temp directory becomes a class-path root, so the fabric.mod.json inside it can be
        // found as a resource.
        Path mod = Files.createTempDirectory("movesubtitles");
        Files.writeString(mod.resolve("fabric.mod.json"), "{\"schemaVersion\": 1, \"id\": \"movesubtitles\"}");
        // The new loader has the current one as its parent, so other classes still resolve. It has
        // to be in place before TestGame.start below for the game to find the manifest.
        Thread.currentThread().setContextClassLoader(
                new URLClassLoader(new URL[] {mod.toUri().toURL()}, Thread.currentThread().getContextClassLoader()));

        TestGame game = TestGame.start(null);
        assertTrue(game.printed().contains("auto-disabled: 'movesubtitles'"));
        assertNull(SubtitleModule.collector());
        assertFalse(QuaraTraFlags.subtitlesEnabled);

        game.run("join", "tick", "subtitles on", "sound minecraft:entity.zombie.ambient 0 64 8 subtitle Zombie groans",
                "wait 250", "frame frames/conflict.png");
        String printed = game.printed();
        assertTrue(printed.contains("the game's own [minecraft:subtitles, minecraft:chat] drawn"), printed);
        // No lines starting with "  text " means the mod drew no subtitle text of its own, even
        // with subtitles on and a captioned sound played.
        assertFalse(printed.contains("  text "));
    }
}
