/*
 * Holds four tag providers, one each for items, blocks, biomes and damage types, and each writes
 * tags for the "updraft" mod id through TagsProvider's tag builder. Item and block providers look
 * each object up in the built-in registries to get its key. Biome and damage-type providers add
 * keys directly. The damage-type tags use the two keys bootstrapped by the registry provider, and
 * the biome provider fills UpdraftWorldgen.HAS_DROP_ZONE.
 */
package com.yourname.updraft.client.datagen;

import com.yourname.updraft.block.UpdraftBlocks;
import com.yourname.updraft.gear.UpdraftItems;
import com.yourname.updraft.registry.UpdraftDamageTypes;
import com.yourname.updraft.worldgen.UpdraftWorldgen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Item, block, biome and damage type tags.
 *
 * <p>The item tag makes every piece of durable flight gear enchantable for
 * durability.
 */
public final class UpdraftTagProviders {
    /**
     * The private constructor prevents instances; only the nested provider classes are
     * constructed.
     */
    private UpdraftTagProviders() {
    }

    public static class Items extends TagsProvider<Item> {
        public Items(PackOutput output, CompletableFuture<HolderLookup.Provider> registries,
                     ExistingFileHelper files) {
            super(output, Registries.ITEM, registries, "updraft", files);
        }

        @Override
        protected void addTags(HolderLookup.Provider registries) {
            // The builder is fetched once and then reused, so every item returned by durableGear
            // goes into the same durability-enchantable tag.
            var durability = tag(ItemTags.DURABILITY_ENCHANTABLE);
            for (Item item : UpdraftItems.durableGear()) {
                // getResourceKey is empty for an item that is not in the item registry. In that
                // case orElseThrow stops generation instead of writing a tag that lacks the item.
                durability.add(BuiltInRegistries.ITEM.getResourceKey(item).orElseThrow());
            }
        }
    }

    public static class Blocks extends TagsProvider<Block> {
        public Blocks(PackOutput output, CompletableFuture<HolderLookup.Provider> registries,
                      ExistingFileHelper files) {
            super(output, Registries.BLOCK, registries, "updraft", files);
        }

        @Override
        protected void addTags(HolderLookup.Provider registries) {
            // Vanilla reads the mineable tags to decide which tool breaks a block at full speed:
            // an axe for the rigging table and a pickaxe for the wind sock.
            tag(BlockTags.MINEABLE_WITH_AXE).add(key(UpdraftBlocks.RIGGING_TABLE));
            tag(BlockTags.MINEABLE_WITH_PICKAXE).add(key(UpdraftBlocks.WIND_SOCK));
        }

        private static net.minecraft.resources.ResourceKey<Block> key(Block block) {
            // Shared by both block tags. It throws if the block was never registered, which makes
            // generation fail early instead of producing an incomplete tag.
            return BuiltInRegistries.BLOCK.getResourceKey(block).orElseThrow();
        }
    }

    /**
     * Peak biomes that go into {@link UpdraftWorldgen#HAS_DROP_ZONE}.
     */
    public static class Biomes extends TagsProvider<Biome> {
        public Biomes(PackOutput output, CompletableFuture<HolderLookup.Provider> registries,
                      ExistingFileHelper files) {
            super(output, Registries.BIOME, registries, "updraft", files);
        }

        @Override
        protected void addTags(HolderLookup.Provider registries) {
            // Biomes are datapack entries with no built-in registry object to look up, so the
            // three vanilla peak biomes are added by key alone.
            tag(UpdraftWorldgen.HAS_DROP_ZONE)
                    .add(net.minecraft.world.level.biome.Biomes.JAGGED_PEAKS)
                    .add(net.minecraft.world.level.biome.Biomes.FROZEN_PEAKS)
                    .add(net.minecraft.world.level.biome.Biomes.STONY_PEAKS);
        }
    }

    public static class DamageTypes extends TagsProvider<net.minecraft.world.damagesource.DamageType> {
        public DamageTypes(PackOutput output, CompletableFuture<HolderLookup.Provider> registries,
                           ExistingFileHelper files) {
            super(output, Registries.DAMAGE_TYPE, registries, "updraft", files);
        }

        @Override
        protected void addTags(HolderLookup.Provider registries) {
            // Both custom damage types ignore armour and cause no knockback, because each key is
            // added to both vanilla tags.
            tag(DamageTypeTags.BYPASSES_ARMOR)
                    .add(UpdraftDamageTypes.HARD_LANDING)
                    .add(UpdraftDamageTypes.FREEFALL_IMPACT);
            tag(DamageTypeTags.NO_KNOCKBACK)
                    .add(UpdraftDamageTypes.HARD_LANDING)
                    .add(UpdraftDamageTypes.FREEFALL_IMPACT);
        }
    }
}
