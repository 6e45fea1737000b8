// Stand-in for NeoForge's DatapackBuiltinEntriesProvider: only the members Updraft calls.
package net.neoforged.neoforge.common.data;

import java.util.*;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.*;
import net.minecraft.data.*;
import net.minecraft.resources.RegistryDataLoader;
import net.neoforged.neoforge.registries.DataPackRegistriesHooks;

public class DatapackBuiltinEntriesProvider implements DataProvider {
    private final PackOutput output;
    private final RegistrySetBuilder builder;
    private final Set<String> modIds;
    private final CompletableFuture<HolderLookup.Provider> full;

    public DatapackBuiltinEntriesProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries,
                                          RegistrySetBuilder builder, Set<String> modIds) {
        this.output = output;
        this.builder = builder;
        this.modIds = modIds;
        // When the given lookup is not a RegistryAccess, the builder's entries are built against
        // RegistryAccess.EMPTY, so the base registries stay out of view; NeoForge instead patches
        // the builder's entries onto the given lookup.
        this.full = registries.thenApply(base ->
                builder.build(base instanceof RegistryAccess access ? access : RegistryAccess.EMPTY));
    }

    public CompletableFuture<HolderLookup.Provider> getRegistryProvider() { return full; }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        return full.thenAccept(provider -> DataPackRegistriesHooks.getDataPackRegistries().stream()
                .filter(data -> builder.getEntryKeys().contains(data.key())).forEach(data -> write(cache, provider, data)));
    }

    private <T> void write(CachedOutput cache, HolderLookup.Provider provider, RegistryDataLoader.RegistryData<T> data) {
        PackOutput.PathProvider paths = output.createRegistryElementsPathProvider(data.key());
        provider.lookupOrThrow(data.key()).listElements()
                .filter(holder -> modIds.contains(holder.key().location().getNamespace()))
                .forEach(holder -> DataProvider.saveStable(cache, provider, data.elementCodec(), holder.value(),
                        paths.json(holder.key().location())));
    }

    @Override
    public String getName() { return "Registries"; }
}
