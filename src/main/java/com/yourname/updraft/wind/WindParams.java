package com.yourname.updraft.wind;

/**
 * Everything the wind field needs besides position and time, identical on server and client.
 * Immutable, so a level's parameters are only ever swapped whole.
 *
 * @param seed              noise seed derived from the world seed
 * @param weatherFrom       weather before the last change: 0 clear, 1 rain, 2 thunder
 * @param weatherTo         weather being blended towards
 * @param weatherChangeTick game time the blend started
 * @param cloudY            cloud base, the top of the thermals
 */
public record WindParams(long seed, Climate climate, int weatherFrom, int weatherTo, long weatherChangeTick,
        float windStrength, float thermalStrength, float turbulence, float cloudY) {
    /** The one "nothing received yet" instance: no wind at all. Compared by identity. */
    public static final WindParams CALM = new WindParams(0L, Climate.NONE, 0, 0, Long.MIN_VALUE, 0F, 0F, 0F, 0F);

    /** Starts a blend from the current target weather to {@code weather} at {@code tick}. */
    public WindParams withWeather(int weather, long tick) {
        return new WindParams(seed, climate, weatherTo, weather, tick, windStrength, thermalStrength, turbulence, cloudY);
    }

    public WindParams withStrengths(float wind, float thermal, float turbulence) {
        return new WindParams(seed, climate, weatherFrom, weatherTo, weatherChangeTick, wind, thermal, turbulence, cloudY);
    }
}
