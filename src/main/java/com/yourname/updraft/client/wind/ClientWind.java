/*
 * Caches the wind payloads the server sends, one per dimension, and copies the one for the
 * player's current level into that level's wind context. A packet's arrival forces a reapply. Each
 * client tick reapplies only when the level differs from the last one applied. Logging out clears
 * the cache and that marker, so the next session starts empty.
 */
package com.yourname.updraft.client.wind;

import com.yourname.updraft.network.UpdraftNetworking;
import com.yourname.updraft.network.WindParamsPayload;
import com.yourname.updraft.wind.WindContext;
import com.yourname.updraft.wind.WindParams;
import com.yourname.updraft.wind.Winds;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Applies dimension wind params (and the server's flight permission) received from the server.
 */
public final class ClientWind {
    /**
     * Keyed by dimension id; a later payload for the same dimension replaces the earlier one.
     */
    private static final Map<ResourceLocation, WindParamsPayload> RECEIVED = new HashMap<>();
    private static ClientLevel appliedLevel;

    private ClientWind() {}

    public static void register() {
        UpdraftNetworking.receiveOnClient(WindParamsPayload.TYPE, payload -> {
            RECEIVED.put(payload.dimension(), payload);
            // Forced, since the level may already be applied while its params just changed.
            apply(Minecraft.getInstance(), true);
        });
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Pre.class, e -> apply(Minecraft.getInstance(), false));
        NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.LoggingOut.class, e -> {
            RECEIVED.clear();
            appliedLevel = null;
        });
    }

    private static void apply(Minecraft client, boolean force) {
        ClientLevel level = client.level;
        if (level == null || (!force && level == appliedLevel)) {
            return;
        }
        WindParamsPayload payload = RECEIVED.get(level.dimension().location());
        // appliedLevel stays unset here, so each tick retries until a payload for this dimension
        // arrives.
        if (payload == null) {
            // Nothing received for this dimension yet: flight is off here.
            Winds.get(level).setFlightAllowed(false);
            return;
        }
        WindContext w = Winds.get(level);
        w.setParams(payload.params());
        w.setFlightAllowed(payload.flightAllowed());
        appliedLevel = level;
    }

    /** Client wind for the level the player is currently in. */
    public static WindContext current() {
        ClientLevel level = Minecraft.getInstance().level;
        return level == null ? null : Winds.get(level);
    }

    /** Whether any wind is present. */
    public static boolean hasParams() {
        WindContext w = current();
        // Identity check: only the shared CALM instance counts as no wind.
        return w != null && w.params() != WindParams.CALM;
    }
}
