package dev.quaratra.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.quaratra.client.QuaraTraClient;
import dev.quaratra.core.QuaraTraConfig;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Loads/saves the JSON config and applies it to the live flags.
 */
public final class ConfigManager {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
	private static final String FILE_NAME = "quaratra.json";

	/** Last config loaded/applied this session (sanitized). */
	private static QuaraTraConfig current = new QuaraTraConfig();

	private ConfigManager() {}

	public static Path path() {
		return FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
	}

	/** The active config (sanitized). Mirrors — but is distinct from — the volatile {@code QuaraTraFlags}. */
	public static QuaraTraConfig get() {
		return current;
	}

	/** Load from disk (or defaults), sanitize, and push into {@link QuaraTraFlags}. */
	public static void loadAndApply() {
		Path p = path();
		boolean rewrite = false;
		QuaraTraConfig cfg;
		if (Files.isRegularFile(p)) {
			// Stays null when reading throws. Gson also returns null for an empty file, and both
			// cases fall to defaults below.
			QuaraTraConfig parsed = null;
			try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
				parsed = GSON.fromJson(r, QuaraTraConfig.class);
			} catch (Exception e) {
				QuaraTraClient.LOGGER.warn("Config unreadable ({}), using defaults", e.toString());
			}
			// An unreadable or empty file is replaced on disk by the defaults.
			if (parsed == null) {
				cfg = new QuaraTraConfig();
				rewrite = true;
			} else {
				// Read before sanitize(), so the comparison sees the version as it was on disk.
				int before = parsed.schemaVersion;
				cfg = parsed.sanitize();
				// Only a schema version change triggers a rewrite. Values that sanitize() merely
				// adjusts stay as they are in the file until the next save.
				rewrite = (before != cfg.schemaVersion); // persist a changed schema version
			}
		} else {
			cfg = new QuaraTraConfig();
			rewrite = true; // first run: write out defaults so the file is discoverable
		}
		// Assigned before save(), because save() writes current, not cfg.
		current = cfg;
		applyToFlags(cfg);
		// Flags are already live here, so a failed write only loses persistence for this session.
		if (rewrite) save();
		QuaraTraClient.LOGGER.info("QuaraTra config loaded (palette={}, mode={}, scanner={})",
				cfg.palette, cfg.animationMode, cfg.scannerEnabled);
	}

	/** Adopt {@code cfg} (from the config GUI) — sanitize, apply live, and persist. */
	public static void applyAndSave(QuaraTraConfig cfg) {
		current = cfg.sanitize();
		applyToFlags(current);
		save();
	}

	/**
	 * Reads the LIVE {@link QuaraTraFlags} back into a fresh {@link
	 * QuaraTraConfig} (the inverse of {@link #applyToFlags}). The config GUI
	 * seeds its working draft from this so it mirrors the current in-game state.
	 */
	public static QuaraTraConfig captureLiveFlags() {
		QuaraTraConfig c = new QuaraTraConfig();
		c.edgeIndicatorsEnabled = QuaraTraFlags.edgeIndicatorsEnabled;
		// Enums are stored by name(), matching what applyToFlags reads back through the OrDefault
		// helpers.
		c.indicatorMode = QuaraTraFlags.indicatorMode.name();
		c.ringRadiusPx = QuaraTraFlags.ringRadiusPx;
		c.indicatorSizeMultiplier = QuaraTraFlags.indicatorSizeMultiplier;
		c.severityFloor = QuaraTraFlags.severityFloor.name();
		c.animationMode = QuaraTraFlags.animationMode.name();
		c.globalIntensity = QuaraTraFlags.globalIntensity;
		c.vignetteEnabled = QuaraTraFlags.vignetteEnabled;
		c.palette = QuaraTraFlags.palette.name();
		c.scannerEnabled = QuaraTraFlags.scannerEnabled;
		c.scannerRadiusBlocks = QuaraTraFlags.scannerRadiusBlocks;
		c.scannerIntervalTicks = QuaraTraFlags.scannerIntervalTicks;
		c.immersiveEnabled = QuaraTraFlags.immersiveEnabled;
		c.immersiveSwayStrength = QuaraTraFlags.immersiveSwayStrength;
		c.subtitlesEnabled = QuaraTraFlags.subtitlesEnabled;
		c.subtitleFilterThreshold = QuaraTraFlags.subtitleThreshold.name();
		// The flag is a long but the config field is an int. The documented 3000–15000 ms range
		// fits easily.
		c.subtitlePinDurationMs = (int) QuaraTraFlags.subtitlePinDurationMs;
		return c;
	}

	/** Publish a (sanitized) config into the live, volatile flag holders read on the render/tick thread. */
	private static void applyToFlags(QuaraTraConfig c) {
		QuaraTraFlags.edgeIndicatorsEnabled = c.edgeIndicatorsEnabled;
		QuaraTraFlags.indicatorMode = c.indicatorModeOrDefault();
		QuaraTraFlags.ringRadiusPx = c.ringRadiusPx;
		QuaraTraFlags.indicatorSizeMultiplier = c.indicatorSizeMultiplier;
		QuaraTraFlags.severityFloor = c.severityFloorOrShowAll();
		QuaraTraFlags.animationMode = c.animationModeOrDefault();
		QuaraTraFlags.globalIntensity = c.globalIntensity;
		QuaraTraFlags.vignetteEnabled = c.vignetteEnabled;
		QuaraTraFlags.palette = c.paletteOrDefault();
		QuaraTraFlags.scannerEnabled = c.scannerEnabled;
		QuaraTraFlags.scannerRadiusBlocks = c.scannerRadiusBlocks;
		QuaraTraFlags.scannerIntervalTicks = c.scannerIntervalTicks;
		QuaraTraFlags.immersiveEnabled = c.immersiveEnabled;
		QuaraTraFlags.immersiveSwayStrength = c.immersiveSwayStrength;
		QuaraTraFlags.subtitlesEnabled = c.subtitlesEnabled;
		QuaraTraFlags.subtitleThreshold = c.subtitleThresholdOrShowAll();
		QuaraTraFlags.subtitlePinDurationMs = c.subtitlePinDurationMs;
	}

	/** Persist {@link #current}. Failures are logged, never thrown (a config write must not break the client). */
	private static void save() {
		Path p = path();
		try {
			// Creates the config directory on first run. This is a no-op when it already exists.
			Files.createDirectories(p.getParent());
			try (Writer w = Files.newBufferedWriter(p, StandardCharsets.UTF_8)) {
				GSON.toJson(current, w);
			}
		} catch (Exception e) {
			QuaraTraClient.LOGGER.error("Failed to write config {} — settings won't persist", p, e);
		}
	}
}
