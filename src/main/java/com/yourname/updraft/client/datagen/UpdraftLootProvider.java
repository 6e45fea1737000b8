package com.yourname.updraft.client.datagen;

import com.yourname.updraft.block.UpdraftBlocks;

import java.util.List;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.block.Block;

/** Block drops: each of the mod's blocks drops itself. */
public class UpdraftLootProvider extends BlockLootSubProvider {

    public UpdraftLootProvider(HolderLookup.Provider registries) {
        super(Set.of(), FeatureFlags.REGISTRY.allFlags(), registries);
    }

    @Override
    protected void generate() {
        dropSelf(UpdraftBlocks.RIGGING_TABLE);
        dropSelf(UpdraftBlocks.WIND_SOCK);
        dropSelf(UpdraftBlocks.LANDING_TARGET);
    }

    /** Only the mod's own blocks: by default every registered block would need a table. */
    @Override
    protected Iterable<Block> getKnownBlocks() {
        return List.of(UpdraftBlocks.RIGGING_TABLE, UpdraftBlocks.WIND_SOCK, UpdraftBlocks.LANDING_TARGET);
    }
}
