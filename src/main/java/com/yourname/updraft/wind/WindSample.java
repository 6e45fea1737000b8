package com.yourname.updraft.wind;

/**
 * One evaluation of the wind field, reused as an output buffer. Speeds are m/s; horizontal parts
 * point where the air blows to.
 */
public final class WindSample {
    /** Total air velocity: mean plus gusts, and all the lift. */
    public double x;
    public double y;
    public double z;
    public double meanX;
    public double meanZ;
    public double gustX;
    public double gustZ;
    /** Vertical parts, signed: thermals, slope lift or lee sink, and plumes from fires and lava. */
    public double thermal;
    public double ridge;
    public double heat;
    /** 0..1 factors: sunshine, rain and storm. */
    public double daylight;
    public double rain;
    public double thunder;
    /** Turbulence scale, m/s, never negative. */
    public double rotor;

    /** Mean horizontal wind speed. */
    public double meanSpeed() {
        return Math.hypot(meanX, meanZ);
    }

    /** Compass bearing the wind comes from, 0 north (-Z) clockwise to 360. */
    public double fromDegrees() {
        double d = (Math.toDegrees(Math.atan2(-meanX, meanZ)) + 360.0) % 360.0;
        return d >= 360.0 ? 0.0 : d;
    }

    /** Net vertical air motion from thermals, slopes and heat. */
    public double lift() {
        return thermal + ridge + heat;
    }
}
