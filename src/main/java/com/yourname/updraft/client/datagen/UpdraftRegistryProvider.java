/*
 * Builds the datapack registry entries that the data generator writes for the "updraft" mod id.
 * Wing and balloon definitions are copied from their default maps, and two damage types are
 * registered here. Configured features, placed features and biome modifiers come from bootstrap
 * methods in the worldgen class. One static RegistrySetBuilder pairs each registry with the method
 * that fills it, and the constructor passes it to the NeoForge provider, which runs each bootstrap
 * and serialises the result.
 */
package com.yourname.updraft.client.datagen;

import com.yourname.updraft.gear.BalloonDefinition;
import com.yourname.updraft.gear.Balloons;
import com.yourname.updraft.gear.WingDefinition;
import com.yourname.updraft.gear.Wings;
import com.yourname.updraft.registry.UpdraftDamageTypes;
import com.yourname.updraft.worldgen.UpdraftWorldgen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.common.data.DatapackBuiltinEntriesProvider;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Datapack-registry bootstrap for wings, balloons, damage types and worldgen.
 * Wings and balloons are registered from {@link Wings#DEFAULTS} and
 * {@link Balloons#DEFAULTS}.
 */
public class UpdraftRegistryProvider extends DatapackBuiltinEntriesProvider {
    /**
     * Each add call pairs a registry key with the method that fills that registry. The field is
     * static, so every instance of this provider uses the same entry list.
     */
    private static final RegistrySetBuilder ENTRIES = new RegistrySetBuilder()
            .add(Wings.REGISTRY, UpdraftRegistryProvider::bootstrapWings)
            .add(Balloons.REGISTRY, UpdraftRegistryProvider::bootstrapBalloons)
            .add(Registries.CONFIGURED_FEATURE, UpdraftWorldgen::bootstrapFeatures)
            .add(Registries.PLACED_FEATURE, UpdraftWorldgen::bootstrapPlacedFeatures)
            .add(Registries.DAMAGE_TYPE, UpdraftRegistryProvider::bootstrapDamageTypes)
            .add(NeoForgeRegistries.Keys.BIOME_MODIFIERS, UpdraftWorldgen::bootstrapBiomeModifiers);

    public UpdraftRegistryProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        // The mod-id set limits output to entries in the "updraft" namespace, so vanilla entries
        // that the builder can see are not written again.
        super(output, registries, ENTRIES, java.util.Set.of("updraft"));
    }

    public static void bootstrapWings(BootstrapContext<WingDefinition> context) {
        // Each map key becomes the entry's id in the wing registry, and its value becomes the
        // stored definition, so adding a default wing only needs a new map entry.
        for (var entry : Wings.DEFAULTS.entrySet()) {
            context.register(ResourceKey.create(Wings.REGISTRY, entry.getKey()), entry.getValue());
        }
    }

    public static void bootstrapBalloons(BootstrapContext<BalloonDefinition> context) {
        // Works the same way as the wing loop, but builds keys against the balloon registry.
        for (var entry : Balloons.DEFAULTS.entrySet()) {
            context.register(ResourceKey.create(Balloons.REGISTRY, entry.getKey()), entry.getValue());
        }
    }

    public static void bootstrapDamageTypes(BootstrapContext<net.minecraft.world.damagesource.DamageType> context) {
        // The keys registered here are the same two keys that the damage-type tag provider adds to
        // its tags, so those tags point at entries this provider generates.
        context.register(UpdraftDamageTypes.HARD_LANDING, UpdraftDamageTypes.HARD_LANDING_TYPE);
        context.register(UpdraftDamageTypes.FREEFALL_IMPACT, UpdraftDamageTypes.FREEFALL_IMPACT_TYPE);
    }

    @Override
    public String getName() {
        // The data generator uses this name to identify the provider in its output and logs.
        return "Updraft wings, balloons, damage types and worldgen";
    }
}
