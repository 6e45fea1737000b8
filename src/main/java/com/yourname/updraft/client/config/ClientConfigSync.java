package com.yourname.updraft.client.config;

import com.yourname.updraft.config.CommonConfig;
import com.yourname.updraft.network.ConfigPayload;
import com.yourname.updraft.network.UpdraftNetworking;

import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Client half of the config sync: applies the config received from the server. */
public final class ClientConfigSync {
    private ClientConfigSync() {}

    public static void register() {
        // A payload that does not parse is dropped, and the current values stay.
        UpdraftNetworking.receiveOnClient(ConfigPayload.TYPE, payload -> {
            var config = CommonConfig.fromJson(payload.json());
            // Replaces the shared config only for this connection; it is never saved here.
            if (config != null) CommonConfig.set(config); // client copy, not persisted
        });
        // A received copy ends with the connection; return to the locally-configured values.
        NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.LoggingOut.class, e -> CommonConfig.load());
    }
}
