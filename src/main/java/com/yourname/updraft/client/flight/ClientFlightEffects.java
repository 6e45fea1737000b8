package com.yourname.updraft.client.flight;

import com.yourname.updraft.flight.FlightEvent;
import com.yourname.updraft.flight.FlightSession;
import com.yourname.updraft.registry.UpdraftSounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;

/**
 * The pilot's own feedback for the events their client reports. The server plays these sounds to
 * everyone nearby but the reporting pilot, so they play here, with the same volumes and pitches.
 * Events whose sounds and messages the server already sends to the pilot play nothing here, so
 * nothing doubles.
 */
public final class ClientFlightEffects {

    private ClientFlightEffects() {
    }

    public static void onEvent(Player player, FlightSession session, FlightEvent event) {
        switch (event.type()) {
            case DEPLOY -> play(player, UpdraftSounds.PILOT_CHUTE, 1.0F, 1.0F);
            case CUTAWAY -> play(player, UpdraftSounds.CUTAWAY, 1.0F, 1.0F);
            case SPREAD -> play(player, UpdraftSounds.WINGSUIT_SPREAD, 0.9F, 1.0F);
            case MALFUNCTION -> play(player, UpdraftSounds.CANOPY_FLUTTER, 1.2F, 0.8F);
            case GLIDER_LAUNCH -> play(player, UpdraftSounds.SAIL_LUFF, 0.8F, 1.1F);
            case PARAGLIDER_LAUNCH -> play(player, UpdraftSounds.SAIL_LUFF, 0.7F, 0.9F);
            default -> {
            }
        }
    }

    /** On the client a player's own sound is played for that player alone. */
    private static void play(Player player, SoundEvent sound, float volume, float pitch) {
        player.playSound(sound, volume, pitch);
    }
}
