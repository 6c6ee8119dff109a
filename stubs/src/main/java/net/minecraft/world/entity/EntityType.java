// Stand-in for the game's EntityType: here only the type's registry id.
package net.minecraft.world.entity;

import net.minecraft.resources.Identifier;

public final class EntityType {
    private final Identifier key;

    public EntityType(Identifier key) {
        this.key = key;
    }

    public static Identifier getKey(EntityType type) {
        return type.key;
    }
}
