// Stand-in for the game client: the world and player it is in, its renderer, HUD, options, font,
// sound manager and open screen.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.sounds.SoundManager;

public final class Minecraft {
    private static Minecraft instance;

    /** Null outside a world. */
    public ClientLevel level;
    /** Null outside a world. */
    public LocalPlayer player;
    public final GameRenderer gameRenderer = new GameRenderer();
    public final Gui gui = new Gui();
    public final Options options = new Options();
    public final Font font = new Font();
    /** The open screen; null while playing. */
    public Screen screen;
    private final SoundManager soundManager = new SoundManager();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public void setScreenAndShow(Screen screen) {
        this.screen = screen;
    }
}
