// Stand-in for the game's LocalPlayer: the player this client plays, which may turn.
package net.minecraft.client.player;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class LocalPlayer extends Entity {
    private float yRot;

    public LocalPlayer(double x, double y, double z) {
        super(new EntityType(Identifier.fromNamespaceAndPath("minecraft", "player")), x, y, z, 0.6, 1.8);
    }

    /** Degrees; 0 faces +Z, 90 faces -X. */
    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }
}
