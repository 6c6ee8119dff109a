/*
 * Walks through the settings screen in the scripted game. The screen shows the current flag
 * values. Saving applies the edits and then the chosen preset, and writes the config file. Closing
 * without saving discards everything.
 */
package dev.quaratra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.quaratra.client.config.QuaraTraFlags;
import dev.quaratra.core.AnimationMode;
import dev.quaratra.core.Palette;
import dev.quaratra.core.Severity;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class SettingsScreenTest {

    @Test
    void saveAppliesEditsAndThePresetWhileEscapeChangesNothing() throws Exception {
        TestGame game = TestGame.start(null).run("join", "tick");
        // The flag is set directly, before the screen opens, so the "Ring radius: 60 px" line
        // proves the screen reads live flag values and not the file.
        QuaraTraFlags.ringRadiusPx = 60;
        game.run("press J", "tick", "screen");
        String screen = game.printed();
        assertTrue(screen.contains("Ring radius: 60 px"), screen);
        // The size line shows the current percentage next to the default one.
        assertTrue(screen.contains("Indicator size: 100% (default 100%)"), screen);

        game.run("set Colour palette MONOCHROME", "set Radar radius 20", "set Danger vignette true",
                "set Apply preset MINIMAL", "save");
        assertNull(Minecraft.getInstance().screen);
        assertEquals(Palette.MONOCHROME, QuaraTraFlags.palette);
        assertEquals(20, QuaraTraFlags.scannerRadiusBlocks);
        // None of the edits touched the ring radius, so the 60 set earlier survives the save.
        assertEquals(60, QuaraTraFlags.ringRadiusPx);
        // The preset is applied after the edits, so it wins over the vignette edit.
        assertEquals(Severity.CRITICAL, QuaraTraFlags.severityFloor);
        assertEquals(AnimationMode.REDUCED, QuaraTraFlags.animationMode);
        assertFalse(QuaraTraFlags.vignetteEnabled);
        String saved = Files.readString(TestGame.CONFIG);
        // The saved JSON holds both the edited palette and the severity floor from the preset, in
        // the spaced "key": "value" form matched here.
        assertTrue(saved.contains("\"palette\": \"MONOCHROME\"") && saved.contains("\"severityFloor\": \"CRITICAL\""), saved);

        // This second visit changes the palette and picks another preset, then closes without
        // saving. The flags and the exact bytes of the file must still match the first save.
        game.run("press J", "tick", "set Colour palette DEFAULT", "set Apply preset DEAF_HOH", "close");
        assertNull(Minecraft.getInstance().screen);
        assertEquals(Palette.MONOCHROME, QuaraTraFlags.palette);
        assertEquals(Severity.CRITICAL, QuaraTraFlags.severityFloor);
        assertEquals(saved, Files.readString(TestGame.CONFIG));
    }
}
