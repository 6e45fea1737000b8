/*
 * Keeps each server level's wind parameters and flight gate in step with its weather and the
 * common config, and sends them to clients whose connection has the wind payload channel. register
 * hooks level load to build initial parameters through initLevel, adds a once-per-second weather
 * check that broadcasts on change, and adds player events that send the player's current level.
 * applyConfig rewrites strengths and flight permission for every level and broadcasts them. All of
 * this state lives in each level's WindContext.
 */
package com.yourname.updraft.wind;

import com.yourname.updraft.config.CommonConfig;
import com.yourname.updraft.network.WindParamsPayload;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server-side wind management: per-level {@link WindParams} derived from weather and config, and the
 * {@link WindParamsPayload} sent on join, respawn, dimension change, weather change and config reload.
 */
public final class ServerWind {
    /** XORed into the world seed to derive the wind noise seed. */
    private static final long SEED_SALT = 0x5550445241465457L;
    private static final float CLOUD_HEIGHT = 192.0F;

    private ServerWind() {
    }

    /**
     * Every call adds another copy of each listener, so calling it twice would double every
     * handler.
     */
    public static void register() {
        NeoForge.EVENT_BUS.addListener(LevelEvent.Load.class, event -> {
            // Client-side levels are ignored; only server levels get parameters here.
            if (event.getLevel() instanceof ServerLevel level) {
                initLevel(level);
            }
        });
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, event -> tick(event.getServer()));
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedInEvent.class, event -> {
            if (event.getEntity() instanceof ServerPlayer player) {
                sendTo(player);
            }
        });
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerRespawnEvent.class, event -> {
            if (event.getEntity() instanceof ServerPlayer player) {
                sendTo(player);
            }
        });
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerChangedDimensionEvent.class, event -> {
            if (event.getEntity() instanceof ServerPlayer player) {
                sendTo(player);
            }
        });
    }

    /**
     * Builds fresh parameters, passing the current weather code twice and a start tick 600 ticks
     * before now, then replaces the context's params and flight gate.
     */
    public static void initLevel(ServerLevel level) {
        CommonConfig config = CommonConfig.get();
        // The level seed is XORed with SEED_SALT and then passed through Noise.mix to form the
        // wind seed.
        long seed = Noise.mix(level.getSeed() ^ SEED_SALT);
        int weather = currentWeather(level);
        WindParams params = new WindParams(
            seed, Winds.climateOf(level), weather, weather, level.getGameTime() - 30 * 20, // start settled
            (float) config.effectiveWind(), (float) config.thermalStrength, (float) config.turbulence, CLOUD_HEIGHT
        );
        WindContext ctx = Winds.get(level);
        ctx.setParams(params);
        ctx.setFlightAllowed(config.isDimensionAllowed(level.dimension().location().toString()));
    }

    private static int currentWeather(ServerLevel level) {
        // Thunder is tested first, so it takes priority over rain; rain alone gives 1 and clear
        // skies 0.
        if (level.isThundering()) {
            return 2;
        }
        return level.isRaining() ? 1 : 0;
    }

    private static void tick(MinecraftServer server) {
        // Runs on every twentieth server tick: tick 40 checks the weather, and ticks 41 to 59
        // return at once.
        if (server.getTickCount() % 20 != 0) {
            return;
        }
        for (ServerLevel level : server.getAllLevels()) {
            WindContext ctx = Winds.get(level);
            WindParams params = ctx.params();
            int weather = currentWeather(level);
            // Compares with the target weather, so each change is applied once, stamped with the
            // level's game time, and broadcast; unchanged weather sends nothing.
            if (weather != params.weatherTo()) {
                ctx.setParams(params.withWeather(weather, level.getGameTime()));
                broadcast(level);
            }
        }
    }

    /** Reload wind knobs from {@link CommonConfig} and push to all clients with the channel. */
    public static void applyConfig(MinecraftServer server) {
        CommonConfig config = CommonConfig.get();
        for (ServerLevel level : server.getAllLevels()) {
            WindContext ctx = Winds.get(level);
            ctx.setParams(ctx.params().withStrengths(
                (float) config.effectiveWind(), (float) config.thermalStrength, (float) config.turbulence
            ));
            ctx.setFlightAllowed(config.isDimensionAllowed(level.dimension().location().toString()));
            broadcast(level);
        }
    }

    /**
     * Sends only to players in this level whose connection has the payload channel.
     */
    private static void broadcast(ServerLevel level) {
        WindParamsPayload payload = payloadFor(level);
        for (ServerPlayer player : level.players()) {
            if (player.connection.hasChannel(WindParamsPayload.TYPE)) {
                PacketDistributor.sendToPlayer(player, payload);
            }
        }
    }

    public static void sendTo(ServerPlayer player) {
        // A player with no connection yet gets nothing.
        if (player.connection == null) {
            return;
        }
        if (player.connection.hasChannel(WindParamsPayload.TYPE)) {
            // Uses the player's level at call time, so after a dimension change the new level's
            // parameters are sent.
            PacketDistributor.sendToPlayer(player, payloadFor(player.serverLevel()));
        }
    }

    /**
     * Tags the parameters with the level's dimension id and the flight gate.
     */
    private static WindParamsPayload payloadFor(ServerLevel level) {
        WindContext ctx = Winds.get(level);
        return new WindParamsPayload(level.dimension().location(), ctx.flightAllowed(), ctx.params());
    }
}
