package com.yourname.updraft.flight;

import com.google.common.collect.MapMaker;

import java.util.concurrent.ConcurrentMap;

import net.minecraft.world.entity.player.Player;

/// Keeps one [FlightSession] per player object for as long as that object lives.
///
/// The client's and the server's player objects are different, so each side gets its own session:
/// the client simulates the flight and the server keeps its own bookkeeping. In single player the
/// integrated server thread and the client thread both ask at once, so the map is concurrent; its
/// weak keys compare by identity, never by entity id, which both sides' players share.
public final class FlightHolder {
    private static final ConcurrentMap<Player, FlightSession> SESSIONS = new MapMaker().weakKeys().makeMap();

    private FlightHolder() {
    }

    /// The player's session, created on first use.
    public static FlightSession of(final Player player) {
        return SESSIONS.computeIfAbsent(player, p -> new FlightSession());
    }
}
