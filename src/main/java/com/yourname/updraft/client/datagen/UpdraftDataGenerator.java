/*
 * Handles the data-gather event by registering each data provider with the generator, all flagged
 * to run. The registry provider is built first because its lookup future, not the event's own, is
 * handed to the tag, loot, recipe and advancement providers, so those providers can resolve the
 * entries it adds.
 */
package com.yourname.updraft.client.datagen;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.neoforged.neoforge.common.data.AdvancementProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/** Wires every provider into the data run. */
public final class UpdraftDataGenerator {

    /**
     * Only the static handler is used, so the private constructor keeps the class from being
     * instantiated.
     */
    private UpdraftDataGenerator() {}

    public static void gather(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        PackOutput output = generator.getPackOutput();
        ExistingFileHelper files = event.getExistingFileHelper();

        UpdraftRegistryProvider entries = new UpdraftRegistryProvider(output,
                event.getLookupProvider());
        CompletableFuture<HolderLookup.Provider> registries = entries.getRegistryProvider();

        // The true flag marks each provider to run in this data run; the language provider is the
        // one that takes no registry lookup.
        generator.addProvider(true, new UpdraftLanguageProvider(output));
        generator.addProvider(true, entries);
        generator.addProvider(true, new UpdraftTagProviders.Items(output, registries, files));
        generator.addProvider(true, new UpdraftTagProviders.Blocks(output, registries, files));
        // The loot provider gets an empty set of required tables, so it checks none by name. It
        // also gets two sub-providers: block drops built under the block parameter set and chest
        // loot under the chest set.
        generator.addProvider(true, new LootTableProvider(output, Set.of(),
                List.of(
                        new LootTableProvider.SubProviderEntry(UpdraftLootProvider::new,
                                LootContextParamSets.BLOCK),
                        new LootTableProvider.SubProviderEntry(UpdraftChestLootProvider::new,
                                LootContextParamSets.CHEST)
                ), registries));
        generator.addProvider(true, new UpdraftTagProviders.Biomes(output, registries, files));
        generator.addProvider(true, new UpdraftRecipeProvider(output, registries));
        // NeoForge's provider wraps the advancement generator and supplies it with the registries
        // and file helper when it calls generate.
        generator.addProvider(true, new AdvancementProvider(output, registries, files,
                List.of(new UpdraftAdvancementProvider())));
        generator.addProvider(true, new UpdraftTagProviders.DamageTypes(output, registries, files));
    }
}
