package com.yourname.updraft.config;

import com.yourname.updraft.Updraft;
import com.yourname.updraft.network.ConfigPayload;
import com.yourname.updraft.network.UpdraftNetworking;
import com.yourname.updraft.wind.ServerWind;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server side of the in-game settings editor: sends the current config to players when they log in,
 * and accepts edits from players allowed to change it, which are applied and saved on the server and
 * broadcast so every connected client stays in sync.
 */
public final class ServerConfigSync {
    private ServerConfigSync() {}

    public static void register() {
        // Each joining player gets the current config, so the editor starts from the server's
        // values.
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedInEvent.class, e -> {
            if (e.getEntity() instanceof ServerPlayer player) send(player);
        });
        UpdraftNetworking.receiveOnServer(ConfigPayload.TYPE, (player, payload) ->
                update(player, payload.json()));
    }

    /** True for players allowed to edit the shared server configuration. */
    public static boolean mayEdit(ServerPlayer player) {
        // Operators always qualify; a single-player host also qualifies even without operator permissions.
        return player.hasPermissions(2) || player.server.isSingleplayerOwner(player.getGameProfile());
    }

    private static void update(ServerPlayer player, String json) {
        if (!mayEdit(player)) {
            Updraft.LOGGER.warn("{} tried to change the Updraft server settings without permission",
                    player.getGameProfile().getName());
            return;
        }
        // The JSON comes from the client and is parsed and clamped before anything is stored.
        CommonConfig parsed = CommonConfig.fromJson(json);
        if (parsed == null) return; // invalid payload: keep current settings
        // This must come before broadcast, because send() reads CommonConfig.get(). The editing
        // player also receives the new config back.
        CommonConfig.set(parsed);
        CommonConfig.save();
        MinecraftServer server = player.level().getServer();
        // This runs after set, so the new instance is already in place.
        ServerWind.applyConfig(server); // apply the new settings to server wind
        broadcast(server);
        Updraft.LOGGER.info("{} changed the Updraft server settings", player.getGameProfile().getName());
    }

    public static void broadcast(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) send(player);
    }

    private static void send(ServerPlayer player) {
        // Only clients that registered the config channel receive it. Others are skipped instead
        // of being sent a payload they have no handler for.
        if (player.connection != null && player.connection.hasChannel(ConfigPayload.TYPE)) {
            PacketDistributor.sendToPlayer(player, new ConfigPayload(CommonConfig.get().toJson()));
        }
    }
}
