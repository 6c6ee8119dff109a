// Stand-in for the game's SoundManager: plays no audio, but hands each sound to every listener.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

public final class SoundManager {
    private final List<SoundEventListener> listeners = new ArrayList<>();

    public void addListener(SoundEventListener listener) {
        listeners.add(listener);
    }

    public void play(SoundInstance sound, WeighedSoundEvents soundEvent, float range) {
        for (SoundEventListener listener : listeners) listener.onPlaySound(sound, soundEvent, range);
    }
}
