/*
 * Exercises QuaraTraConfig on its own: sanitize clamps numbers and maps enum names, a Preset
 * writes only the fields it names, and copy carries over every public instance field.
 */
package dev.quaratra.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.jupiter.api.Test;

class QuaraTraConfigTest {

    @Test
    void sanitizeClampsNumbersAndNormalisesNames() {
        QuaraTraConfig c = new QuaraTraConfig();
        // Each field gets a bad value so that one sanitize call covers many cases: too high, NaN,
        // zero, too long, too small, lowercase, unknown, null and mixed case.
        c.schemaVersion = 0;
        c.globalIntensity = 3f;
        c.immersiveSwayStrength = Float.NaN;
        c.scannerIntervalTicks = 0;
        c.subtitlePinDurationMs = 60_000;
        c.indicatorSizeMultiplier = 0.1f;
        c.animationMode = "reduced";
        c.indicatorMode = "sideways";
        c.palette = null;
        c.severityFloor = "Critical";
        c.sanitize();
        // Worked results: intensity 3 becomes 1, NaN sway becomes 0, interval 0 becomes 1, a pin
        // time of 60 000 ms becomes 15 000, and size 0.1 becomes 0.5. The unknown mode "sideways"
        // and the null palette fall back to RING and DEFAULT.
        assertEquals(1f, c.globalIntensity);
        assertEquals(0f, c.immersiveSwayStrength);
        assertEquals(1, c.scannerIntervalTicks);
        assertEquals(15_000, c.subtitlePinDurationMs);
        assertEquals(0.5f, c.indicatorSizeMultiplier);
        assertEquals("REDUCED", c.animationMode);
        assertEquals("RING", c.indicatorMode);
        assertEquals("DEFAULT", c.palette);
        assertEquals("CRITICAL", c.severityFloor);
        assertEquals(QuaraTraConfig.CURRENT_SCHEMA, c.schemaVersion);
    }

    @Test
    void aPresetSetsOnlyTheFieldsItNames() {
        QuaraTraConfig c = new QuaraTraConfig();
        // These fields are set away from MINIMAL's values first, so the checks show which fields
        // the preset overwrites and which it leaves alone.
        c.immersiveEnabled = true;
        c.palette = "MONOCHROME";
        c.indicatorMode = "EDGE";
        Preset.MINIMAL.applyTo(c);
        assertFalse(c.immersiveEnabled);
        assertFalse(c.vignetteEnabled);
        assertEquals("CRITICAL", c.severityFloor);
        assertEquals("MONOCHROME", c.palette);
        assertEquals("EDGE", c.indicatorMode);
    }

    @Test
    void aCopyKeepsEveryField() throws Exception {
        QuaraTraConfig c = new QuaraTraConfig();
        // Every public instance field gets a value unlike its default, chosen by type: booleans
        // are flipped, ints get +7, floats get +0.25, and any other field gets its own name.
        for (Field f : QuaraTraConfig.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            Object v = f.get(c);
            f.set(c, v instanceof Boolean b ? !b : v instanceof Integer i ? i + 7
                    : v instanceof Float x ? x + 0.25f : f.getName());
        }
        QuaraTraConfig copy = c.copy();
        // Static fields are compared too and match because they are shared. A field that copy did
        // not carry would keep its default and fail, with its name as the message.
        for (Field f : QuaraTraConfig.class.getFields()) {
            assertEquals(f.get(c), f.get(copy), f.getName());
        }
    }
}
