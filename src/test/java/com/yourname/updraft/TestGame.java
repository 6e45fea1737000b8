package com.yourname.updraft;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.updraft.client.UpdraftClient;

import java.util.function.BooleanSupplier;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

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

    /** Runs game ticks until {@code done} holds, at most {@code ticks}, and fails with {@code what} if it never does. */
    public static void until(BooleanSupplier done, int ticks, String what) {
        for (int i = 0; i < ticks && !done.getAsBoolean(); i++) {
            ticks(1);
        }
        assertTrue(done.getAsBoolean(), what);
    }

    /** One of the client's key mappings by its name, e.g. "key.updraft.deploy". */
    public static KeyMapping key(String name) {
        for (KeyMapping k : CLIENT.options.keyMappings) {
            if (k.getName().equals(name)) {
                return k;
            }
        }
        throw new AssertionError(name);
    }

    /** Puts the pilot, on both sides, still at (x, y, 0.5) facing +z. */
    public static void placePilot(double x, double y) {
        for (Player p : new Player[] {PLAYER, CLIENT.player}) {
            p.teleportTo(x, y, 0.5);
            p.setYRot(0);
            p.setXRot(0);
            p.setDeltaMovement(Vec3.ZERO);
            p.resetFallDistance();
        }
    }

    /** Hands {@code payload} to the server's handler as {@code player}'s own client would send it. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void sendAs(ServerPlayer player, T payload) {
        ((NetworkRegistry.Registration<T>) NetworkRegistry.registration(payload.type())).handler().handle(payload,
                new IPayloadContext() {
                    public PacketFlow flow() { return PacketFlow.SERVERBOUND; }
                    public Player player() { return player; }
                });
    }

    /** Whether {@code player} holds the advancement {@code updraft:updraft/<name>}. */
    public static boolean earned(ServerPlayer player, String name) {
        return player.getAdvancements().isDone(SERVER.getAdvancements().getAllAdvancements().stream()
                .filter(h -> h.id().equals(Updraft.id("updraft/" + name))).findFirst().orElseThrow());
    }

    /** Runs whole game ticks: client, then server. */
    public static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            CLIENT.runTick();
        }
    }
}
