/*
 * Checks that the J binding opens the settings screen on the client tick after the press, and not
 * during the press itself; K plus a tick opens nothing.
 */
package dev.quaratra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class KeybindTest {

    @Test
    void pressingJOpensTheSettingsScreenOnTheNextTick() throws Exception {
        TestGame game = TestGame.start(null).run("join", "tick", "press K", "tick", "press J");
        // Neither the K press with its tick nor the J press has opened a screen yet.
        assertNull(Minecraft.getInstance().screen);
        game.run("tick");
        assertEquals("QuaraTra Settings", Minecraft.getInstance().screen.getTitle().getString());
    }
}
