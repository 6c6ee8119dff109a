// Stand-in for the game's Gui: here only the HUD's hidden state.
package net.minecraft.client.gui;

public final class Gui {
    public final Hud hud = new Hud();

    public static final class Hud {
        /** F1 hides the HUD in the game; the session has no F1, so it always shows. */
        public boolean isHidden() {
            return false;
        }
    }
}
