/*
 * Reads loaded chunks of one level to give a column's surface height, a 0..1 heating score per
 * chunk derived from its surface blocks, and a list of fire, lava, magma and campfire heat sources
 * near the surface. Heating and sources live in one ChunkInfo per chunk, which info builds lazily
 * and refreshes in place on separate timers. Stale refreshes share a per-tick budget, while first
 * computations bypass it. Unloaded chunks yield NaN or nothing, and a nether probe reports sea
 * level as surface, samples lava just below sea level for heating and lists no sources.
 */
package com.yourname.updraft.wind;

import com.yourname.updraft.physics.MathUtil;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.FastColor;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.MapColor;

/**
 * Samples a level for thermal-relevant surface properties and cloud-relevant heat sources, with per-chunk caching.
 */
public final class LevelTerrainProbe implements TerrainProbe {
    /** Re-derive a chunk's heating this (game) often. */
    private static final int HEATING_REFRESH_TICKS = 20 * 60 * 2;
    /** Rescan a chunk's heat sources this often. */
    private static final int SOURCE_REFRESH_TICKS = 200;
    /** Evict chunks idle for this long. */
    private static final int EVICT_AFTER_TICKS = 300 * 20;
    /** Compute budget: how many chunk recomputations per world tick (first touch is uncapped). */
    private static final int REFRESHES_PER_TICK = 6;
    /** Source slots per chunk. */
    private static final int MAX_SOURCES = 48;
    /** Floats per source slot. */
    private static final int STRIDE = 6;

    private final Level level;
    /**
     * When true, surfaceY returns sea level, heating tests for lava one block below sea level
     * instead of reading surface blocks, and forEachHeatSource reports nothing.
     */
    private final boolean nether;
    /**
     * Chunk entries keyed by ChunkPos.asLong; they are reused in place and removed only by evict.
     */
    private final Long2ObjectOpenHashMap<ChunkInfo> cache = new Long2ObjectOpenHashMap<>();
    /**
     * Scratch position shared by every block lookup in this probe; each method sets it just before
     * reading a block.
     */
    private final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

    /**
     * Game tick that budgetUsed counts for; Long.MIN_VALUE makes the first info call reset the
     * budget.
     */
    private long budgetTick = Long.MIN_VALUE;
    private int budgetUsed;
    /**
     * Tick of the last eviction sweep; starting from 0, the first sweep runs once game time passes
     * 1200.
     */
    private long lastEviction;

    /**
     * Mutable per-chunk cache entry, refreshed in place rather than replaced.
     */
    private static final class ChunkInfo {
        /** NaN until first computed. */
        double heating = Double.NaN;
        long heatingTick = Long.MIN_VALUE;
        /** {@code MAX_SOURCES * STRIDE} floats: x, y, z, power, reach, radius per slot. */
        final float[] sources = new float[MAX_SOURCES * STRIDE];
        /**
         * Number of filled slots at the front of sources; floats past this count are never read.
         */
        int sourceCount;
        /**
         * Long.MIN_VALUE marks a chunk that was never scanned, which lets its first scan run even
         * when the tick's budget is spent.
         */
        long sourceTick = Long.MIN_VALUE;
        long lastUsed;
    }

    public LevelTerrainProbe(Level level, boolean nether) {
        this.level = level;
        this.nether = nether;
    }

    @Override
    public double surfaceY(int x, int z) {
        // Checking hasChunk first keeps the heightmap query off unloaded chunks; NaN tells callers
        // the height is unknown.
        if (!level.hasChunk(x >> 4, z >> 4)) {
            return Double.NaN;
        }
        if (nether) {
            return level.getSeaLevel();
        }
        return level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
    }

    @Override
    public double heating(int x, int z) {
        // Passing true makes info compute heating if it is absent, ignoring the budget, so a
        // non-null entry always has a number and only an unloaded chunk gives NaN.
        ChunkInfo info = info(x >> 4, z >> 4, true);
        return info == null ? Double.NaN : info.heating;
    }

    @Override
    public void forEachHeatSource(int chunkX, int chunkZ, HeatSourceVisitor visitor) {
        if (nether) {
            return;
        }
        // Passing false asks info to rescan sources once they are more than SOURCE_REFRESH_TICKS
        // old, budget permitting; heating is left untouched.
        ChunkInfo info = info(chunkX, chunkZ, false);
        if (info == null) {
            return;
        }
        float[] s = info.sources;
        // Only the first sourceCount slots are live; slot i starts at float i * STRIDE.
        for (int i = 0; i < info.sourceCount; i++) {
            int o = i * STRIDE;
            visitor.accept(s[o], s[o + 1], s[o + 2], s[o + 3], s[o + 4], s[o + 5]);
        }
    }

    @Override
    public int seaLevel() {
        return level.getSeaLevel();
    }

