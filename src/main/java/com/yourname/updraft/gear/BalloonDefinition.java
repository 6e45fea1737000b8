package com.yourname.updraft.gear;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.yourname.updraft.physics.BalloonModel;

/**
 * A balloon type from the {@code updraft_balloon} data-pack registry: its flight tuning, its tank
 * (in burner ticks) and the size of its envelope.
 *
 * @param burnerFactor burner ticks per tick of an item's fuel value
 */
public record BalloonDefinition(BalloonModel.Tuning tuning, int fuelCapacity, double burnerFactor,
                                int maxPassengers, double envelopeRadius, double envelopeHeight,
                                int gores) {

    // The physics stays free of game types, so the tuning's codec lives here, above CODEC.
    private static final Codec<BalloonModel.Tuning> TUNING = RecordCodecBuilder.create(i -> i.group(
            Codec.DOUBLE.fieldOf("burn_rate").forGetter(BalloonModel.Tuning::burnRate),
            Codec.DOUBLE.fieldOf("cool_rate").forGetter(BalloonModel.Tuning::coolRate),
            Codec.DOUBLE.fieldOf("vent_rate").forGetter(BalloonModel.Tuning::ventRate),
            Codec.DOUBLE.fieldOf("base_heat").forGetter(BalloonModel.Tuning::baseHeat),
            Codec.DOUBLE.fieldOf("heat_per_passenger").forGetter(BalloonModel.Tuning::heatPerPassenger),
            Codec.DOUBLE.fieldOf("heat_per_block").forGetter(BalloonModel.Tuning::heatPerBlock),
            Codec.DOUBLE.fieldOf("lift").forGetter(BalloonModel.Tuning::lift),
            Codec.DOUBLE.fieldOf("vertical_drag").forGetter(BalloonModel.Tuning::verticalDrag),
            Codec.DOUBLE.fieldOf("wind_follow").forGetter(BalloonModel.Tuning::windFollow),
            Codec.DOUBLE.fieldOf("ground_friction").forGetter(BalloonModel.Tuning::groundFriction)
    ).apply(i, BalloonModel.Tuning::new));

    public static final Codec<BalloonDefinition> CODEC = RecordCodecBuilder.create(i -> i.group(
            TUNING.fieldOf("tuning").forGetter(BalloonDefinition::tuning),
            Codec.INT.fieldOf("fuel_capacity").forGetter(BalloonDefinition::fuelCapacity),
            Codec.DOUBLE.fieldOf("burner_factor").forGetter(BalloonDefinition::burnerFactor),
            Codec.INT.fieldOf("max_passengers").forGetter(BalloonDefinition::maxPassengers),
            Codec.DOUBLE.fieldOf("envelope_radius").forGetter(BalloonDefinition::envelopeRadius),
            Codec.DOUBLE.fieldOf("envelope_height").forGetter(BalloonDefinition::envelopeHeight),
            Codec.INT.fieldOf("gores").forGetter(BalloonDefinition::gores)
    ).apply(i, BalloonDefinition::new));

    /** Burner ticks for one item worth {@code fuelValue}; 0 for what is no fuel. */
    public int burnerTicks(int fuelValue) {
        return fuelValue <= 0 ? 0 : (int) Math.round(fuelValue * burnerFactor);
    }
}
