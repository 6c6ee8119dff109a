// Stand-in for the game's Screen: a titled screen; closing it returns to the game.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class Screen {
    private final Component title;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    /** Escape. */
    public void onClose() {
        Minecraft.getInstance().setScreenAndShow(null);
    }
}
