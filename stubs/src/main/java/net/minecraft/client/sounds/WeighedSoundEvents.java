// Stand-in for the game's WeighedSoundEvents: the sound event played, here only its subtitle.
package net.minecraft.client.sounds;

import net.minecraft.network.chat.Component;

public final class WeighedSoundEvents {
    private final Component subtitle;

    public WeighedSoundEvents(Component subtitle) {
        this.subtitle = subtitle;
    }

    /** Null for a sound without a subtitle. */
    public Component getSubtitle() {
        return subtitle;
    }
}
