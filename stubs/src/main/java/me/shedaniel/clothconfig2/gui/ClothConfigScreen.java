// Stand-in for cloth-config's settings screen: Save stores every entry, then runs the saving
// runnable; Save and Escape both return to the parent screen.
package me.shedaniel.clothconfig2.gui;

import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigListEntry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ClothConfigScreen extends Screen {
    private final Screen parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    public ClothConfigScreen(Component title, Screen parent, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    public List<ConfigCategory> getCategories() {
        return categories;
    }

    /** The entry whose label reads {@code label}, or null. */
    public ConfigListEntry<?> entry(String label) {
        for (ConfigCategory category : categories) {
            for (ConfigListEntry<?> entry : category.getEntries()) {
                if (entry.getFieldName().getString().equals(label)) return entry;
            }
        }
        return null;
    }

    public void save() {
        for (ConfigCategory category : categories) {
            for (ConfigListEntry<?> entry : category.getEntries()) entry.save();
        }
        savingRunnable.run();
        Minecraft.getInstance().setScreenAndShow(parent);
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().setScreenAndShow(parent);
    }
}
