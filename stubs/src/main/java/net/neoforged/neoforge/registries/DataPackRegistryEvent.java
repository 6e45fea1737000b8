// Stand-in for NeoForge's DataPackRegistryEvent: only the members Updraft calls.
package net.neoforged.neoforge.registries;

import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class DataPackRegistryEvent extends Event implements IModBusEvent {
    public static final class NewRegistry extends DataPackRegistryEvent {
        // The network codec only matters for syncing to remote clients, which the local connection does not need.
        public <T> void dataPackRegistry(ResourceKey<Registry<T>> key, Codec<T> codec, Codec<T> networkCodec) {
            DataPackRegistriesHooks.getDataPackRegistries().add(new RegistryDataLoader.RegistryData<>(key, codec));
        }
    }
}
