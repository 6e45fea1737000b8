/*
 * Registers the mod's sound events in the built-in sound event registry, each under an id built by
 * Updraft.id from its name. Static fields initialise top to bottom as the class loads, using
 * register for plain events and registerForHolder for the one holder-typed field. init has an
 * empty body, so calling it just forces that loading.
 */
package com.yourname.updraft.registry;

import com.yourname.updraft.Updraft;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * Every sound in the mod, registered as variable-range events.
 */
public final class UpdraftSounds {
    private UpdraftSounds() {}

    public static final SoundEvent PILOT_CHUTE = register("pilot_chute");
    public static final SoundEvent CANOPY_OPEN = register("canopy_open");
    public static final SoundEvent CANOPY_FLUTTER = register("canopy_flutter");
    public static final SoundEvent CUTAWAY = register("cutaway");
    public static final SoundEvent LANDING_SOFT = register("landing_soft");
    public static final SoundEvent LANDING_HARD = register("landing_hard");
    public static final SoundEvent LANDING_ROLL = register("landing_roll");
    public static final SoundEvent WIND = register("wind");
    public static final SoundEvent WIND_ROAR = register("wind_roar");
    public static final SoundEvent SAIL_LUFF = register("sail_luff");
    public static final SoundEvent WINGSUIT_SPREAD = register("wingsuit_spread");
    public static final SoundEvent VARIO_BEEP = register("vario_beep");
    public static final SoundEvent VARIO_SINK = register("vario_sink");
    public static final SoundEvent ALTIMETER_WARNING = register("altimeter_warning");
    public static final SoundEvent BURNER = register("burner");
    public static final SoundEvent BURNER_START = register("burner_start");
    public static final SoundEvent BURNER_STOP = register("burner_stop");
    public static final SoundEvent ENGINE = register("engine");
    public static final SoundEvent WIND_SOCK = register("wind_sock");
    public static final SoundEvent RIGGING_PACK = register("rigging_pack");
    public static final SoundEvent LANDING_TARGET = register("landing_target");

    /** Registered as a holder, for APIs that take a {@code Holder<SoundEvent>}. */
    public static final Holder<SoundEvent> EQUIP_RIG = registerHolder("equip_rig");

    /**
     * The same id is both the registry key and the event's sound location. A variable-range event
     * has its audible distance scale with the volume it is played at.
     */
    private static SoundEvent register(String name) {
        ResourceLocation id = Updraft.id(name);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }

    /**
     * Works like register, but returns the registry's holder for the new entry instead of the bare
     * event.
     */
    private static Holder<SoundEvent> registerHolder(String name) {
        ResourceLocation id = Updraft.id(name);
        return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }

    public static void init() {
    }
}
