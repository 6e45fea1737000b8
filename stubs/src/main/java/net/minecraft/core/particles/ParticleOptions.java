// Stand-in for Minecraft's ParticleOptions: only the members Updraft calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
