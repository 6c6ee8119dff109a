/*
 * Builds the cloth-config settings screen from a snapshot of the live flags: each entry shows its
 * initial value from that snapshot and writes edits into a separate draft. Float settings are
 * shown as integer percent sliders and converted back on save, and enum settings are stored in the
 * draft as their names. When the user saves, any chosen preset is applied over the draft, and the
 * draft then goes to ConfigManager.applyAndSave, which sanitizes it, publishes it to QuaraTraFlags
 * and writes it to disk. The keybind handler calls create only when cloth-config is loaded.
 */
package dev.quaratra.client.config;

import dev.quaratra.core.AnimationMode;
import dev.quaratra.core.IndicatorMode;
import dev.quaratra.core.Palette;
import dev.quaratra.core.Preset;
import dev.quaratra.core.Severity;
import dev.quaratra.core.QuaraTraConfig;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Builds the cloth-config settings screen.
 *
 * <p>Every entry writes into a working draft copy; on save the preset
 * is applied first (a one-shot mass-setter), then {@link ConfigManager#applyAndSave}
 * publishes the result to the live {@code QuaraTraFlags} + disk.
 */
public final class QuaraTraConfigScreen {
	/**
	 * Static factory only; instances are never created.
	 */
	private QuaraTraConfigScreen() {}

	/**
	 * parent is the screen shown when this one closes; the keybind passes null.
	 */
	public static Screen create(Screen parent) {
		// Seed from the LIVE flags so the GUI mirrors in-game state.
		QuaraTraConfig live = ConfigManager.captureLiveFlags();
		// The copy keeps the snapshot unchanged while save consumers mutate the draft, so any
		// field no entry writes still goes back to applyAndSave with its live value.
		QuaraTraConfig draft = live.copy();
		// The preset entry is a one-shot mass-setter: defer its application to
		// save time so cancelling the screen never mutates the working draft.
		final Preset[] pendingPreset = {null};

		// pendingPreset is a one-element array so the preset entry's save lambda can reassign it;
		// a captured local variable must be effectively final.
		ConfigBuilder builder = ConfigBuilder.create()
				.setParentScreen(parent)
				.setTitle(Component.translatable("quaratra.config.title"))
				.setSavingRunnable(() -> {
					// NONE leaves pendingPreset[0] null, so the draft is saved untouched. Any
					// other choice overwrites the draft fields that preset sets just before
					// publishing, so for those fields the preset's values replace whatever the
					// sliders held.
					if (pendingPreset[0] != null) pendingPreset[0].applyTo(draft);
					// Sanitizing, publishing to the flags and persisting all happen inside
					// applyAndSave, so this screen never writes QuaraTraFlags itself.
					ConfigManager.applyAndSave(draft);
				});
		// One entry builder is shared by every category below.
		ConfigEntryBuilder eb = builder.entryBuilder();

		// --- General -------------------------------------------------------
		ConfigCategory general = builder.getOrCreateCategory(Component.translatable("quaratra.config.category.general"));

		// Defaults given to setDefaultValue here and below repeat the QuaraTraFlags defaults and
		// must be kept in step with them.
		general.addEntry(eb.startBooleanToggle(Component.translatable("quaratra.config.edgeIndicators"), live.edgeIndicatorsEnabled)
				.setDefaultValue(true)
				.setTooltip(Component.translatable("quaratra.config.edgeIndicators.tip"))
				.setSaveConsumer(v -> draft.edgeIndicatorsEnabled = v)
				.build());

		// indicatorModeOrDefault turns the stored name into an enum value, and the consumer stores
		// v.name() back, so the draft keeps a string.
		general.addEntry(eb.startEnumSelector(Component.translatable("quaratra.config.indicatorMode"),
						IndicatorMode.class, live.indicatorModeOrDefault())
				.setDefaultValue(IndicatorMode.RING)
				.setEnumNameProvider(e -> Component.translatable("quaratra.config.indicatorMode." + e.name()))
				.setTooltip(Component.translatable("quaratra.config.indicatorMode.tip"))
				.setSaveConsumer(v -> draft.indicatorMode = v.name())
				.build());

		// Bounds 24–200 px. The default of 40 matches the QuaraTraFlags default.
		general.addEntry(eb.startIntSlider(Component.translatable("quaratra.config.ringRadius"), live.ringRadiusPx,
						QuaraTraConfig.RING_RADIUS_MIN, QuaraTraConfig.RING_RADIUS_MAX)
				.setDefaultValue(40)
				.setTextGetter(v -> Component.literal(v + " px"))
				.setTooltip(Component.translatable("quaratra.config.ringRadius.tip"))
				.setSaveConsumer(v -> draft.ringRadiusPx = v)
				.build());

		// The float multiplier is shown as a whole percent: 1.25 rounds to 125 and saves as 125 /
		// 100f = 1.25. The 50–200 range therefore allows 0.5× to 2.0×.
		general.addEntry(eb.startIntSlider(Component.translatable("quaratra.config.sizeMultiplier"),
						Math.round(live.indicatorSizeMultiplier * 100), 50, 200)
				.setDefaultValue(100)
				.setTextGetter(v -> Component.literal(v + "%"))
				.setTooltip(Component.translatable("quaratra.config.sizeMultiplier.tip"))
				.setSaveConsumer(v -> draft.indicatorSizeMultiplier = v / 100f)
				.build());

		// INFO is the show-all floor, matching the flag's default.
		general.addEntry(eb.startEnumSelector(Component.translatable("quaratra.config.severityFloor"),
						Severity.class, live.severityFloorOrShowAll())
				.setDefaultValue(Severity.INFO)
				.setEnumNameProvider(e -> Component.translatable("quaratra.config.severityFloor." + e.name()))
				.setTooltip(Component.translatable("quaratra.config.severityFloor.tip"))
				.setSaveConsumer(v -> draft.severityFloor = v.name())
				.build());

		// The string field is resolved to an enum with a fallback, so an unknown stored name still
		// gives a valid initial choice.
		general.addEntry(eb.startEnumSelector(Component.translatable("quaratra.config.animationMode"),
						AnimationMode.class, live.animationModeOrDefault())
				.setDefaultValue(AnimationMode.FULL)
				.setEnumNameProvider(e -> Component.translatable("quaratra.config.animationMode." + e.name()))
				.setTooltip(Component.translatable("quaratra.config.animationMode.tip"))
				.setSaveConsumer(v -> draft.animationMode = v.name())
				.build());

		// Same percent mapping as the size slider, over 0–100: an intensity of 0.35 shows as 35
		// and saves as 0.35f.
		general.addEntry(eb.startIntSlider(Component.translatable("quaratra.config.globalIntensity"),
						Math.round(live.globalIntensity * 100), 0, 100)
				.setDefaultValue(100)
				.setTextGetter(v -> Component.literal(v + "%"))
				.setTooltip(Component.translatable("quaratra.config.globalIntensity.tip"))
				.setSaveConsumer(v -> draft.globalIntensity = v / 100f)
				.build());

		// The palette is stored by enum name, like the other selectors.
		general.addEntry(eb.startEnumSelector(Component.translatable("quaratra.config.palette"),
						Palette.class, live.paletteOrDefault())
				.setDefaultValue(Palette.DEFAULT)
				.setEnumNameProvider(e -> Component.translatable("quaratra.config.palette." + e.name()))
				.setTooltip(Component.translatable("quaratra.config.palette.tip"))
				.setSaveConsumer(v -> draft.palette = v.name())
				.build());

		// The vignette is on by default, as in QuaraTraFlags.
		general.addEntry(eb.startBooleanToggle(Component.translatable("quaratra.config.vignette"), live.vignetteEnabled)
				.setDefaultValue(true)
				.setTooltip(Component.translatable("quaratra.config.vignette.tip"))
				.setSaveConsumer(v -> draft.vignetteEnabled = v)
				.build());

		// --- Client Entity Radar (scanner) --------------------------------
		ConfigCategory scanner = builder.getOrCreateCategory(Component.translatable("quaratra.config.category.scanner"));

		// Toggles the client entity radar; its default of on mirrors the flag.
		scanner.addEntry(eb.startBooleanToggle(Component.translatable("quaratra.config.scanner"), live.scannerEnabled)
				.setDefaultValue(true)
				.setTooltip(Component.translatable("quaratra.config.scanner.tip"))
				.setSaveConsumer(v -> draft.scannerEnabled = v)
				.build());

		// Bounds come from QuaraTraConfig constants; the label is a translation that takes the
		// block count as an argument.
		scanner.addEntry(eb.startIntSlider(Component.translatable("quaratra.config.scannerRadius"), live.scannerRadiusBlocks,
						QuaraTraConfig.SCANNER_RADIUS_MIN, QuaraTraConfig.SCANNER_RADIUS_MAX)
				.setDefaultValue(8)
				.setTextGetter(v -> Component.translatable("quaratra.config.blocks", v))
				.setTooltip(Component.translatable("quaratra.config.scannerRadius.tip"))
				.setSaveConsumer(v -> draft.scannerRadiusBlocks = v)
				.build());

		// The tick count is shown through a translation key; the default of 4 matches
		// QuaraTraFlags.scannerIntervalTicks.
		scanner.addEntry(eb.startIntSlider(Component.translatable("quaratra.config.scannerInterval"), live.scannerIntervalTicks,
						QuaraTraConfig.SCANNER_INTERVAL_MIN, QuaraTraConfig.SCANNER_INTERVAL_MAX)
				.setDefaultValue(4)
				.setTextGetter(v -> Component.translatable("quaratra.config.ticks", v))
				.setTooltip(Component.translatable("quaratra.config.scannerInterval.tip"))
				.setSaveConsumer(v -> draft.scannerIntervalTicks = v)
				.build());

		// --- Immersive Mode (head-sway anchoring), off by default -----------
		ConfigCategory immersive = builder.getOrCreateCategory(Component.translatable("quaratra.config.category.immersive"));
		// Immersive mode is the only feature toggle here whose default is off.
		immersive.addEntry(eb.startBooleanToggle(Component.translatable("quaratra.config.immersive"), live.immersiveEnabled)
				.setDefaultValue(false)
				.setTooltip(Component.translatable("quaratra.config.immersive.tip"))
				.setSaveConsumer(v -> draft.immersiveEnabled = v)
				.build());
		// The 0–200 percent range maps to the flag's documented 0..2 sway strength; 100 is the
		// normal amplitude.
		immersive.addEntry(eb.startIntSlider(Component.translatable("quaratra.config.swayStrength"),
						Math.round(live.immersiveSwayStrength * 100), 0, 200)
				.setDefaultValue(100)
				.setTextGetter(v -> Component.literal(v + "%"))
				.setTooltip(Component.translatable("quaratra.config.swayStrength.tip"))
				.setSaveConsumer(v -> draft.immersiveSwayStrength = v / 100f)
				.build());

		// --- Sound Subtitles -----------------------------------------------
		ConfigCategory subtitles = builder.getOrCreateCategory(Component.translatable("quaratra.config.category.subtitles"));
		// Turns the whole subtitle feed on or off, independent of the edge indicators.
		subtitles.addEntry(eb.startBooleanToggle(Component.translatable("quaratra.config.subtitles"), live.subtitlesEnabled)
				.setDefaultValue(true)
				.setTooltip(Component.translatable("quaratra.config.subtitles.tip"))
				.setSaveConsumer(v -> draft.subtitlesEnabled = v)
				.build());
		// The draft field is subtitleFilterThreshold, while the live flag is subtitleThreshold;
		// captureLiveFlags and applyToFlags translate between the two names.
		subtitles.addEntry(eb.startEnumSelector(Component.translatable("quaratra.config.subtitleThreshold"),
						Severity.class, live.subtitleThresholdOrShowAll())
				.setDefaultValue(Severity.INFO)
				.setEnumNameProvider(e -> Component.translatable("quaratra.config.subtitleThreshold." + e.name()))
				.setTooltip(Component.translatable("quaratra.config.subtitleThreshold.tip"))
				.setSaveConsumer(v -> draft.subtitleFilterThreshold = v.name())
				.build());
		// The initial value comes from the long flag, which captureLiveFlags casts to int. For
		// example, 7500 ms is shown as "7.5" through the seconds translation.
		subtitles.addEntry(eb.startIntSlider(Component.translatable("quaratra.config.subtitlePin"), live.subtitlePinDurationMs,
						QuaraTraConfig.SUBTITLE_PIN_MIN_MS, QuaraTraConfig.SUBTITLE_PIN_MAX_MS)
				.setDefaultValue(5000)
				// Shown in seconds (one decimal); the underlying field stays in ms.
				.setTextGetter(v -> Component.translatable("quaratra.config.seconds", String.format("%.1f", v / 1000.0)))
				.setTooltip(Component.translatable("quaratra.config.subtitlePin.tip"))
				.setSaveConsumer(v -> draft.subtitlePinDurationMs = v)
				.build());

		// --- Presets (one-shot mass setters) -------------------------------
		ConfigCategory presets = builder.getOrCreateCategory(Component.translatable("quaratra.config.category.presets"));
		// This selector always opens at NONE rather than reflecting any earlier preset; its
		// consumer only records the choice for the saving runnable.
		presets.addEntry(eb.startEnumSelector(Component.translatable("quaratra.config.applyPreset"),
						PresetChoice.class, PresetChoice.NONE)
				.setDefaultValue(PresetChoice.NONE)
				.setEnumNameProvider(e -> Component.translatable("quaratra.config.preset." + e.name()))
				.setTooltip(Component.translatable("quaratra.config.applyPreset.tip"))
				.setSaveConsumer(v -> pendingPreset[0] = v.preset)
				.build());

		// Nothing is applied until the user saves, so closing without saving leaves the flags and
		// the file unchanged.
		return builder.build();
	}

	/** Preset picker including an explicit no-op "None" (the default). */
	private enum PresetChoice {
		/**
		 * NONE carries a null preset, which the saving runnable treats as "apply nothing".
		 */
		NONE(null),
		DEAF_HOH(Preset.DEAF_HOH),
		MUTED(Preset.MUTED),
		MINIMAL(Preset.MINIMAL);

		/**
		 * The core Preset applied on save, or null for NONE.
		 */
		private final Preset preset;
		PresetChoice(Preset preset) { this.preset = preset; }
	}
}