    /**
     * Finds or creates the chunk's entry and brings either its heating or its source list up to
     * date, depending on needHeating. Returns null only for an unloaded chunk.
     */
    private ChunkInfo info(int cx, int cz, boolean needHeating) {
        if (!level.hasChunk(cx, cz)) {
            return null;
        }
        long now = level.getGameTime();
        // The first call in each new game tick resets the budget and, at most once per 1200 ticks,
        // sweeps idle chunks. Eviction runs only from here, so a probe that is never queried keeps
        // its cache.
        if (now != budgetTick) {
            budgetTick = now;
            budgetUsed = 0;
            if (now - lastEviction > 1200) {
                lastEviction = now;
                evict(now);
            }
        }
        long key = ChunkPos.asLong(cx, cz);
        ChunkInfo info = cache.get(key);
        if (info == null) {
            info = new ChunkInfo();
            cache.put(key, info);
        }
        // Every lookup counts as a use, even one that refreshes nothing, which postpones eviction.
        info.lastUsed = now;
        if (needHeating) {
            // Recomputes when heating was never computed or is older than HEATING_REFRESH_TICKS. A
            // stale refresh needs budget left, but a first computation always runs. If seven stale
            // chunks are queried in one tick, six are recomputed and the seventh keeps its old
            // value until a later tick.
            if ((Double.isNaN(info.heating) || MathUtil.ticksSince(now, info.heatingTick) > HEATING_REFRESH_TICKS)
                    && (budgetUsed < REFRESHES_PER_TICK || Double.isNaN(info.heating))) {
                // First computations also count, so several new chunks in one tick can use up the
                // budget for stale ones.
                budgetUsed++;
                info.heating = computeHeating(cx, cz);
                info.heatingTick = now;
            }
        } else if (MathUtil.ticksSince(now, info.sourceTick) > SOURCE_REFRESH_TICKS
                && (budgetUsed < REFRESHES_PER_TICK || info.sourceTick == Long.MIN_VALUE)) {
            budgetUsed++;
            scanSources(cx, cz, info);
            info.sourceTick = now;
        }
        return info;
    }

    /**
     * Drops entries last used more than EVICT_AFTER_TICKS ago, removing them through the iterator
     * while the map is walked.
     */
    private void evict(long now) {
        var it = cache.long2ObjectEntrySet().fastIterator();
        while (it.hasNext()) {
            if (now - it.next().getValue().lastUsed > EVICT_AFTER_TICKS) {
                it.remove();
            }
        }
    }

