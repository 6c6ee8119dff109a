package dev.quaratra.client;

import dev.quaratra.client.config.ConfigManager;
import dev.quaratra.client.config.QuaraTraKeybinds;
import dev.quaratra.client.hud.EdgeIndicatorHud;
import dev.quaratra.client.hud.HudAdapter;
import dev.quaratra.client.input.ProximityScanner;
import dev.quaratra.client.input.SoundListenerAdapter;
import dev.quaratra.client.subtitles.SubtitleCollector;
import dev.quaratra.client.subtitles.SubtitleModule;
import dev.quaratra.core.ThreatEngine;
import dev.quaratra.core.ThreatRegistry;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-only QuaraTra entry point.
 *
 * Loads the config and the bundled threat registry, builds the shared
 * {@link ThreatEngine}, and wires the HUD, the proximity scanner, the keybind,
 * the subtitle module and the sound listeners to it.
 */
public class QuaraTraClient implements ClientModInitializer {
	public static final String MOD_ID = "quaratra";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	private static ThreatEngine engine;
	/**
	 * Set once the sound listeners are added, so the tick callback, which stays registered, does
	 * nothing on every later tick.
	 */
	private static boolean listenerRegistered = false;

	@Override
	public void onInitializeClient() {
		// Load the config first so the flags are set before anything else registers.
		ConfigManager.loadAndApply();

		ThreatRegistry registry = loadBundledRegistry();
		engine = new ThreatEngine(registry);

		// Onscreen edge indicators.
		HudAdapter.register(new EdgeIndicatorHud(engine));

		// Periodic client-side scan feeding the same engine.
		ProximityScanner.register(engine);

		// Keybind that opens the config screen.
		QuaraTraKeybinds.register();

		// Subtitle module; may return null, hence the guard below.
		SubtitleCollector subtitleCollector = SubtitleModule.install(registry);

		// Clears the engine on world/player change. Registered before the
		// listener callback below, so it runs first on the same tick.
		WorldStateWatcher.register(engine);

		// Register listeners once the sound system exists (first client tick).
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// The sound manager can still be null before the first client tick, so this is retried
			// each tick until it exists.
			if (!listenerRegistered && client.getSoundManager() != null) {
				listenerRegistered = true;
				client.getSoundManager().addListener(new SoundListenerAdapter(engine));
				// The collector is captured at init. When install returned null, only the engine
				// listener is added.
				if (subtitleCollector != null) {
					client.getSoundManager().addListener(subtitleCollector);
				}
				LOGGER.info("QuaraTra sound listeners registered");
			}
		});

		LOGGER.info("QuaraTra initialized (client)");
	}

	/** The shared engine (for listeners/HUD/debug). Null until client init. */
	public static ThreatEngine engine() {
		return engine;
	}

	/**
	 * Never falls through without a registry. A missing or unparseable resource yields a registry
	 * parsed from an empty JSON object, so the engine is built either way.
	 */
	private static ThreatRegistry loadBundledRegistry() {
		// One report collects the entries skipped during this load, for the warning below.
		ThreatRegistry.ParseReport report = new ThreatRegistry.ParseReport(new HashMap<>());
		InputStream in = QuaraTraClient.class.getResourceAsStream("/quaratra/threats.json");
		if (in == null) {
			LOGGER.error("Bundled threat registry missing (/quaratra/threats.json) — QuaraTra will stay idle");
			return ThreatRegistry.fromJson(new StringReader("{}"), report);
		}
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			ThreatRegistry registry = ThreatRegistry.fromJson(reader, report);
			if (!report.clean()) {
				LOGGER.warn("Threat registry entries skipped: {}", report.skipped());
			}
			LOGGER.info("Threat registry loaded: {} sounds, {} entities",
					registry.soundCount(), registry.entityCount());
			return registry;
		} catch (Exception e) {
			LOGGER.error("Failed to parse bundled threat registry — QuaraTra will stay idle", e);
			return ThreatRegistry.fromJson(new StringReader("{}"), report);
		}
	}
}
