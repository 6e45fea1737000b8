// Stand-in for Minecraft's PlayerList: only the members Updraft calls.
package net.minecraft.server.players;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.attachment.AttachmentHolder;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.LocalConnection;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }
    public List<ServerPlayer> getPlayers() { return players; }

    public void placeNewPlayer(ServerPlayer player) {
        player.connection = new ServerGamePacketListenerImpl(server, player);
        players.add(player);
        player.serverLevel().addFreshEntity(player);
        // The owner's client joins right after; its connection is open before the login event sends to it.
        if (server.isSingleplayer() && server.isSingleplayerOwner(player.getGameProfile())) LocalConnection.connect(player, null);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.discard();
        players.remove(player);
    }

    public ServerPlayer respawn(ServerPlayer old, boolean keepAllPlayerData, Entity.RemovalReason reason) {
        players.remove(old);
        old.remove(reason);
        // Always the overworld at its shared spawn, where vanilla uses the player's own respawn
        // point and dimension.
        ServerLevel level = server.overworld();
        // keepAllPlayerData is ignored, and only attachments carry over from the old player.
        // Vanilla restores player data according to that flag.
        ServerPlayer player = new ServerPlayer(server, level, old.getGameProfile());
        player.connection = old.connection;
        if (player.connection != null) player.connection.player = player;
        // The connection moves to the new player; the client makes its own when the respawn packet arrives.
        if (LocalConnection.serverPlayer() == old) {
            LocalConnection.connect(player, LocalConnection.clientPlayer());
            LocalConnection.sendToClient(player, client -> client.handleRespawn(player));
        }
        AttachmentHolder.copyOnDeath(old, player);
        level.addFreshEntity(player);
        players.add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, false));
        return player;
    }
}
