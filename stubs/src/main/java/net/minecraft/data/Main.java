// Stand-in for Minecraft's data generator entry point: the host's data run.
package net.minecraft.data;

import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.*;
import net.minecraft.resources.RegistryDataLoader;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.registries.DataPackRegistriesHooks;

public class Main {
    public static void run(IEventBus modBus, Path output) {
        // The base game's data-pack registries start empty: vanilla's own entries are not rebuilt.
        List<MappedRegistry<?>> empty = new ArrayList<>();
        for (RegistryDataLoader.RegistryData<?> data : DataPackRegistriesHooks.getDataPackRegistries()) {
            empty.add(new MappedRegistry<>(data.key()));
        }
        HolderLookup.Provider base = new RegistryAccess.ImmutableRegistryAccess(empty);
        DataGenerator generator = new DataGenerator(output);
        modBus.post(new GatherDataEvent(generator, new ExistingFileHelper(), CompletableFuture.completedFuture(base)));
        generator.run();
    }
}
