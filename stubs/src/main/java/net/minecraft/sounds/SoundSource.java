// Stand-in for Minecraft's SoundSource: only the members Updraft calls.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, BLOCKS, NEUTRAL, PLAYERS
}
