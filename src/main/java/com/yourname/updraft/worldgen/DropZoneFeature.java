package com.yourname.updraft.worldgen;

import com.yourname.updraft.block.RiggingTableBlock;
import com.yourname.updraft.block.UpdraftBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A landing deck: a spruce deck on cobblestone legs with stripped spruce log
 * corner posts, ringed by a spruce fence rail, with a wind sock on one front
 * corner, two lanterns on the rear corners, and a rigging table beside a loot
 * chest.
 *
 * <p>The deck stands no lower than {@value #MIN_HEIGHT_ABOVE_SEA} blocks above
 * sea level.
 *
 * <p>The deck orients itself to the ground. Whichever horizontal direction drops
 * away most steeply becomes the exit.
 */
public class DropZoneFeature extends Feature<NoneFeatureConfiguration> {

    /** Half-width of the deck; the deck is {@code 2*HALF + 1} square. */
    public static final int HALF = 3;

    /** The least height of the deck above sea level. */
    public static final int MIN_HEIGHT_ABOVE_SEA = 60;

    /**
     * The largest allowed difference between the highest and lowest ground in
     * the footprint; rougher ground is passed over.
     */
    private static final int MAX_UNEVENNESS = 4;

    /** How far out from the origin the ground is sampled when picking the exit. */
    private static final int DROP_DISTANCE = 14;

    /** The least drop, at {@link #DROP_DISTANCE}, for a direction to become the exit. */
    private static final int MIN_DROP = 16;

    public DropZoneFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        // The configuration carries nothing, so only the level, generator, random source and
        // origin are passed on.
        return place(context.level(), context.chunkGenerator(), context.random(), context.origin());
    }

    /**
     * Place one deck. {@code origin} is the column the feature was scattered
     * onto; the ground around it decides the deck's height and facing, so the
     * scatter point's own Y is not used.
     *
     * <p>Returns whether a deck was raised. It declines when the ground is too
     * low, the footprint is too uneven, or no horizontal direction falls away
     * enough.
     */
    public boolean place(WorldGenLevel level, ChunkGenerator chunkGenerator, RandomSource random, BlockPos origin) {
        // This scans all 49 columns of the 7 by 7 footprint. The heightmap gives the first free Y
        // above the ground, so highest is the Y of the plank layer.
        int lowest = Integer.MAX_VALUE;
        int highest = Integer.MIN_VALUE;
        for (int dx = -HALF; dx <= HALF; dx++) {
            for (int dz = -HALF; dz <= HALF; dz++) {
                int h = surface(level, origin.getX() + dx, origin.getZ() + dz);
                lowest = Math.min(lowest, h);
                highest = Math.max(highest, h);
            }
        }

        // With a sea level of 63, the tallest column must reach 123, and the footprint's columns
        // may differ by at most four.
        if (highest < chunkGenerator.getSeaLevel() + MIN_HEIGHT_ABOVE_SEA
                || highest - lowest > MAX_UNEVENNESS) {
            return false;
        }

        // The exit is the direction whose ground at DROP_DISTANCE lies furthest
        // below the deck, by at least MIN_DROP. A tie keeps the first direction
        // found.
        Direction exit = null;
        // Starting at 15 lets the strict comparison accept a drop of 16 or more.
        int deepest = MIN_DROP - 1;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            // The drop is measured from the deck's height, 14 blocks from the centre, which is 11
            // past the deck's edge.
            int drop = highest - surface(level,
                    origin.getX() + direction.getStepX() * DROP_DISTANCE,
                    origin.getZ() + direction.getStepZ() * DROP_DISTANCE);
            if (drop > deepest) {
                deepest = drop;
                exit = direction;
            }
        }
        if (exit == null) {
            return false;
        }

        build(level, random, new BlockPos(origin.getX(), highest, origin.getZ()), exit);
        return true;
    }

    /**
     * Leaves are ignored, so a canopy neither lifts the deck nor hides a drop, but logs still
     * count.
     */
    private static int surface(WorldGenLevel level, int x, int z) {
        return level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
    }

    /**
     * Raise the deck with {@code deck} as its top surface, open toward
     * {@code exit}.
     */
    public static void build(WorldGenLevel level, RandomSource random, BlockPos deck, Direction exit) {
        BlockState planks = Blocks.SPRUCE_PLANKS.defaultBlockState();
        BlockState post = Blocks.STRIPPED_SPRUCE_LOG.defaultBlockState();
        BlockState foundation = Blocks.COBBLESTONE.defaultBlockState();

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        // Legs, deck and headroom for every column first; the rail and
        // fittings come after.
        for (int dx = -HALF; dx <= HALF; dx++) {
            for (int dz = -HALF; dz <= HALF; dz++) {
                boolean corner = Math.abs(dx) == HALF && Math.abs(dz) == HALF;

                // Each leg fills downward, at most eleven blocks, until it
                // meets a solid block.
                for (int y = deck.getY() - 1; y > deck.getY() - 12; y--) {
                    pos.set(deck.getX() + dx, y, deck.getZ() + dz);
                    BlockState below = level.getBlockState(pos);
                    if (below.canBeReplaced() || !below.isSolidRender(level, pos.below())) {
                        level.setBlock(pos, corner ? post : foundation, Block.UPDATE_CLIENTS);
                    } else {
                        break;
                    }
                }

                level.setBlock(pos.set(deck.getX() + dx, deck.getY(), deck.getZ() + dz),
                        planks, Block.UPDATE_CLIENTS);

                // Clear five blocks above the deck.
                for (int y = 1; y <= MIN_DROP / 3; y++) {
                    pos.set(deck.getX() + dx, deck.getY() + y, deck.getZ() + dz);
                    if (!level.getBlockState(pos).isAir()) {
                        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }

        // A fence rail rings the deck's edge, open in the middle of the exit
        // side; the wind sock takes the front corner to the right of the exit.
        Direction right = exit.getClockWise();
        // For exit NORTH, right is EAST and the sock sits at dx 3, dz -3. That is a rail corner,
        // which the rail loop leaves to the sock.
        BlockPos sock = deck.relative(exit, HALF).relative(right, HALF).above();
        BlockState fence = Blocks.SPRUCE_FENCE.defaultBlockState();

        for (int dx = -HALF; dx <= HALF; dx++) {
            for (int dz = -HALF; dz <= HALF; dz++) {
                BlockPos at = deck.offset(dx, 1, dz);
                if (!isFence(dx, dz, exit) || at.equals(sock)) {
                    continue;
                }
                // Connections follow the rail's shape, not the neighbouring
                // blocks in the level.
                BlockState piece = fence;
                for (Direction d : Direction.Plane.HORIZONTAL) {
                    int nx = dx + d.getStepX();
                    int nz = dz + d.getStepZ();
                    // Pieces beside the gap or beside the sock get no arm toward it.
                    boolean joined = isFence(nx, nz, exit)
                            && !deck.offset(nx, 1, nz).equals(sock);
                    piece = piece.setValue(PipeBlock.PROPERTY_BY_DIRECTION.get(d), joined);
                }
                level.setBlock(at, piece, Block.UPDATE_CLIENTS);
            }
        }

        level.setBlock(sock, UpdraftBlocks.WIND_SOCK.defaultBlockState(), Block.UPDATE_CLIENTS);

        // Two standing lanterns on top of the rear corner fence posts.
        Direction back = exit.getOpposite();
        for (Direction side : new Direction[] {right, right.getOpposite()}) {
            // Two above the deck is on top of the rail. The rear corners are always rail, because
            // the gap and the sock are both on the exit side.
            BlockPos corner = deck.relative(back, HALF).relative(side, HALF).above(2);
            level.setBlock(corner, Blocks.LANTERN.defaultBlockState()
                    .setValue(LanternBlock.HANGING, false), Block.UPDATE_CLIENTS);
        }

        // The rigging table and the loot chest sit near the back, both facing
        // the exit.
        BlockPos table = deck.relative(back, HALF - 1).relative(right.getOpposite(), 1).above();
        // The table sits one row in from the rear rail and one block left of centre: dx -1, dz 2
        // for exit NORTH.
        level.setBlock(table, UpdraftBlocks.RIGGING_TABLE.defaultBlockState()
                .setValue(RiggingTableBlock.FACING, exit), Block.UPDATE_CLIENTS);

        // The chest mirrors the table to the right: dx 1, dz 2 for exit NORTH.
        BlockPos chest = deck.relative(back, HALF - 1).relative(right, 1).above();
        level.setBlock(chest, Blocks.CHEST.defaultBlockState()
                .setValue(ChestBlock.FACING, exit), Block.UPDATE_CLIENTS);
        // This must follow the chest's placement so that its block entity exists. Only the loot
        // table key and a seed are stored here, and the loot itself is generated later.
        RandomizableContainer.setBlockEntityLootTable(level, random, chest,
                UpdraftWorldgen.DROP_ZONE_CHEST);
    }

    /** Whether the offset lies on the rail: the deck's edge, minus a three-wide gap in the middle of the exit side. */
    private static boolean isFence(int dx, int dz, Direction exit) {
        if (Math.abs(dx) > HALF || Math.abs(dz) > HALF
                || (Math.abs(dx) != HALF && Math.abs(dz) != HALF)) {
            return false;
        }
        // On the exit side, along offsets -1 to 1 form the gap; the corners sit at 3 and stay
        // rail.
        return !onSide(dx, dz, exit) || Math.abs(along(dx, dz, exit)) > 1;
    }

    private static boolean onSide(int dx, int dz, Direction side) {
        // The dot product with the step equals HALF only on the edge facing that direction; for
        // SOUTH that is dz == 3.
        return dx * side.getStepX() + dz * side.getStepZ() == HALF;
    }

    /** Signed offset along the edge that faces {@code side}. */
    private static int along(int dx, int dz, Direction side) {
        return side.getAxis() == Direction.Axis.X ? dz : dx;
    }
}
