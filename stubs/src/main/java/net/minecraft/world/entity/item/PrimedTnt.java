// Stand-in for the game's PrimedTnt: a lit TNT block.
package net.minecraft.world.entity.item;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class PrimedTnt extends Entity {
    public PrimedTnt(double x, double y, double z) {
        super(new EntityType(Identifier.fromNamespaceAndPath("minecraft", "tnt")), x, y, z, 0.98, 0.98);
    }
}
