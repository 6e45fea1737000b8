package com.yourname.updraft.client.hud;

import com.yourname.updraft.client.config.ClientConfig;

import java.util.Locale;

/**
 * Formats speeds, heights and bearings in the units the client config chooses. The config is read
 * on every call so a changed setting shows at once. Unit labels and compass points are plain
 * text: there are no translation keys for them.
 */
public final class Units {

    private static final String[] POINTS = {
        "N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"
    };

    private Units() {
    }

    /** A speed given in m/s, e.g. "12.4 m/s" or "44.6 km/h". */
    public static String speed(double mps) {
        ClientConfig.SpeedUnit unit = ClientConfig.get().speedUnit;
        return String.format(Locale.ROOT, "%.1f %s", mps * unit.factor, unit.label);
    }

    /** A speed without decimals, for narrow places such as the wind arrow. */
    public static String speedShort(double mps) {
        ClientConfig.SpeedUnit unit = ClientConfig.get().speedUnit;
        return String.format(Locale.ROOT, "%d %s", Math.round(mps * unit.factor), unit.label);
    }

    /** A vertical speed in the speed unit, always signed so climb and sink read apart. */
    public static String verticalSpeed(double mps) {
        ClientConfig.SpeedUnit unit = ClientConfig.get().speedUnit;
        return String.format(Locale.ROOT, "%+.1f %s", mps * unit.factor, unit.label);
    }

    /** A height or distance given in metres, rounded to a whole unit, e.g. "123 m" or "404 ft". */
    public static String altitude(double meters) {
        ClientConfig.AltitudeUnit unit = ClientConfig.get().altitudeUnit;
        return String.format(Locale.ROOT, "%d %s", Math.round(meters * unit.factor), unit.label);
    }

    /** The 16-point compass name of a bearing in degrees (0 = north, clockwise). */
    public static String compass(double degrees) {
        double d = ((degrees % 360.0) + 360.0) % 360.0;
        return POINTS[(int) Math.round(d / 22.5) % POINTS.length];
    }
}
