/*
 * Places the registered drop_zone feature into the shared overworld twice. On the flat ground it
 * must refuse. Over a stone mesa the test builds, it must raise a deck, and the test then checks
 * the blocks and block entities at fixed offsets from that deck. The chunk generator is an
 * anonymous subclass that overrides only getSeaLevel, returning 63.
 */
package com.yourname.updraft.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.updraft.TestGame;
import com.yourname.updraft.Updraft;
import com.yourname.updraft.block.RiggingTableBlock;
import com.yourname.updraft.block.UpdraftBlocks;
import com.yourname.updraft.block.WindSockBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import org.junit.jupiter.api.Test;

/** J67: the drop-zone feature raises its launch deck on high ground with a drop beside it. */
class DropZoneJobsTest {

    @Test
    @SuppressWarnings("unchecked")
    void deckRisesOnAHighMesaFacingTheDrop() {
        TestGame.ticks(1);
        ServerLevel level = TestGame.SERVER.overworld();
        ChunkGenerator generator = new ChunkGenerator() {
            @Override
            public int getSeaLevel() {
                return 63;
            }
        };
        // The feature is fetched from the registry by id and cast, and the unchecked cast is
        // suppressed on the method.
        Feature<NoneFeatureConfiguration> feature = (Feature<NoneFeatureConfiguration>)
                BuiltInRegistries.FEATURE.get(Updraft.id("drop_zone"));
        assertFalse(feature.place(NoneFeatureConfiguration.INSTANCE, level, generator, level.getRandom(),
                new BlockPos(-150, 65, -110)), "the flat world lies too low");

        // A 9x9 mesa topped at y 123, so the deck stands at 124, 60 above sea level, over the plain.
        for (int x = -154; x <= -146; x++) {
            for (int z = -154; z <= -146; z++) {
                // Fills x and z from -154 to -146 with stone from y 65 to 123, centred on (-150,
                // -150). Flag 2 sends each change to clients without neighbour updates.
                for (int y = 65; y <= 123; y++) level.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), 2);
            }
        }
        // The origin is passed with y 0, yet the deck is found at 124, one above the mesa top, so
        // the feature finds the height itself.
        assertTrue(feature.place(NoneFeatureConfiguration.INSTANCE, level, generator, level.getRandom(),
                new BlockPos(-150, 0, -150)));
        BlockPos deck = new BlockPos(-150, 124, -150);
        assertTrue(level.getBlockState(deck).is(Blocks.SPRUCE_PLANKS));
        assertTrue(level.getBlockState(deck.above()).isAir(), "headroom is cleared");
        // Every side drops alike, so the first horizontal direction, north, is the exit.
        assertTrue(level.getBlockState(deck.offset(0, 1, -3)).isAir(), "the rail is open toward the exit");
        assertTrue(level.getBlockState(deck.offset(0, 1, 3)).is(Blocks.SPRUCE_FENCE));
        // All offsets are from the deck block: wind sock at (3, 1, -3), rigging table facing north
        // at (-1, 1, 2), loot chest at (1, 1, 2) and lantern at (3, 2, 3).
        assertInstanceOf(WindSockBlockEntity.class, level.getBlockEntity(deck.offset(3, 1, -3)));
        assertEquals(Direction.NORTH, level.getBlockState(deck.offset(-1, 1, 2)).getValue(RiggingTableBlock.FACING));
        assertTrue(level.getBlockState(deck.offset(-1, 1, 2)).is(UpdraftBlocks.RIGGING_TABLE));
        // assertInstanceOf returns the cast block entity, so its loot table can be read in the
        // same expression.
        assertEquals(UpdraftWorldgen.DROP_ZONE_CHEST, assertInstanceOf(RandomizableContainer.class,
                level.getBlockEntity(deck.offset(1, 1, 2))).getLootTable());
        assertTrue(level.getBlockState(deck.offset(3, 2, 3)).is(Blocks.LANTERN));
    }
}
