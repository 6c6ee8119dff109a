// Stand-in for the game's SoundEventListener: told of every sound the sound manager plays.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public interface SoundEventListener {
    void onPlaySound(SoundInstance sound, WeighedSoundEvents soundEvent, float range);
}
