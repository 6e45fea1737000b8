// Stand-in for Minecraft's Blocks: only the vanilla blocks Updraft and its host name, with their vanilla tags.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.shapes.*;

/**
 * Nearly all these blocks are plain Block instances with only a map colour, light level and shape,
 * not Minecraft's specialised classes. Snow here has one fixed two-pixel layer, not a layer count.
 * Each block carries only the tags passed to tagged, while vanilla data gives many of them more.
 */
public class Blocks {
    public static final Block AIR = register("air", shaped(Properties.of().replaceable().noCollission().air(), Shapes.empty()));
    public static final Block STONE = register("stone", solid(MapColor.STONE).tagged(BlockTags.BASE_STONE_OVERWORLD));
    public static final Block GRASS_BLOCK = register("grass_block", solid(MapColor.GRASS).tagged(BlockTags.DIRT));
    public static final Block DIRT = register("dirt", solid(MapColor.DIRT).tagged(BlockTags.DIRT));
    public static final Block COARSE_DIRT = register("coarse_dirt", solid(MapColor.DIRT).tagged(BlockTags.DIRT));
    public static final Block FARMLAND = register("farmland", shaped(Properties.of().mapColor(MapColor.DIRT), Block.box(0, 0, 0, 16, 15, 16)));
    public static final Block DIRT_PATH = register("dirt_path", shaped(Properties.of().mapColor(MapColor.DIRT), Block.box(0, 0, 0, 16, 15, 16)));
    public static final Block SANDSTONE = register("sandstone", solid(MapColor.SAND));
    public static final Block RED_SANDSTONE = register("red_sandstone", solid(MapColor.COLOR_ORANGE));
    public static final Block GRAVEL = register("gravel", solid(MapColor.STONE));
    public static final Block COBBLESTONE = register("cobblestone", solid(MapColor.STONE));
    public static final Block BEDROCK = register("bedrock", solid(MapColor.STONE));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().mapColor(MapColor.WATER).replaceable().noCollission()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of().mapColor(MapColor.FIRE)
            .replaceable().noCollission().lightLevel(s -> 15)));
    public static final Block FIRE = register("fire", shaped(Properties.of().mapColor(MapColor.FIRE).replaceable().noCollission()
            .lightLevel(s -> 15), Block.box(0, 0, 0, 16, 1, 16)).tagged(BlockTags.FIRE));
    public static final Block CAMPFIRE = register("campfire", new CampfireBlock(Properties.of().mapColor(MapColor.PODZOL)
            .lightLevel(s -> s.getValue(CampfireBlock.LIT) ? 15 : 0).noOcclusion()).tagged(BlockTags.CAMPFIRES));
    public static final Block SOUL_CAMPFIRE = register("soul_campfire", new CampfireBlock(Properties.of().mapColor(MapColor.PODZOL)
            .lightLevel(s -> s.getValue(CampfireBlock.LIT) ? 10 : 0).noOcclusion()).tagged(BlockTags.CAMPFIRES));
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(Properties.of().mapColor(MapColor.NETHER).lightLevel(s -> 3)));
    public static final Block SNOW = register("snow", shaped(Properties.of().mapColor(MapColor.SNOW).replaceable(),
            Block.box(0, 0, 0, 16, 2, 16), Shapes.empty()).tagged(BlockTags.SNOW));
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(Properties.of().mapColor(MapColor.PLANT).noOcclusion())
            .tagged(BlockTags.LEAVES));
    public static final Block STRIPPED_SPRUCE_LOG = register("stripped_spruce_log", solid(MapColor.PODZOL));
    public static final Block SPRUCE_PLANKS = register("spruce_planks", solid(MapColor.PODZOL));
    public static final Block SPRUCE_FENCE = register("spruce_fence", new FenceBlock(Properties.of().mapColor(MapColor.PODZOL)));
    public static final Block LANTERN = register("lantern", new LanternBlock(Properties.of().mapColor(MapColor.METAL).lightLevel(s -> 15).noOcclusion()));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().mapColor(MapColor.WOOD)));

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }

    private static Block solid(MapColor color) {
        return new Block(Properties.of().mapColor(color));
    }

    private static Block shaped(Properties properties, VoxelShape shape) {
        return shaped(properties, shape, shape);
    }

    // A plain block whose outline and collision are not the full cube.
    private static Block shaped(Properties properties, VoxelShape shape, VoxelShape collision) {
        return new Block(properties) {
            @Override
            protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
                return shape;
            }

            @Override
            protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
                return hasCollision ? collision : Shapes.empty();
            }
        };
    }
}
