// Stand-in for the game's SoundInstance: one played sound, at a world position or relative to the listener.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;

public final class SoundInstance {
    private final Identifier identifier;
    private final double x;
    private final double y;
    private final double z;
    private final boolean relative;

    public SoundInstance(Identifier identifier, double x, double y, double z, boolean relative) {
        this.identifier = identifier;
        this.x = x;
        this.y = y;
        this.z = z;
        this.relative = relative;
    }

    public Identifier getIdentifier() {
        return identifier;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public boolean isRelative() {
        return relative;
    }
}
