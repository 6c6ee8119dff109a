/*
 * Installs the subtitle module unless a listed subtitle mod is loaded. On a conflict it logs a
 * warning, switches subtitlesEnabled off and returns null without touching the HUD. Otherwise it
 * creates the collector, keeps it in a static field and replaces the vanilla SUBTITLES element
 * with a SubtitleElement that wraps the vanilla one.
 */
package dev.quaratra.client.subtitles;

import dev.quaratra.client.QuaraTraClient;
import dev.quaratra.client.config.QuaraTraFlags;
import dev.quaratra.core.ThreatRegistry;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.loader.api.FabricLoader;

/** Glue: detect conflicts → collector → element replace. */
public final class SubtitleModule {

    /** Known subtitle mods; when one is loaded our subtitle module disables itself. */
    private static final String[] CONFLICTING_MODS = {
        "movesubtitles", "colorfulsubtitles", "colorful_subtitles",
        "colorful-subtitles"
    };

    /**
     * Stays null until install succeeds, so collector() returns null after a conflict or before
     * install.
     */
    private static SubtitleCollector collector;

    private SubtitleModule() {
    }

    /** Returns the collector to attach as a second SoundEventListener, or null when auto-disabled. */
    public static SubtitleCollector install(ThreatRegistry registry) {
        String conflict = detectConflict();
        if (conflict != null) {
            QuaraTraClient.LOGGER.warn("QuaraTra subtitle module auto-disabled: '{}' already "
                + "handles subtitles. Override in config (subtitlesEnabled=true) if you want ours instead.", conflict);
            // Turns the flag off so the rest of the client treats the module as disabled.
            QuaraTraFlags.subtitlesEnabled = false;
            return null;
        }
        collector = new SubtitleCollector(registry);
        // The factory receives the vanilla element so SubtitleElement can draw it instead while
        // the flag is off.
        HudElementRegistry.replaceElement(VanillaHudElements.SUBTITLES, vanilla -> new SubtitleElement(vanilla, collector));
        return collector;
    }

    public static SubtitleCollector collector() {
        return collector;
    }

    private static String detectConflict() {
        FabricLoader loader = FabricLoader.getInstance();
        for (String id : CONFLICTING_MODS) {
            // Reports the first loaded id in array order; any others are not checked.
            if (loader.isModLoaded(id)) return id;
        }
        return null;
    }
}
