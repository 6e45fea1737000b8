package com.yourname.updraft.flight;

import net.minecraft.world.entity.player.Player;

/**
 * Marks players whose flight the server simulates itself, with no client
 * driving it.
 */
public interface SimulatedPilot {

    /** True when this player's own client drives its flight. */
    static boolean isClientAuthoritative(Player player) {
        // Only a type check. Any player not implementing this interface counts as
        // client-authoritative.
        return !(player instanceof SimulatedPilot);
    }
}
