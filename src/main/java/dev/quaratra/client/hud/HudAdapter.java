/*
 * Adds a HUD layer that, on each frame, hands EdgeIndicatorHud a drawing sink, the GUI size, the
 * camera position and yaw, the player position and yaw, and the wall-clock time. The layer draws
 * nothing while the edge-indicator flag is off, when there is no player or level, or when the HUD
 * is hidden. One static sink is shared by every frame: its graphics field is set just before
 * hud.render and cleared right after it, so fill calls only work during that call.
 */
package dev.quaratra.client.hud;

import dev.quaratra.client.config.QuaraTraFlags;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

/** Thin render-thread shell over {@link EdgeIndicatorHud}. */
public final class HudAdapter {

    private static final Identifier LAYER_ID = Identifier.fromNamespaceAndPath("quaratra", "edge_indicators");
    /** One reusable sink — the adapter is render-thread-only, so no per-frame allocation. */
    private static final ReusableSink SINK = new ReusableSink();

    private HudAdapter() {
    }

    public static void register(EdgeIndicatorHud hud) {
        // Attached before the vanilla chat element, so chat is drawn on top of the indicators.
        HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT, LAYER_ID, (GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) -> {
            if (!QuaraTraFlags.edgeIndicatorsEnabled) return;
            Minecraft mc = Minecraft.getInstance();
            if (mc.player == null || mc.level == null || mc.gui.hud.isHidden()) return;

            Camera camera = mc.gameRenderer.mainCamera();
            Vec3 camPos = camera.position();
            // Points the shared sink at this frame's graphics so that fill calls made inside
            // hud.render go to it.
            SINK.graphics = graphics;
            hud.render(SINK, graphics.guiWidth(), graphics.guiHeight(), camPos.x, camPos.y, camPos.z,
                camera.yRot(), mc.player.getX(), mc.player.getY(), mc.player.getZ(),
                mc.player.getYRot(), System.currentTimeMillis());
            // Cleared so the sink keeps no reference to the frame's graphics. A fill made outside
            // render would then hit a null field and throw NullPointerException.
            SINK.graphics = null;
        });
    }

    /** The HUD module's only view of the GUI graphics call. */
    public interface DrawSink {
        void fill(int x1, int y1, int x2, int y2, int argb);
    }

    private static final class ReusableSink implements DrawSink {
        GuiGraphicsExtractor graphics;

        @Override
        public void fill(int x1, int y1, int x2, int y2, int argb) {
            // Forwards each call unchanged; the HUD module never touches the graphics object
            // itself.
            graphics.fill(x1, y1, x2, y2, argb);
        }
    }
}
