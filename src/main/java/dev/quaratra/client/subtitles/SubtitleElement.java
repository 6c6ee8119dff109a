package dev.quaratra.client.subtitles;

import dev.quaratra.client.config.QuaraTraFlags;
import dev.quaratra.core.Palette;
import dev.quaratra.core.Severity;
import dev.quaratra.core.SubtitleRules;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * The subtitle HUD layer — a replacement for the vanilla {@code SUBTITLES} element installed by
 * {@link SubtitleModule} via {@code HudElementRegistry.replaceElement}. The vanilla element is kept
 * and rendered instead whenever {@code subtitlesEnabled} is off.
 */
public final class SubtitleElement implements HudElement {

    private static final int MAX_SHOWN = 6;
    private static final int BOTTOM_MARGIN = 34;   // above the hotbar
    private static final int RIGHT_MARGIN = 4;
    private static final int PAD_X = 2;
    private static final int ROW_GAP = 2;
    /** Rows fainter than this alpha are skipped. */
    private static final int MIN_ALPHA = 8;

    /** Rendered instead of ours while the subtitle module is switched off. */
    private final HudElement vanilla;
    private final SubtitleCollector collector;
    private final List<SubtitleCollector.Entry> scratch = new ArrayList<>();

    public SubtitleElement(HudElement vanilla, SubtitleCollector collector) {
        this.vanilla = vanilla;
        this.collector = collector;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        // Read every frame, so toggling the flag switches between ours and vanilla without
        // reinstalling.
        if (!QuaraTraFlags.subtitlesEnabled) {
            // Flag turned off at runtime: fall back to the vanilla element.
            vanilla.extractRenderState(graphics, delta);
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        // Respect the hidden-HUD toggle and the vanilla "Sound subtitles" option.
        if (mc.gui.hud.isHidden() || !mc.options.showSubtitles().get()) return;

        long now = System.currentTimeMillis();
        long pinnedMs = QuaraTraFlags.subtitlePinDurationMs;
        Severity threshold = QuaraTraFlags.subtitleThreshold;
        // Every entry is pruned against the CRITICAL duration regardless of severity; entries
        // whose own duration has run out are skipped by the fade check below until pruning removes
        // them.
        collector.prune(now, SubtitleRules.displayDurationMs(Severity.CRITICAL, pinnedMs));

        // Reused each frame, so the filtered list allocates nothing per frame.
        scratch.clear();
        List<SubtitleCollector.Entry> all = collector.entries();
        for (int i = 0; i < all.size(); i++) {
            SubtitleCollector.Entry e = all.get(i);
            if (!SubtitleRules.passesFilter(e.severity, threshold)) continue;
            // Fully faded entries are dropped before sorting, so they never take one of the
            // MAX_SHOWN slots.
            if (SubtitleRules.fadeAlpha(now - e.lastSeenMs, e.durationMs(pinnedMs)) <= 0) continue;
            scratch.add(e);
        }
        // Only the first MAX_SHOWN entries after this ordering are drawn.
        scratch.sort((a, b) -> SubtitleRules.priorityCompare(a.severity, a.lastSeenMs, b.severity, b.lastSeenMs));

        Font font = mc.font;
        // A null palette falls back to DEFAULT.
        Palette palette = QuaraTraFlags.palette != null ? QuaraTraFlags.palette : Palette.DEFAULT;
        int rowH = font.lineHeight + ROW_GAP;
        int shown = Math.min(MAX_SHOWN, scratch.size());
        for (int i = 0; i < shown; i++) {
            SubtitleCollector.Entry e = scratch.get(i);
            double fade = SubtitleRules.fadeAlpha(now - e.lastSeenMs, e.durationMs(pinnedMs));
            // For example, a fade of 0.5 gives alpha 128.
            int alpha = (int) Math.round(255 * fade);
            // Skipping leaves row i blank; rows above do not shift down.
            if (alpha < MIN_ALPHA) continue;
            Component line = decorate(e);
            int textW = font.width(line);
            int x = graphics.guiWidth() - textW - RIGHT_MARGIN;
            // Row 0 is the lowest and later rows stack upward. With guiHeight 240 and lineHeight
            // 9, rowH is 11, row 0 sits at y=195 and row 1 at y=184.
            int y = graphics.guiHeight() - BOTTOM_MARGIN - (i + 1) * rowH;
            // For example, alpha 255 caps to 190 and gives 142; alpha 100 gives 75.
            int bgA = Math.min(190, alpha) * 3 / 4;   // background capped, at 3/4 of the text alpha
            graphics.fill(x - PAD_X, y - 1, x + textW + PAD_X, y + font.lineHeight, bgA << 24);
            int rgb = SubtitleRules.textColor(e.severity, e.category, palette);
            // The row's alpha goes into the top byte, and the mask discards any alpha bits
            // textColor returned.
            graphics.text(font, line, x, y, (alpha << 24) | (rgb & 0x00FFFFFF));
        }
    }

    /** Appends the duplicate count and prefixes a ⚠ icon when the severity calls for one. */
    private static Component decorate(SubtitleCollector.Entry e) {
        Component line = e.text;
        if (e.count > 1) {
            // A line seen three times reads like "text (3x)".
            line = Component.empty().append(line).append(Component.literal(" (" + e.count + "x)"));
        }
        if (SubtitleRules.showWarningIcon(e.severity)) {
            line = Component.literal("\u26A0 ").append(line);   // ⚠ + space
        }
        return line;
    }
}
