// Stand-in for Minecraft's MinecraftServer: the host's integrated server (one level, local players).
package net.minecraft.server;

import java.nio.charset.StandardCharsets;
import java.util.*;
import com.mojang.authlib.GameProfile;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.*;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.*;
import net.neoforged.neoforge.network.LocalConnection;
import net.neoforged.neoforge.registries.DataPackRegistriesHooks;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private RegistryAccess.Frozen registryAccess = RegistryAccess.EMPTY;
    private ServerLevel overworld;
    private int tickCount;
    private String singleplayerName;
    private boolean singleplayer;

    protected MinecraftServer() {}

    public static MinecraftServer start(ModLoader loader) {
        MinecraftServer server = new MinecraftServer();
        server.singleplayer = loader.dist() == Dist.CLIENT;
        server.registryAccess = RegistryDataLoader.load(DataPackRegistriesHooks.getDataPackRegistries(), RegistryAccess.EMPTY);
        LocalConnection.setRegistryAccess(server.registryAccess);
        server.advancements.load();
        // The overworld's seed is a fixed constant here; vanilla takes it from the world's
        // generation settings.
        server.overworld = new ServerLevel(server, Level.OVERWORLD, 20260101L);
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(server.overworld));
        return server;
    }

    public ServerPlayer addPlayer(String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        // The first player added becomes the owner whatever the dist. Vanilla's dedicated server
        // has no owner.
        if (singleplayerName == null) singleplayerName = name;
        ServerPlayer player = new ServerPlayer(this, overworld, profile);
        playerList.placeNewPlayer(player);
        return player;
    }

    public void tickServer() {
        tickCount++;
        LocalConnection.deliverToServer();
        // The time-left supplier always answers true, and only the overworld is ticked.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(() -> true, this));
        for (ServerLevel level : getAllLevels()) {
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(() -> true, level));
            level.tick();
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(() -> true, level));
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, this));
    }

    public int getTickCount() { return tickCount; }
    public PlayerList getPlayerList() { return playerList; }
    public ServerLevel overworld() { return overworld; }
    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }

    public RegistryAccess.Frozen registryAccess() { return registryAccess; }
    public ServerAdvancementManager getAdvancements() { return advancements; }
    // An integrated server: a client in the same game plays its owner.
    public boolean isSingleplayer() { return singleplayer; }
    public boolean isSingleplayerOwner(GameProfile profile) { return profile.getName().equals(singleplayerName); }
    /**
     * No operator list is read: the owner gets level 4 and everyone else gets 0.
     */
    public int getProfilePermissions(GameProfile profile) { return isSingleplayerOwner(profile) ? 4 : 0; }
}