    /** Heating in 0..1 — dark, baked rock soaks in sun; water and canopies shade. */
    private double computeHeating(int cx, int cz) {
        // Averages 16 samples on a 4x4 grid at block offsets 2, 6, 10 and 14 along each axis; for
        // chunk x 1 that is x = 18, 22, 26, 30. count always reaches 16, so the division never
        // sees zero.
        double sum = 0.0;
        int count = 0;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                int x = (cx << 4) + 2 + i * 4;
                int z = (cz << 4) + 2 + j * 4;
                sum += nether ? netherLava(x, z) : columnHeating(x, z);
                count++;
            }
        }
        return sum / count;
    }

    /**
     * Gives 1 for lava and 0 otherwise, so a nether chunk's heating is the share of its 16 samples
     * that hit lava.
     */
    private double netherLava(int x, int z) {
        int sea = level.getSeaLevel();
        pos.set(x, sea - 1, z);
        return level.getBlockState(pos).getFluidState().is(FluidTags.LAVA) ? 1.0 : 0.0;
    }

    private double columnHeating(int x, int z) {
        // ground is the top block ignoring leaves and canopy is the top block counting them; both
        // heightmaps give the Y above that block, hence the minus one.
        int ground = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
        int canopy = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z) - 1;
        pos.set(x, ground, z);
        BlockState state = level.getBlockState(pos);
        // Water, lava, ice and snow return fixed values before the colour step and canopy shading,
        // so shade never lowers them.
        if (state.getFluidState().is(FluidTags.WATER)) {
            return 0.03; // cold
        }
        if (state.getFluidState().is(FluidTags.LAVA)) {
            return 1.0;
        }
        if (state.is(BlockTags.ICE) || state.is(BlockTags.SNOW) || state.is(Blocks.SNOW)) {
            return 0.05;
        }
        // A colour with luminance 0.5 gives darkness 0.5, so the first band below scores 0.85,
        // dirt 0.5 and anything else 0.55.
        double darkness = 1.0 - luminance(state.getMapColor(level, pos));
        double heating;
        // The bands span 0.7 to 1.0, 0.4 to 0.6 and 0.35 to 0.75. This list is checked before the
        // dirt tag, so a block matching both takes the first band.
        if (state.is(BlockTags.SAND) || state.is(BlockTags.TERRACOTTA) || state.is(BlockTags.BADLANDS_TERRACOTTA)
                || state.is(BlockTags.BASE_STONE_OVERWORLD) || state.is(Blocks.FARMLAND) || state.is(Blocks.DIRT_PATH)
                || state.is(Blocks.SANDSTONE) || state.is(Blocks.RED_SANDSTONE) || state.is(Blocks.GRAVEL)
                || state.is(Blocks.COARSE_DIRT)) {
            heating = 0.7 + 0.3 * darkness;
        } else if (state.is(BlockTags.DIRT)) {
            heating = 0.4 + 0.2 * darkness;
        } else {
            heating = 0.35 + 0.4 * darkness; // grass, foliage, the unknown
        }
        // Shade applies when the top motion-blocking block is at least two above the ground block;
        // ground 64 with leaves at 66 turns 0.85 into about 0.30.
        if (canopy > ground + 1) {
            heating *= 0.35; // under canopy
        }
        return heating;
    }

    /** Rec. 601 luma of a map colour, 0..255 → 0..1. */
    private static double luminance(MapColor color) {
        // col holds packed RGB, which the ARGB32 helpers split into 0..255 channels, so white
        // gives 1 and black 0.
        int c = color.col;
        return (0.299 * FastColor.ARGB32.red(c) + 0.587 * FastColor.ARGB32.green(c) + 0.114 * FastColor.ARGB32.blue(c)) / 255.0;
    }

    /**
     * Rebuilds the source list. Each of the 256 columns is read from its top WORLD_SURFACE block
     * down at most four blocks. Lit campfires become point sources at once, while fire, lava and
     * magma are pooled into 16 patches of 4x4 columns that become sources afterwards.
     */
    private void scanSources(int cx, int cz, ChunkInfo info) {
        info.sourceCount = 0;
        float[] patchPower = new float[16];
        float[] patchReach = new float[16];
        float[] patchY = new float[16];
        int[] patchCount = new int[16];
        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                int x = (cx << 4) + lx;
                int z = (cz << 4) + lz;
                int top = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1;
                for (int y = top; y >= top - 3; y--) {
                    pos.set(x, y, z);
                    BlockState state = level.getBlockState(pos);
                    if (state.isAir()) {
                        continue;
                    }
                    // Each lit campfire is its own source at the block centre, with power 0.9 for
                    // soul campfires and 1.2 otherwise, reach 22 and radius 1.6. Lit or not,
                    // scanning continues below it.
                    if (state.is(BlockTags.CAMPFIRES)) {
                        if (state.hasProperty(CampfireBlock.LIT) && state.getValue(CampfireBlock.LIT)) {
                            float power = state.is(Blocks.SOUL_CAMPFIRE) ? 0.9f : 1.2f;
                            addSource(info, x + 0.5f, y + 0.5f, z + 0.5f, power, 22f, 1.6f);
                        }
                        continue;
                    }
                    // 4x4 block patches within this chunk
                    int patch = (lx >> 2) * 4 + (lz >> 2);
                    // Fire does not end the column, so a fire above lava or magma inside the
                    // window adds to its patch twice.
                    if (state.is(BlockTags.FIRE)) {
                        addPatch(patch, y, 0.9f, 16f, patchPower, patchReach, patchY, patchCount);
                    } else if (state.getFluidState().is(FluidTags.LAVA)) {
                        // Lava and magma end the column after adding to the patch; any other
                        // non-air block ends it only if it occludes, so non-occluding blocks are
                        // looked through.
                        addPatch(patch, y, 0.3f, 40f, patchPower, patchReach, patchY, patchCount);
                        break;
                    } else if (state.is(Blocks.MAGMA_BLOCK)) {
                        addPatch(patch, y, 0.3f, 14f, patchPower, patchReach, patchY, patchCount);
                        break;
                    } else if (state.canOcclude()) {
                        break; // solid ground — stop scanning this column
                    }
                }
            }
        }
        // Each patch with hits becomes one source at block offset 2 inside it, at the mean Y of
        // its hits plus 0.5, with summed power capped at 3, the largest reach and radius 2.6.
        // Patch 11 of chunk 0,0 sits at x 10, z 14, and twelve lava hits summing to 3.6 are capped
        // to 3.0.
        for (int patch = 0; patch < 16; patch++) {
            if (patchCount[patch] == 0) {
                continue;
            }
            float x = (cx << 4) + (patch / 4) * 4 + 2f;
            float z = (cz << 4) + (patch % 4) * 4 + 2f;
            float power = Math.min(patchPower[patch], 3.0f);
            addSource(info, x, patchY[patch] / patchCount[patch] + 0.5f, z, power, patchReach[patch], 2.6f);
        }
    }

    /**
     * Records one hit: power and Y are summed for the caller to cap or average, while reach keeps
     * the largest value seen.
     */
    private static void addPatch(
        int patch, int y, float power, float reach, float[] patchPower, float[] patchReach, float[] patchY, int[] patchCount
    ) {
        patchPower[patch] += power;
        patchReach[patch] = Math.max(patchReach[patch], reach);
        patchY[patch] += y;
        patchCount[patch]++;
    }

    /**
     * Drops the source once MAX_SOURCES slots are full. Campfires are added during the scan and
     * patches after it, so a chunk crowded with campfires loses patch sources first.
     */
    private static void addSource(ChunkInfo info, float x, float y, float z, float power, float reach, float radius) {
        if (info.sourceCount >= MAX_SOURCES) {
            return;
        }
        int o = info.sourceCount * STRIDE;
        info.sources[o] = x;
        info.sources[o + 1] = y;
        info.sources[o + 2] = z;
        info.sources[o + 3] = power;
        info.sources[o + 4] = reach;
        info.sources[o + 5] = radius;
        info.sourceCount++;
    }
}
