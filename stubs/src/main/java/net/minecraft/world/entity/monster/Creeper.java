// Stand-in for the game's Creeper: a monster whose fuse may be lit (swelling).
package net.minecraft.world.entity.monster;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

public class Creeper extends Monster {
    private final boolean swelling;

    public Creeper(double x, double y, double z, boolean swelling) {
        super(new EntityType(Identifier.fromNamespaceAndPath("minecraft", "creeper")), x, y, z);
        this.swelling = swelling;
    }

    /** 1 while the fuse burns, -1 otherwise. */
    public int getSwellDir() {
        return swelling ? 1 : -1;
    }

    /** Lit by flint and steel; this stand-in has no such item. */
    public boolean isIgnited() {
        return false;
    }
}
