/*
 * Holds Landed, an event that carries the pilot, that pilot's flight session, the landing grader's
 * result and the flight mode. The outer class only nests it and has a private constructor.
 */
package com.yourname.updraft.flight;

import com.yourname.updraft.physics.LandingGrader;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

/** Events around landings. */
public final class LandingEvents {
    private LandingEvents() {}

    /** A pilot has landed. */
    public static final class Landed extends Event {
        private final ServerPlayer player;
        /**
         * Stores the session object it was given rather than a copy.
         */
        private final FlightSession session;
        private final LandingGrader.Result result;
        private final FlightMode mode;

        public Landed(ServerPlayer player, FlightSession session, LandingGrader.Result result, FlightMode mode) {
            this.player = player;
            this.session = session;
            this.result = result;
            this.mode = mode;
        }

        public ServerPlayer player() { return player; }

        public FlightSession session() { return session; }

        public LandingGrader.Result result() { return result; }

        public FlightMode mode() { return mode; }
    }
}
