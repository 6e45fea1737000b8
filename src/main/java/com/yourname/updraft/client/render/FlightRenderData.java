package com.yourname.updraft.client.render;

import com.yourname.updraft.flight.CanopySlot;
import com.yourname.updraft.flight.FlightMode;
import com.yourname.updraft.gear.CanopyColors;
import com.yourname.updraft.gear.WingDefinition;
import com.yourname.updraft.physics.CanopyTrouble;
import com.yourname.updraft.physics.DeployPhase;

import org.jetbrains.annotations.Nullable;

/** A frame's worth of flight state for rendering. */
public final class FlightRenderData {

    /**
     * Built fresh each frame and never changed afterwards.
     */
    public final FlightMode mode;
    public final com.yourname.updraft.flight.CanopySlot slot;
    public final DeployPhase phase;
    /** Ticks since the phase started. */
    public final float phaseTicks;
    /** 0 = collapsed, 1 = fully filled. */
    public final float inflation;
    /** Turn bank, rad. */
    public final float bank;
    /** Symmetric pull: positive is brakes, negative is risers. */
    public final float control;
    /** Asymmetric steering, -1..1 — negative pulls the left side. */
    public final float steer;
    /** 0..1 blend toward the tracking pose. */
    public final float track;
    /** 0..1 blend toward the head-down pose. */
    public final float headDown;

    /** Path pitch, rad. */
    public final float pathPitch;
    public final float speed;
    public final float ageInTicks;
    public final boolean stalled;
    /** The wing's visual, or null. */
    @Nullable
    public final WingDefinition.Visual visual;
    /** The canopy's own colours, or null. */
    @Nullable
    public final CanopyColors wingColors;
    public final CanopyColors rigColors;
    /** The jumpsuit colours. */
    public final CanopyColors suitColors;
    /** The glider carried while not flying, or null. */
    @Nullable
    public final WingDefinition.Visual carriedGlider;
    @Nullable
    public final CanopyColors carriedGliderColors;
    /** 0..1 wing spread. */
    public final float wingsSpread;
    /** 0..1 wingsuit wing deploy. */
    public final float suitWing;
    /** A canopy malfunction, or null. */
    @Nullable
    public final CanopyTrouble trouble;
    /** Which side the malfunction is on, -1..1. */
    public final float troubleSide;
    public final boolean bigEars;
    public final boolean ground;
    public final boolean motor;
    public final boolean throttle;

    /**
     * Package-private, so only classes in this package create instances.
     */
    FlightRenderData(FlightMode mode,
            com.yourname.updraft.flight.CanopySlot slot, DeployPhase phase,
            float phaseTicks, float inflation, float bank, float control, float steer,
            float track, float headDown, float pathPitch, float speed, float ageInTicks,
            boolean stalled, @Nullable WingDefinition.Visual visual, @Nullable CanopyColors wingColors,
            CanopyColors rigColors, CanopyColors suitColors, @Nullable WingDefinition.Visual carriedGlider,
            @Nullable CanopyColors carriedGliderColors, float wingsSpread, float suitWing,
            @Nullable CanopyTrouble trouble, float troubleSide, boolean bigEars, boolean ground, boolean motor, boolean throttle) {
        this.mode = mode;
        this.slot = slot;
        this.phase = phase;
        this.phaseTicks = phaseTicks;
        this.inflation = inflation;
        this.bank = bank;
        this.control = control;
        this.steer = steer;
        this.track = track;
        this.headDown = headDown;
        this.pathPitch = pathPitch;
        this.speed = speed;
        this.ageInTicks = ageInTicks;
        this.stalled = stalled;
        this.visual = visual;
        this.wingColors = wingColors;
        this.rigColors = rigColors;
        this.suitColors = suitColors;
        this.carriedGlider = carriedGlider;
        this.carriedGliderColors = carriedGliderColors;
        this.wingsSpread = wingsSpread;
        this.suitWing = suitWing;
        this.trouble = trouble;
        this.troubleSide = troubleSide;
        this.bigEars = bigEars;
        this.ground = ground;
        this.motor = motor;
        this.throttle = throttle;
    }

    /**
     * Whether the player counts as flying is decided by the mode alone.
     */
    public boolean flying() {
        return mode.active();
    }

    /** Per-arm brake — symmetric pull plus the steering toward that side,
     *  capped at 1. */
    public float brakeLeft() {
        // Only positive control (brakes) counts, and only left steering (negative steer) adds to
        // this side. Control 0.5 with steer -0.5 gives 0.9. With steer -1 it gives 1.3, which is
        // capped to 1. Riser pull alone gives 0.
        return Math.min(1f, Math.max(0f, control) + Math.max(0f, -steer) * 0.8f);
    }

    public float brakeRight() {
        // Mirror of brakeLeft: positive steer adds to the right side.
        return Math.min(1f, Math.max(0f, control) + Math.max(0f, steer) * 0.8f);
    }

    /** Riser pull, 0 or more: the negative part of control. */
    public float risers() {
        // control -0.6 gives 0.6. Any positive control gives 0.
        return Math.max(0f, -control);
    }
}
