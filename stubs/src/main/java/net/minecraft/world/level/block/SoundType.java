// Stand-in for Minecraft's SoundType: only the members Updraft calls.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType WOOD = new SoundType(1.0f, 1.0f);
    public static final SoundType METAL = new SoundType(1.0f, 1.5f);
    public static final SoundType WOOL = new SoundType(1.0f, 1.0f);

    public final float volume;
    public final float pitch;

    /**
     * Unlike vanilla, holds no sounds, only volume and pitch.
     */
    public SoundType(float volume, float pitch) {
        this.volume = volume;
        this.pitch = pitch;
    }
}
