package com.yourname.updraft.wind;

import net.minecraft.world.level.Level;

/** Per-level wind state: the field evaluator, its terrain probe, the current {@link WindParams}, and the flight gate. */
public final class WindContext {
    private final Level level;
    private final LevelTerrainProbe probe;
    private final WindField field = new WindField();
    /**
     * Both fields are only ever swapped whole, never mutated here, so a reader on another thread
     * sees either the old value or the new one.
     */
    private volatile WindParams params = WindParams.CALM;
    private volatile boolean flightAllowed = true;

    /**
     * Package-private: contexts are built only by the attachment in Winds.
     */
    WindContext(Level level) {
        this.level = level;
        // Only the vanilla Nether key counts as the Nether for the probe, not other ceiling
        // dimensions.
        this.probe = new LevelTerrainProbe(level, level.dimension() == Level.NETHER);
    }

    public WindParams params() {
        return params;
    }

    public void setParams(WindParams params) {
        this.params = params;
    }

    public boolean flightAllowed() {
        return flightAllowed;
    }

    public void setFlightAllowed(boolean flightAllowed) {
        this.flightAllowed = flightAllowed;
    }

    /** This level's terrain probe. */
    public TerrainProbe terrain() {
        return probe;
    }

    /** The level's day time. */
    public long dayTime() {
        return level.getDayTime();
    }

    public void sample(double x, double y, double z, float partialTick, WindSample out) {
        // Blends within the current game tick using partialTick.
        field.sample(params, probe, x, y, z, level.getGameTime(), partialTick, dayTime(), out);
    }

    /** Raw world-time sample with no tick blend. */
    public void sampleAt(double x, double y, double z, long gameTick, WindSample out) {
        field.sample(params, probe, x, y, z, gameTick, 0.0, dayTime(), out);
    }
}
