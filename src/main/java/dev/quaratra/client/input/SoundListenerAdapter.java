package dev.quaratra.client.input;

import dev.quaratra.core.ThreatEngine;
import dev.quaratra.core.ThreatEvent;
import dev.quaratra.core.ThreatRecord;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEventListener;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Vanilla {@code SoundEventListener} → sound event → engine.admit(). Events arriving on a thread
 * other than the constructing one are dropped with a one-time warning (it logs, never throws —
 * render loops must not die).
 */
public final class SoundListenerAdapter implements SoundEventListener {

    private static final Logger LOGGER = LoggerFactory.getLogger("quaratra");

    private final ThreatEngine engine;
    private final Thread expectedThread;
    private boolean warnedForeignThread = false;

    public SoundListenerAdapter(ThreatEngine engine) {
        this.engine = engine;
        // The constructing thread becomes the only accepted one, so this must be built on the
        // thread that delivers sound events, or every event is dropped.
        this.expectedThread = Thread.currentThread();
    }

    @Override
    public void onPlaySound(SoundInstance sound, WeighedSoundEvents soundEvent, float range) {
        if (Thread.currentThread() != expectedThread) {
            // The flag is never reset, so only the first foreign-thread event logs; later ones are
            // dropped silently.
            if (!warnedForeignThread) {
                warnedForeignThread = true;
                LOGGER.warn("Sound event on unexpected thread '{}' (expected '{}') — dropping; "
                    + "engine handoff needs a queue if this repeats",
                    Thread.currentThread().getName(), expectedThread.getName());
            }
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.gameRenderer == null) return;   // before the first render pass — nothing to anchor to
        Camera camera = mc.gameRenderer.mainCamera();
        Vec3 listener = camera.position();
        // Relative sounds are not positional, so only non-relative ones count as located.
        ThreatRecord admitted = engine.admit(ThreatEvent.sound(
            sound.getIdentifier().toString(), sound.getX(), sound.getY(), sound.getZ(),
            !sound.isRelative(), range, listener.x, listener.y, listener.z, System.currentTimeMillis()));
        // A null result means nothing was admitted; only admitted threats reach the debug log.
        if (admitted != null) {
            LOGGER.debug("threat admitted: {} sev={} pos=({}, {}, {})", admitted.id(),
                admitted.def().severity(), admitted.x(), admitted.y(), admitted.z());
        }
    }
}
