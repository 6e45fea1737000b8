// Stand-in for NeoForge's NetworkRegistry: only the members Updraft calls.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class NetworkRegistry {
    private NetworkRegistry() {}

    public record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, Set<PacketFlow> flows) {}

    // A later load of the mod in the same JVM replaces the earlier registration.
    static final Map<CustomPacketPayload.Type<?>, Registration<?>> PAYLOADS = new ConcurrentHashMap<>();

    /**
     * Answers only whether the payload is registered locally, whereas NeoForge's hasChannel asks
     * whether the channel was negotiated on a given connection.
     */
    public static boolean hasChannel(CustomPacketPayload.Type<?> type) { return PAYLOADS.containsKey(type); }

    public static boolean hasChannel(ResourceLocation id) { return hasChannel(new CustomPacketPayload.Type<>(id)); }

    public static Registration<?> registration(CustomPacketPayload.Type<?> type) {
        Registration<?> r = PAYLOADS.get(type);
        if (r == null) throw new IllegalStateException("Unregistered payload " + type.id());
        return r;
    }
}
