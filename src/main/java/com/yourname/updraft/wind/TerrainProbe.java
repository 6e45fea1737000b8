package com.yourname.updraft.wind;

/** What the wind field needs to know about the ground under it. */
public interface TerrainProbe {
    /** First free y above the surface; NaN where the chunk is not loaded. */
    double surfaceY(int x, int z);

    /** How well the ground around here heats in sunshine, 0..1; NaN where the chunk is not loaded. */
    double heating(int x, int z);

    /** Calls the visitor once for every heat source known in chunk (chunkX, chunkZ). */
    void forEachHeatSource(int chunkX, int chunkZ, HeatSourceVisitor visitor);

    int seaLevel();

    /** Receives one heat source: its top centre, power, plume height (reach) and core radius, in blocks. */
    @FunctionalInterface
    interface HeatSourceVisitor {
        void accept(float x, float y, float z, float power, float reach, float radius);
    }
}
