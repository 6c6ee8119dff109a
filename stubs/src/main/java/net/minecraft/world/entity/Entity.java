// Stand-in for the game's Entity: a live entity of a type at a position, with its bounding box.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

public class Entity {
    private static int nextId = 1;

    private final int id = nextId++;
    private final EntityType type;
    private final double x;
    private final double y;
    private final double z;
    private final double width;
    private final double height;

    public Entity(EntityType type, double x, double y, double z, double width, double height) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.z = z;
        this.width = width;
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public EntityType getType() {
        return type;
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

    /** Nothing in this stand-in dies or despawns. */
    public boolean isAlive() {
        return true;
    }

    public AABB getBoundingBox() {
        double half = width / 2;
        return new AABB(x - half, y, z - half, x + half, y + height, z + half);
    }
}
