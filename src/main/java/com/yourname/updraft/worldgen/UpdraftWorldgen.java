/*
 * Wires the drop zone into world generation as a chain of keys: init registers the one feature
 * object, the configured feature wraps it, the placed feature looks up the configured one by key,
 * and the biome modifier looks up the placed one by key. Each lookup uses getOrThrow, so each key
 * must already be registered in its registry when the next bootstrap runs. The three bootstrap
 * methods take a BootstrapContext for their own registry and only register entries.
 */
package com.yourname.updraft.worldgen;

import com.yourname.updraft.Updraft;

import java.util.List;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.HeightmapPlacement;
import net.minecraft.world.level.levelgen.placement.InSquarePlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.RarityFilter;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.BiomeModifiers;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * World generation for the drop zone: the feature, its configured and placed
 * forms, a biome modifier that adds it to biomes tagged
 * {@link #HAS_DROP_ZONE}, and the loot table of its chest.
 *
 * <p>The drop zone is a biome feature, not a structure.
 */
public final class UpdraftWorldgen {

    /**
     * The same instance is registered by init and wrapped by the configured feature.
     */
    public static final DropZoneFeature DROP_ZONE_FEATURE = new DropZoneFeature();

    /**
     * The id drop_zone is reused by the placed feature and the biome modifier; each key names a
     * different registry, so the ids do not clash.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> DROP_ZONE = ResourceKey.create(
            Registries.CONFIGURED_FEATURE, Updraft.id("drop_zone"));

    public static final ResourceKey<PlacedFeature> DROP_ZONE_PLACED = ResourceKey.create(
            Registries.PLACED_FEATURE, Updraft.id("drop_zone"));

    /** The biomes the drop zone is added to. */
    public static final TagKey<Biome> HAS_DROP_ZONE = TagKey.create(
            Registries.BIOME, Updraft.id("has_drop_zone"));

    public static final ResourceKey<BiomeModifier> DROP_ZONE_MODIFIER = ResourceKey.create(
            NeoForgeRegistries.Keys.BIOME_MODIFIERS, Updraft.id("drop_zone"));

    /**
     * DropZoneFeature.build sets this key on the chest it places; the key only names the table.
     */
    public static final ResourceKey<LootTable> DROP_ZONE_CHEST = ResourceKey.create(
            Registries.LOOT_TABLE, Updraft.id("chests/drop_zone"));

    /** On average one placement attempt in this many chunks. */
    public static final int RARITY = 24;

    /**
     * Holds only static members, so it is never instantiated.
     */
    private UpdraftWorldgen() {
    }

    public static void init() {
        Registry.register(BuiltInRegistries.FEATURE, Updraft.id("drop_zone"), DROP_ZONE_FEATURE);
    }

    public static void bootstrapFeatures(BootstrapContext<ConfiguredFeature<?, ?>> context) {
        // The feature takes no settings, hence the shared NoneFeatureConfiguration instance.
        context.register(DROP_ZONE,
                new ConfiguredFeature<>(DROP_ZONE_FEATURE, NoneFeatureConfiguration.INSTANCE));
    }

    public static void bootstrapPlacedFeatures(BootstrapContext<PlacedFeature> context) {
        HolderGetter<ConfiguredFeature<?, ?>> features =
                context.lookup(Registries.CONFIGURED_FEATURE);

        // The modifiers run in order: about one chunk in RARITY (24) passes, a random column
        // inside it is chosen, Y is set to the surface height, and positions outside a biome that
        // lists this feature are dropped; DropZoneFeature.place ignores that Y and measures the
        // ground itself.
        context.register(DROP_ZONE_PLACED, new PlacedFeature(
                features.getOrThrow(DROP_ZONE),
                List.of(
                        RarityFilter.onAverageOnceEvery(RARITY),
                        InSquarePlacement.spread(),
                        HeightmapPlacement.onHeightmap(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES),
                        BiomeFilter.biome()
                )));
    }

    public static void bootstrapBiomeModifiers(BootstrapContext<BiomeModifier> context) {
        // HolderSet.direct wraps the single placed feature; it is added during the surface
        // structures step of every biome in the tag.
        context.register(DROP_ZONE_MODIFIER, new BiomeModifiers.AddFeaturesBiomeModifier(
                context.lookup(Registries.BIOME).getOrThrow(HAS_DROP_ZONE),
                HolderSet.direct(context.lookup(Registries.PLACED_FEATURE).getOrThrow(DROP_ZONE_PLACED)),
                GenerationStep.Decoration.SURFACE_STRUCTURES));
    }
}
