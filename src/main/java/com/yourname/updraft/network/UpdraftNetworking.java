/*
 * Registers every mod payload with NeoForge on the mod event bus and routes all incoming payloads
 * through one receive method. Handlers live in two concurrent maps keyed by payload type, one for
 * server-bound and one for client-bound traffic, filled by side code through receiveOnServer and
 * receiveOnClient. A payload whose type has no handler is dropped without error.
 */
package com.yourname.updraft.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Payload registration and dispatch. Side handlers register via {@link #receiveOnServer} and {@link #receiveOnClient}. */
public final class UpdraftNetworking {
    /**
     * Version string handed to the registrar for this mod's whole set of payloads.
     */
    private static final String VERSION = "1";

    /**
     * A second registration for the same type replaces the earlier handler, since put overwrites.
     */
    private static final Map<CustomPacketPayload.Type<?>, BiConsumer<ServerPlayer, CustomPacketPayload>> SERVER = new ConcurrentHashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, Consumer<CustomPacketPayload>> CLIENT = new ConcurrentHashMap<>();

    private UpdraftNetworking() {}

    public static void register(IEventBus modBus) {
        // Config travels both ways, so it is registered bidirectionally and may have a handler in
        // each map.
        modBus.addListener(RegisterPayloadHandlersEvent.class, e -> {
            PayloadRegistrar r = e.registrar(VERSION);
            r.playToClient(WindParamsPayload.TYPE, WindParamsPayload.CODEC, UpdraftNetworking::receive);
            r.playToClient(FlightResetPayload.TYPE, FlightResetPayload.CODEC, UpdraftNetworking::receive);
            r.playToClient(LandingResultPayload.TYPE, LandingResultPayload.CODEC, UpdraftNetworking::receive);
            r.playToClient(CanopyCollisionPayload.TYPE, CanopyCollisionPayload.CODEC, UpdraftNetworking::receive);
            r.playToServer(FlightStatePayload.TYPE, FlightStatePayload.CODEC, UpdraftNetworking::receive);
            r.playToServer(FlightEventPayload.TYPE, FlightEventPayload.CODEC, UpdraftNetworking::receive);
            r.playBidirectional(ConfigPayload.TYPE, ConfigPayload.CODEC, UpdraftNetworking::receive);
        });
    }

    public static <T extends CustomPacketPayload> void receiveOnServer(CustomPacketPayload.Type<T> type,
            BiConsumer<ServerPlayer, T> handler) {
        // The unchecked cast holds because receive looks handlers up by payload.type(), which only
        // matches payloads of type T.
        SERVER.put(type, (BiConsumer<ServerPlayer, CustomPacketPayload>) handler);
    }

    public static <T extends CustomPacketPayload> void receiveOnClient(CustomPacketPayload.Type<T> type,
            Consumer<T> handler) {
        // Same replacement rule as the server map: one client handler per payload type.
        CLIENT.put(type, (Consumer<CustomPacketPayload>) handler);
    }

    private static void receive(CustomPacketPayload payload, IPayloadContext ctx) {
        // The flow direction selects the map: server-bound payloads go to SERVER handlers along
        // with the sending player, everything else to CLIENT handlers.
        if (ctx.flow().isServerbound()) {
            BiConsumer<ServerPlayer, CustomPacketPayload> h = SERVER.get(payload.type());
            // The handler runs only when the context player is a ServerPlayer; otherwise the
            // payload is ignored.
            if (h != null && ctx.player() instanceof ServerPlayer sp) h.accept(sp, payload);
        } else {
            Consumer<CustomPacketPayload> h = CLIENT.get(payload.type());
            if (h != null) h.accept(payload);
        }
    }
}
