/*
 * Defines a single advancement trigger type, registered as updraft:event, whose instances each
 * carry an event string. Firing it for a player with a key completes each of that player's
 * criteria whose event equals the key. The string constants are the keys passed to trigger().
 * Registration happens in EVENT's static initializer, and init() exists only to force that
 * initializer during the mod's registration pass.
 */
package com.yourname.updraft.advancement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.yourname.updraft.Updraft;

import java.util.Optional;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.EntityPredicate;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;

/**
 * Our advancement triggers. A single parameterized trigger carries an event name and fires
 * for any trigger whose key matches - so adding an achievement is just adding a key here.
 */
public final class UpdraftCriteria {

    /**
     * Event keys. Each must match, character for character, the "event" value written in an
     * advancement's criterion conditions.
     */
    public static final String FIRST_JUMP = "first_jump";
    public static final String HOP_AND_POP = "hop_and_pop";
    public static final String TERMINAL = "terminal";
    public static final String PERFECT_FLARE = "perfect_flare";
    public static final String ROLLING_WITH_IT = "rolling_with_it";
    public static final String CUTAWAY = "cutaway";
    public static final String FIELD_PACK = "field_pack";
    public static final String RIGGER = "rigger";
    public static final String SPREAD_WINGS = "spread_wings";
    public static final String PROXIMITY = "proximity";
    public static final String THREAD_THE_NEEDLE = "thread_the_needle";
    public static final String HANG_GLIDER = "hang_glider";
    public static final String THERMAL_RIDER = "thermal_rider";
    public static final String CROSS_COUNTRY = "cross_country";
    public static final String GROUND_RUSH = "ground_rush";
    public static final String PARAGLIDER = "paraglider";
    public static final String BULLSEYE = "bullseye";
    public static final String BALLOON_PILOT = "balloon_pilot";
    public static final String BALLOON_JUMP = "balloon_jump";
    public static final String WET_LANDING = "wet_landing";
    public static final String TREETOP_TANGLE = "treetop_tangle";

    private UpdraftCriteria() {}

    public static final class EventTrigger
            extends SimpleCriterionTrigger<EventTrigger.TriggerInstance> {

        @Override
        public Codec<TriggerInstance> codec() {
            return TriggerInstance.CODEC;
        }

        public void trigger(ServerPlayer player, String event) {
            // SimpleCriterionTrigger tests each instance the player is listening for with this
            // predicate. Matching is exact, case-sensitive String.equals, so "Bullseye" would not
            // complete a criterion keyed "bullseye".
            this.trigger(player, t -> t.event().equals(event));
        }

        /**
         * player is the optional entity predicate that SimpleInstance requires. event is the key
         * that trigger() compares against.
         */
        public record TriggerInstance(Optional<ContextAwarePredicate> player, String event)
                implements SimpleInstance {

            /**
             * Conditions take an optional "player" field and a required "event" string, for
             * example {"event": "bullseye"}. A conditions object missing "event" fails to decode.
             */
            public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(i -> i.group(
                    EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(TriggerInstance::player),
                    Codec.STRING.fieldOf("event").forGetter(TriggerInstance::event)
            ).apply(i, TriggerInstance::new));
        }
    }

    /**
     * Registered while the class initialises, under the id updraft:event. Any first use of this
     * class, including the empty init(), performs the registration.
     */
    public static final EventTrigger EVENT =
            Registry.register(BuiltInRegistries.TRIGGER_TYPES, Updraft.id("event"), new EventTrigger());

    /** Forces class init so the trigger gets registered. Called during registration. */
    public static void init() {}

    public static void trigger(ServerPlayer player, String event) {
        EVENT.trigger(player, event);
    }

    /** An advancement criterion firing on the given event key. */
    public static Criterion<EventTrigger.TriggerInstance> criterion(String event) {
        // Builds a criterion with no player predicate, so only the event key decides whether it
        // completes.
        return EVENT.createCriterion(new EventTrigger.TriggerInstance(Optional.empty(), event));
    }
}
