package com.yourname.updraft;

import com.yourname.updraft.client.UpdraftClient;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * The game the tests play in, booted once per test run the way the host boots it: the loader
 * constructs both entry points and posts the registration events, then an integrated server with
 * one level and a player, and a client joined to it.
 */
public final class TestGame {

    public static final ModLoader LOADER = ModLoader.load(Dist.CLIENT, Updraft.class, UpdraftClient.class);
    public static final MinecraftServer SERVER = MinecraftServer.start(LOADER);
    /** The player the client plays; other server players can be added for server-only cases. */
    public static final ServerPlayer PLAYER = SERVER.addPlayer("Pilot");
    public static final Minecraft CLIENT = Minecraft.start(LOADER, SERVER, PLAYER);

    private TestGame() {
    }

    /** Runs whole game ticks: client, then server. */
    public static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            CLIENT.runTick();
        }
    }
}
