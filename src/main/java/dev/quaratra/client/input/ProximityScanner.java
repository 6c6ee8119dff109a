/*
 * At the end of each client tick, every Nth tick, finds living monsters and primed TNT near the
 * player and admits one scan event per entity into the engine. The listener position is the
 * camera, not the player. Creepers that are swelling or ignited are escalated to CRITICAL. The
 * tick counter is the only state kept between ticks.
 */
package dev.quaratra.client.input;

import dev.quaratra.client.config.QuaraTraFlags;
import dev.quaratra.core.Severity;
import dev.quaratra.core.ThreatEngine;
import dev.quaratra.core.ThreatEvent;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Polls hostile entities and primed TNT every {@code scannerIntervalTicks} within
 * {@code scannerRadiusBlocks} and feeds them to the engine.
 */
public final class ProximityScanner {

    private final ThreatEngine engine;
    private int tickCounter;

    private ProximityScanner(ThreatEngine engine) {
        this.engine = engine;
    }

    public static void register(ThreatEngine engine) {
        ProximityScanner scanner = new ProximityScanner(engine);
        ClientTickEvents.END_CLIENT_TICK.register(scanner::onEndTick);
    }

    private void onEndTick(Minecraft mc) {
        if (!QuaraTraFlags.scannerEnabled) return;
        if (mc.player == null || mc.level == null || mc.gameRenderer == null) return;
        // Math.max keeps an interval of zero or less from dividing by zero. With an interval of
        // 20, scans run on counted ticks 20, 40 and so on. Ticks skipped by the early returns
        // above are not counted.
        if (++tickCounter % Math.max(1, QuaraTraFlags.scannerIntervalTicks) != 0) return;

        float radius = QuaraTraFlags.scannerRadiusBlocks;
        // inflate grows the box by the radius on each axis, so the search area is a cube. Entities
        // in its corners can be farther than the radius from the player.
        AABB box = mc.player.getBoundingBox().inflate(radius);
        Vec3 listener = mc.gameRenderer.mainCamera().position();
        long now = System.currentTimeMillis();

        for (Monster monster : mc.level.getEntitiesOfClass(Monster.class, box, Entity::isAlive)) {
            Severity escalate = null;
            // A positive swell direction means the creeper is charging its fuse. Either that or
            // ignition forces CRITICAL; all other monsters pass null.
            if (monster instanceof Creeper creeper && (creeper.getSwellDir() > 0 || creeper.isIgnited())) {
                escalate = Severity.CRITICAL;
            }
            // Monster scans pass the escalation plus Severity.NOTICE, while the TNT scan below
            // uses the overload without that extra severity.
            engine.admit(ThreatEvent.scan(
                EntityType.getKey(monster.getType()).toString(), key(monster),
                monster.getX(), monster.getY(), monster.getZ(), radius,
                listener.x, listener.y, listener.z, escalate, Severity.NOTICE, now));
        }
        for (PrimedTnt tnt : mc.level.getEntitiesOfClass(PrimedTnt.class, box, Entity::isAlive)) {
            engine.admit(ThreatEvent.scan("minecraft:tnt", key(tnt),
                tnt.getX(), tnt.getY(), tnt.getZ(), radius,
                listener.x, listener.y, listener.z, null, now));
        }
    }

    /** One key scheme for scanner-sourced threats. */
    private static String key(Entity entity) {
        // Built from the entity's numeric id, so the same entity gets the same key on every scan.
        return "e#" + entity.getId();
    }
}
