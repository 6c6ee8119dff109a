/*
 * Starts the game and checks what start-up leaves behind: log lines, the order of the HUD layers,
 * a single key mapping, and a default config file. It then plays the same captioned sound before
 * and after the first tick, to show that the sound listeners attach on that tick.
 */
package dev.quaratra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.quaratra.client.subtitles.SubtitleElement;
import dev.quaratra.client.subtitles.SubtitleModule;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void startRegistersEveryPartAndWritesTheDefaultConfig() throws Exception {
        TestGame game = TestGame.start(null);
        String log = game.printed();
        // These counts come from the bundled threat registry, so changing its data changes the
        // expected string.
        assertTrue(log.contains("Threat registry loaded: 12 sounds, 5 entities"), log);
        assertTrue(log.contains("QuaraTra initialized (client)"), log);

        List<HudElementRegistry.Layer> layers = HudElementRegistry.layers();
        // The mod's edge-indicator layer sits between the game's subtitles layer and its chat
        // layer, and the subtitles layer's element is the mod's own SubtitleElement.
        assertEquals(List.of("minecraft:subtitles", "quaratra:edge_indicators", "minecraft:chat"),
                layers.stream().map(layer -> layer.id().toString()).toList());
        assertInstanceOf(SubtitleElement.class, layers.getFirst().element());
        // After start, exactly one key mapping exists.
        assertEquals(1, KeyMapping.ALL.size());
        JsonObject config = JsonParser.parseString(Files.readString(TestGame.CONFIG)).getAsJsonObject();
        // The file written at start holds RING mode and a size multiplier of 1.0.
        assertEquals("RING", config.get("indicatorMode").getAsString());
        assertEquals(1.0f, config.get("indicatorSizeMultiplier").getAsFloat());

        // Before the first tick nobody listens to sounds; after it both listeners do.
        game.run("join", "sound minecraft:entity.zombie.ambient 0 64 5 subtitle Zombie groans");
        // Zero records here shows that the earlier sound was never heard at all.
        assertEquals(0, QuaraTraClient.engine().size());
        game.run("tick", "sound minecraft:entity.zombie.ambient 0 64 5 subtitle Zombie groans");
        assertTrue(game.printed().contains("QuaraTra sound listeners registered"));
        // One threat record and one subtitle entry means only the sound played after the tick
        // reached both listeners.
        assertEquals(1, QuaraTraClient.engine().size());
        assertEquals(1, SubtitleModule.collector().entries().size());
    }
}
