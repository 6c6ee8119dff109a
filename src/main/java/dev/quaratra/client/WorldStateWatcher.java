package dev.quaratra.client;

import dev.quaratra.client.subtitles.SubtitleCollector;
import dev.quaratra.client.subtitles.SubtitleModule;
import dev.quaratra.core.ThreatEngine;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

/**
 * Clears the {@link ThreatEngine} whenever the client world/player changes
 * identity (join, leave, dimension switch), so the HUD doesn't replay stale
 * indicators from the previous session.
 */
public final class WorldStateWatcher {
	private final ThreatEngine engine;
	private ClientLevel lastLevel; // null == "not in a world" (initial + after leave)
	private LocalPlayer lastPlayer; // null == "no player yet"

	private WorldStateWatcher(ThreatEngine engine) {
		this.engine = engine;
	}

	/**
	 * Registers the watcher on {@code END_CLIENT_TICK}. Callbacks registered
	 * after this one run after it on the same tick.
	 */
	public static void register(ThreatEngine engine) {
		WorldStateWatcher watcher = new WorldStateWatcher(engine);
		ClientTickEvents.END_CLIENT_TICK.register(watcher::onTick);
	}

	private void onTick(Minecraft mc) {
		ClientLevel level = mc.level;
		LocalPlayer player = mc.player;
		// Compares by reference, so a new level instance clears state even on a dimension switch.
		// The fields start null, so sitting outside a world clears nothing, and the first join
		// clears exactly once.
		if (level != lastLevel || player != lastPlayer) {
			engine.clear();
			// Drop pending subtitle lines from the old session too.
			SubtitleCollector collector = SubtitleModule.collector();
			// The collector is null when the subtitle module did not install one.
			if (collector != null) {
				collector.clear();
			}
			lastLevel = level;
			lastPlayer = player;
		}
	}
}
