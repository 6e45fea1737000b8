// Stand-in for NeoForge's PayloadRegistrar: only the members Updraft calls.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

import java.util.EnumSet;

public class PayloadRegistrar {
    /**
     * The version is ignored here, whereas NeoForge keeps it and checks it against the other
     * side's during connection negotiation.
     */
    public PayloadRegistrar(String version) {}

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        // Registering the same type twice silently replaces the earlier entry here, whereas
        // NeoForge throws on a duplicate payload registration.
        NetworkRegistry.PAYLOADS.put(type, new NetworkRegistry.Registration<>(codec, handler, EnumSet.of(PacketFlow.CLIENTBOUND)));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        NetworkRegistry.PAYLOADS.put(type, new NetworkRegistry.Registration<>(codec, handler, EnumSet.of(PacketFlow.SERVERBOUND)));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        NetworkRegistry.PAYLOADS.put(type, new NetworkRegistry.Registration<>(codec, handler, EnumSet.allOf(PacketFlow.class)));
        return this;
    }
}
