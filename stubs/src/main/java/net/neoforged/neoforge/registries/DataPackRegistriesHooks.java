// Stand-in for NeoForge's DataPackRegistriesHooks: only the members Updraft calls.
package net.neoforged.neoforge.registries;

import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.common.world.BiomeModifier;

import java.util.ArrayList;
import java.util.List;

public final class DataPackRegistriesHooks {
    private DataPackRegistriesHooks() {}

    /**
     * Holds only four registries and hands out this mutable list, whereas NeoForge starts from
     * vanilla's full list and returns an unmodifiable view.
     */
    private static final List<RegistryDataLoader.RegistryData<?>> REGISTRIES = new ArrayList<>(List.of(
            new RegistryDataLoader.RegistryData<>(Registries.DAMAGE_TYPE, DamageType.DIRECT_CODEC),
            new RegistryDataLoader.RegistryData<>(Registries.CONFIGURED_FEATURE, ConfiguredFeature.DIRECT_CODEC),
            new RegistryDataLoader.RegistryData<>(Registries.PLACED_FEATURE, PlacedFeature.DIRECT_CODEC),
            new RegistryDataLoader.RegistryData<>(NeoForgeRegistries.Keys.BIOME_MODIFIERS, BiomeModifier.DIRECT_CODEC)));

    // In load order: a registry may name entries of those before it.
    public static List<RegistryDataLoader.RegistryData<?>> getDataPackRegistries() { return REGISTRIES; }
}
