// Stand-in for Fabric API's HudElementRegistry: the HUD's layers, drawn in list order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final List<Layer> LAYERS = new ArrayList<>();

    private HudElementRegistry() {
    }

    public record Layer(Identifier id, HudElement element) {
    }

    /** The layers in drawing order. */
    public static List<Layer> layers() {
        return LAYERS;
    }

    public static void addLast(Identifier id, HudElement element) {
        LAYERS.add(new Layer(id, element));
    }

    public static void attachElementBefore(Identifier before, Identifier id, HudElement element) {
        LAYERS.add(indexOf(before), new Layer(id, element));
    }

    /** Puts what {@code replacer} makes of the layer's element in its place. */
    public static void replaceElement(Identifier id, Function<HudElement, HudElement> replacer) {
        int i = indexOf(id);
        LAYERS.set(i, new Layer(id, replacer.apply(LAYERS.get(i).element())));
    }

    private static int indexOf(Identifier id) {
        for (int i = 0; i < LAYERS.size(); i++) {
            if (LAYERS.get(i).id().equals(id)) return i;
        }
        throw new IllegalArgumentException("No HUD element " + id);
    }
}
