// Stand-in for NeoForge's AdvancementProvider: only the members Updraft calls.
package net.neoforged.neoforge.common.data;

import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import net.minecraft.advancements.*;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.*;

public class AdvancementProvider implements DataProvider {
    private final PackOutput.PathProvider pathProvider;
    private final CompletableFuture<HolderLookup.Provider> registries;
    private final ExistingFileHelper existingFileHelper;
    private final List<AdvancementGenerator> generators;

    public AdvancementProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries,
                               ExistingFileHelper existingFileHelper, List<AdvancementGenerator> generators) {
        this.pathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, "advancement");
        this.registries = registries;
        this.existingFileHelper = existingFileHelper;
        this.generators = List.copyOf(generators);
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        // A second advancement with the same id is simply written again here, whereas the game's
        // advancement provider throws an IllegalStateException on a duplicate id.
        return registries.thenAccept(provider -> generators.forEach(generator -> generator.generate(provider,
                holder -> DataProvider.saveStable(output, provider, Advancement.CODEC, holder.value(),
                        pathProvider.json(holder.id())), existingFileHelper)));
    }

    @Override
    public String getName() { return "Advancements"; }

    public interface AdvancementGenerator {
        void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> saver,
                      ExistingFileHelper existingFileHelper);
    }
}
