// Stand-in for Minecraft's SoundManager: keeps the playing instances, ticks the tickable ones, drops stopped ones.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    private final Map<SoundInstance, Integer> playing = new LinkedHashMap<>();
    private final List<SoundInstance> history = new ArrayList<>();

    public void play(SoundInstance sound) {
        if (!sound.canPlaySound() || sound.getVolume() <= 0 && !sound.canStartSilent() || playing.containsKey(sound)) {
            return;
        }
        playing.put(sound, sound.getDelay());
        history.add(sound);
    }

    public void stop(SoundInstance sound) {
        playing.remove(sound);
    }

    public void stop() {
        playing.clear();
    }

    public boolean isActive(SoundInstance sound) {
        return playing.containsKey(sound);
    }

    public void tick(boolean paused) {
        if (paused) return;
        for (SoundInstance sound : List.copyOf(playing.keySet())) {
            int wait = playing.get(sound);
            if (wait > 0) {
                playing.put(sound, wait - 1);
                continue;
            }
            if (sound instanceof TickableSoundInstance tickable) {
                if (!tickable.isStopped()) tickable.tick();
                if (tickable.isStopped()) playing.remove(sound);
            } else if (!sound.isLooping()) {
                playing.remove(sound);
            }
        }
    }

    public List<SoundInstance> getPlaying() { return List.copyOf(playing.keySet()); }

    /** Every sound started, oldest first: one-shots leave the playing set within their tick. */
    public List<SoundInstance> history() { return history; }
}
