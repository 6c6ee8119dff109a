// Stand-in for the game's Camera: first person, at the player's eyes and with the player's yaw.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

public final class Camera {
    private static final double EYE_HEIGHT = 1.62;

    public Vec3 position() {
        LocalPlayer player = Minecraft.getInstance().player;
        return player == null ? new Vec3(0, 0, 0) : new Vec3(player.getX(), player.getY() + EYE_HEIGHT, player.getZ());
    }

    public float yRot() {
        LocalPlayer player = Minecraft.getInstance().player;
        return player == null ? 0f : player.getYRot();
    }
}
