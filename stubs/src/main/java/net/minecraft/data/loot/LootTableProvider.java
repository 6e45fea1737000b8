// Stand-in for Minecraft's LootTableProvider: only the members Updraft calls.
package net.minecraft.data.loot;

import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootTableProvider implements DataProvider {
    private final PackOutput.PathProvider pathProvider;
    private final Set<ResourceKey<LootTable>> requiredTables;
    private final List<SubProviderEntry> subProviders;
    private final CompletableFuture<HolderLookup.Provider> registries;

    public LootTableProvider(PackOutput output, Set<ResourceKey<LootTable>> requiredTables,
                             List<SubProviderEntry> subProviders, CompletableFuture<HolderLookup.Provider> registries) {
        this.pathProvider = output.createRegistryElementsPathProvider(Registries.LOOT_TABLE);
        this.requiredTables = requiredTables;
        this.subProviders = subProviders;
        this.registries = registries;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        return registries.thenAccept(provider -> {
            Set<ResourceKey<LootTable>> missing = new HashSet<>(requiredTables);
            for (SubProviderEntry entry : subProviders) {
                // Unlike vanilla, a key emitted twice is not rejected, and tables are written
                // without validation.
                entry.provider().apply(provider).generate((key, builder) -> {
                    missing.remove(key);
                    LootTable table = builder.setRandomSequence(key.location()).setParamSet(entry.paramSet()).build();
                    DataProvider.saveStable(output, table.toJson(), pathProvider.json(key.location()));
                });
            }
            if (!missing.isEmpty()) throw new IllegalStateException("Missing built-in loot tables: " + missing);
        });
    }

    @Override
    public String getName() { return "Loot Tables"; }

    public record SubProviderEntry(Function<HolderLookup.Provider, LootTableSubProvider> provider,
                                   LootContextParamSet paramSet) {}
}
