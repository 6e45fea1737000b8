/*
 * Registers the mod's blocks through static field initializers. Each register() call builds the
 * block from its properties, registers it, registers a BlockItem under the same id, and adds that
 * item to a tab via UpdraftItems. The wind sock's block entity type and the rigging table's menu
 * type are registered alongside the blocks. Static fields initialise top to bottom, and
 * WIND_SOCK_ENTITY reads WIND_SOCK, so it must stay below that field. The empty init() forces the
 * whole sequence to run once.
 */
package com.yourname.updraft.block;

import com.yourname.updraft.Updraft;
import com.yourname.updraft.gear.UpdraftItems;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * The mod's blocks, their block items, the wind sock's block entity type and the rigging
 * table's menu type.
 */
public final class UpdraftBlocks {

    public static final Block RIGGING_TABLE = register("rigging_table", RiggingTableBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD)
                    .instrument(NoteBlockInstrument.BASS)
                    .strength(2.5f)
                    .sound(SoundType.WOOD)
                    .ignitedByLava());

    /** The wind sock, backed by a {@link WindSockBlockEntity}. */
    public static final Block WIND_SOCK = register("wind_sock", WindSockBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(1.5f)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .pushReaction(PushReaction.DESTROY));

    /**
     * The block entity type is valid only for WIND_SOCK. Passing null to build() supplies no
     * data-fixer type.
     */
    public static final BlockEntityType<WindSockBlockEntity> WIND_SOCK_ENTITY = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE, Updraft.id("wind_sock"),
            BlockEntityType.Builder.of(WindSockBlockEntity::new, WIND_SOCK).build(null));

    /**
     * The drop-zone target: {@link LandingTargets} scores landings within a few blocks of it.
     */
    public static final Block LANDING_TARGET = register("landing_target", LandingTargetBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.SNOW)
                    .strength(0.4f)
                    .sound(SoundType.WOOL)
                    .ignitedByLava()
                    .pushReaction(PushReaction.DESTROY));

    /**
     * RiggingTableMenu::new resolves to the two-argument constructor, which uses
     * ContainerLevelAccess.NULL. FeatureFlagSet.of() means no feature flag gates the menu.
     */
    public static final MenuType<RiggingTableMenu> RIGGING_TABLE_MENU = Registry.register(
            BuiltInRegistries.MENU, Updraft.id("rigging_table"),
            new MenuType<>(RiggingTableMenu::new, FeatureFlagSet.of()));

    private UpdraftBlocks() {}

    public static void init() {}

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory,
                                  BlockBehaviour.Properties properties) {
        // The block and its item share one id. For example, register("landing_target", ...)
        // creates both block and item as updraft:landing_target.
        ResourceLocation id = Updraft.id(name);
        Block block = Registry.register(BuiltInRegistries.BLOCK, ResourceKey.create(Registries.BLOCK, id),
                factory.apply(properties));
        // Every block made here gets a default-property BlockItem. Only the block is returned, and
        // the item is not kept in a field.
        Item item = Registry.register(BuiltInRegistries.ITEM, ResourceKey.create(Registries.ITEM, id),
                new BlockItem(block, new Item.Properties()));
        // Items are added to the tab in the order the fields initialise.
        UpdraftItems.addToTab(item);
        return block;
    }
}
