/*
 * Registers three particle types in the game's built-in particle registry under ids from
 * Updraft.id. Each static field is filled by register as the class initialises, in declaration
 * order, and init has an empty body, so calling it only forces that initialisation.
 */
package com.yourname.updraft.registry;

import com.yourname.updraft.Updraft;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;

public final class UpdraftParticles {
    private UpdraftParticles() {}

    public static final SimpleParticleType WIND_STREAK =
            register("wind_streak");

    public static final SimpleParticleType VAPOR =
            register("vapor");

    public static final SimpleParticleType THERMAL_MOTE =
            register("thermal_mote");

    private static SimpleParticleType register(String name) {
        return Registry.register(
                BuiltInRegistries.PARTICLE_TYPE,
                Updraft.id(name),
                new SimpleParticleType(
                        false));
    }

    public static void init() {
    }
}
