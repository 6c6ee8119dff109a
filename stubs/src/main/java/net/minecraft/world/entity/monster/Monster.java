// Stand-in for the game's Monster: any hostile mob.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class Monster extends Entity {
    public Monster(EntityType type, double x, double y, double z) {
        super(type, x, y, z, 0.6, 1.95);
    }
}
