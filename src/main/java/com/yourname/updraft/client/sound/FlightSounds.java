package com.yourname.updraft.client.sound;

import com.yourname.updraft.client.config.ClientConfig;
import com.yourname.updraft.client.hud.FlightHud;
import com.yourname.updraft.flight.FlightHolder;
import com.yourname.updraft.flight.FlightMode;
import com.yourname.updraft.flight.FlightSession;
import com.yourname.updraft.flight.FlightSync;
import com.yourname.updraft.flight.ServerFlight;
import com.yourname.updraft.gear.GearLookup;
import com.yourname.updraft.gear.ParamotorItem;
import com.yourname.updraft.physics.DeployPhase;
import com.yourname.updraft.registry.UpdraftSounds;

import java.util.HashMap;
import java.util.Map;
import java.util.function.ToDoubleFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;

/**
 * Drives the looping flight audio (wind rush, roar, canopy flutter) on the client, one
 * {@link FollowSound} pool per flyer, spawned from a client tick, with volumes ramping
 * smoothly toward a target so transitions never pop.
 *
 * <p>SIDE: CLIENT. Our own volumes are functions of the local {@link FlightSession}; the
 * wind layers scale by {@link ClientConfig#windVolume}, the variometer by
 * {@link ClientConfig#varioVolume}.
 *
 * <p>Our own flight plays in our own ears (non-3D). Other flyers' layers follow them in space
 * with linear attenuation. Warnings are always relative to the listener.
 */
public final class FlightSounds
{
	private static final RandomSource RANDOM = RandomSource.create();

	/** Remote layers spawn only inside this radius (96 blocks). */
	private static final double SPAWN_RANGE_SQ = 96.0 * 96.0;

	private record Loops(FollowSound wind, FollowSound roar, FollowSound flutter)
	{
		/** True once every layer has wound down and stopped itself. */
		boolean stopped()
		{
			// A pool counts as stopped only when all three layers are, so one layer still audible
			// keeps the whole pool from being respawned.
			return this.wind.isStopped() && this.roar.isStopped() && this.flutter.isStopped();
		}
	}

	/** Other flyers' loops, keyed by entity id. Stopped pools are pruned every tick. */
	private static final Map<Integer, Loops> REMOTE = new HashMap<>();
	/** Another flyer's paraglider motor, keyed the same way. */
	private static final Map<Integer, FollowSound> REMOTE_ENGINES = new HashMap<>();

	/** Our own loops, played in our own ears. Re-spawned once they have all stopped. */
	private static Loops local;
	/** Our own paraglider motor loop. */
	private static FollowSound engine;
	/** Our own sink tone, the descent layer of the variometer. */
	private static FollowSound varioSink;
	private static int varioCooldown;           // ticks until the next climb beep
	private static DeployPhase lastPhase = DeployPhase.NONE;
	private static int warningCooldown;

	private FlightSounds() {}

	/** Runs once per client tick. */
	public static void tick(Minecraft client)
	{
		LocalPlayer me = client.player;
		ClientLevel level = client.level;

		if (me == null || level == null)
		{
			// Out of the world: drop every pool so we re-spawn fresh next session. A rejoin
			// spawns new player entity ids, so stale map entries would never match again.
			local = null; engine = null; varioSink = null;
			REMOTE.clear();
			REMOTE_ENGINES.clear();
			lastPhase = DeployPhase.NONE;
			return;
		}

		FlightSession session = FlightHolder.of(me);

		tickLocal(client, me, session);
		tickRemote(client, level, me);
	}

	// ---- our own flight -------------------------------------------------------------------

	private static void tickLocal(Minecraft client, LocalPlayer me, FlightSession session)
	{
		ClientConfig config = ClientConfig.get();

		// The three rush loops play in our own ears; their volume and pitch track our airspeed.
		// Once every layer has wound down, fresh loops spawn the moment we're flying again.
		if (session.mode.active() && (local == null || local.stopped()))
		{
			// A new pool is built only once every old layer has stopped, so two local pools never
			// overlap.
			local = new Loops(
					new FollowSound(UpdraftSounds.WIND, me, true,
							p -> windVolume(session)  * config.windVolume,
							p -> 0.8 + Mth.clamp(session.state.airspeed / 60.0, 0.0, 1.0) * 0.5),
					new FollowSound(UpdraftSounds.WIND_ROAR, me, true,
							p -> roarVolume(session) * config.windVolume,
							p -> 0.85 + Mth.clamp((session.state.airspeed - 30.0) / 40.0, 0.0, 1.0) * 0.3),
					new FollowSound(UpdraftSounds.CANOPY_FLUTTER, me, true,
							p -> flutterVolume(session),
							p -> 0.9 + Mth.clamp(session.state.airspeed / 50.0, 0.0, 1.0) * 0.3));
			play(client, local);
		}

		// One-shot: the deploy "pop" the instant the canopy begins filling.
		DeployPhase phase = session.mode == FlightMode.CANOPY ? session.state.phase : DeployPhase.NONE;

		// Edge-triggered: the pop fires only on the tick the phase enters INFLATING. Any mode but
		// CANOPY maps to NONE, so each new deployment pops again.
		if (phase == DeployPhase.INFLATING && lastPhase != DeployPhase.INFLATING)
		{
			// Pitch varies randomly between 0.95 and 1.05 so repeated deploys don't sound
			// identical.
			client.getSoundManager().play(listenerSound(UpdraftSounds.CANOPY_OPEN,
					1.0F, 0.95F + RANDOM.nextFloat() * 0.1F));
		}

		// Must run after the check above, or the transition would never be seen.
		lastPhase = phase;

		// The altimeter warning beeps on its own tight cadence, separate from the variometer
		// climb beep below, whenever the HUD reports the pull warning.
		if (warningCooldown > 0) warningCooldown--;
		// Gated on the altimeter alone; a variometer does not sound the pull-altitude alarm.
		if (config.pullWarningBeeps && FlightHud.hasAltimeter()
				&& FlightHud.isPullWarning(session) && warningCooldown == 0)
		{
			client.getSoundManager().play(listenerSound(UpdraftSounds.ALTIMETER_WARNING, 1.0F, 1.0F));
			warningCooldown = 9;                            // ~9-tick (~0.45 s) urgent cadence
		}

		// The paraglider's little motor: a held tone that follows the throttle and falls silent
		// without fuel or once the wing is no longer flown. Only the motorized wing sounds it.
		if (session.mode == FlightMode.PARAGLIDER && hasMotor(me))
		{
			if (engine == null || engine.isStopped())
			{
				engine = new FollowSound(UpdraftSounds.ENGINE, me, true,
						p -> session.mode == FlightMode.PARAGLIDER
								&& ParamotorItem.fuel(GearLookup.paraglider(p)) > 0
								? session.input.throttle > 0.0 ? 1.0 : 0.35 : 0.0,
						p -> session.input.throttle > 0.0 ? 1.3 : 0.8);
				client.getSoundManager().play(engine);
			}
		}

		vario(client, session, config);
	}

	/**
	 * The client variometer: a climb beep whose pitch and rate follow the ground-relative climb
	 * rate, and a looping sink tone while descending faster than 2 m/s. Only sounds while a
	 * variometer is carried and we're flying (not in freefall, snagged or ground handling).
	 */
	private static void vario(Minecraft client, FlightSession session, ClientConfig config)
	{
		if (varioCooldown > 0) varioCooldown--;

		boolean varioActive = FlightHud.hasVariometer() && session.mode.active()
				&& session.mode != FlightMode.FREEFALL && session.mode != FlightMode.SNAGGED
				&& !session.groundHandling;
		double v = session.groundVerticalSpeed;     // ground-relative vertical speed

		// The climb beep: higher pitch and shorter interval the faster we climb.
		if (varioActive && v > 0.25 && varioCooldown == 0)
		{
			// v=3 gives pitch 1.44; climbs above about 6.1 cap at 2.0.
			float pitch = (float) Mth.clamp(0.9 + v * 0.18, 0.9, 2.0);
			client.getSoundManager().play(listenerSound(UpdraftSounds.VARIO_BEEP,
					(float) config.varioVolume, pitch));
			// The cooldown is computed as a double and truncated, e.g. v=1 gives 9 ticks, v=0.3
			// gives 10.4, which becomes 10. Any climb of 4 or more hits the 3-tick floor.
			varioCooldown = (int) Mth.clamp(11 - v * 2.0, 3, 11);
		}

		// The sink tone: louder and lower the deeper the sink; it fades out and stops itself
		// once the sink is gone and we're no longer flying.
		if (varioActive && v < -2.0
				&& (varioSink == null || varioSink.isStopped()))
		{
			// Spawn is gated on varioActive, but afterwards the volume follows only the variometer
			// and the sink. v=-3 gives 0.33, v=-2.5 is raised to the 0.25 floor, and v=-5 or below
			// is full. Pitch drops 0.06 per unit of sink past 2, e.g. 0.82 at v=-5, bottoming at
			// 0.6.
			varioSink = new FollowSound(UpdraftSounds.VARIO_SINK,
					Minecraft.getInstance().player, true, p -> FlightHud.hasVariometer() && session.groundVerticalSpeed < -2.0
							? Mth.clamp((-session.groundVerticalSpeed - 2.0) / 3.0, 0.25, 1.0)
							  * config.varioVolume : 0.0,
					p -> Mth.clamp(1.0 + (session.groundVerticalSpeed + 2.0) * 0.06, 0.6, 1.0));
			client.getSoundManager().play(varioSink);
		}
	}

	/** True when the equipped wing is a paramotor, vs a plain paraglider. */
	private static boolean hasMotor(Player player)
	{
		return GearLookup.paraglider(player).getItem() instanceof ParamotorItem;
	}

	// ---- other flyers ---------------------------------------------------------------------

	private static void tickRemote(Minecraft client, ClientLevel level, LocalPlayer me)
	{
		for (Player player : level.players())
		{
			// Squared distance compares against the squared radius without a square root.
			if (player == me || player.distanceToSqr(me) > SPAWN_RANGE_SQ) continue;

			FlightSync sync = player.getExistingDataOrNull(ServerFlight.SYNC);

			if (sync == null || !sync.mode().active()) continue;

			Loops loops = REMOTE.get(player.getId());

			if (loops == null || loops.stopped())
			{
				loops = new Loops(
						new FollowSound(UpdraftSounds.WIND, player, false,
								p -> remoteWind(p) * 0.6,
								p -> 0.8 + Mth.clamp(speed(p) / 60.0, 0.0, 1.0) * 0.5),
						new FollowSound(UpdraftSounds.WIND_ROAR, player, false,
								p -> Mth.clamp((speed(p) - 35.0) / 25.0, 0.0, 1.0) * 0.6,
								p -> 1.0),
						new FollowSound(UpdraftSounds.CANOPY_FLUTTER, player, false,
								FlightSounds::remoteFlutter,
								p -> 1.0));

				// Replaces any stopped pool stored under the same entity id.
				REMOTE.put(player.getId(), loops);
				play(client, loops);
			}

			// Start a motor loop for a remote paramotor unless one is already running.
			if (sync.mode() == FlightMode.PARAGLIDER && hasMotor(player))
			{
				FollowSound motor = REMOTE_ENGINES.get(player.getId());

				if (motor == null || motor.isStopped())
				{
					motor = new FollowSound(UpdraftSounds.ENGINE, player, false,
							p -> paragliding(p) ? throttle(p) ? 1.0 : 0.35 : 0.0,
							p -> throttle(p) ? 1.3 : 0.8);

					REMOTE_ENGINES.put(player.getId(), motor);
					client.getSoundManager().play(motor);
				}
			}
		}

		// Pruning runs after the respawn pass, so a pool that stopped this tick for a player still
		// flying in range has already been replaced. Players out of range are skipped, not
		// stopped; their layers keep following until they wind down themselves.
		REMOTE.values().removeIf(Loops::stopped);
		REMOTE_ENGINES.values().removeIf(AbstractTickableSoundInstance::isStopped);
	}

	/** Start all three layers of a pool (they ramp themselves in from silence). */
	private static void play(Minecraft client, Loops loops)
	{
		client.getSoundManager().play(loops.wind);
		client.getSoundManager().play(loops.roar);
		client.getSoundManager().play(loops.flutter);
	}

	// ---- target mixes ---------------------------------------------------------------------

	/** The body of the rush, ramping in with airspeed. */
	private static double windVolume(FlightSession session)
	{
		if (!session.mode.active()) return 0.0;

		double speed = session.state.airspeed;
		// Fades in from 4 to 24 blocks of airspeed. At 24 the bed is 0.8; by 60 the dip factor is
		// 0.6, leaving 0.48.
		double ramp = Mth.clamp((speed - 4.0) / 20.0, 0.0, 1.0);

		// The bed dips at the fast end so the roar stands out above it.
		return ramp * (1.0 - 0.4 * Mth.clamp((speed - 35.0) / 25.0, 0.0, 1.0)) * 0.8;
	}

	/** The piercing whoosh, tied to speed plus how closely we're tracking another flyer. */
	private static double roarVolume(FlightSession session)
	{
		if (!session.mode.active()) return 0.0;

		// Proximity only counts once we're moving fast.
		double proximity = FlightHud.closeness()
				* Mth.clamp((session.state.airspeed - 25.0) / 20.0, 0.0, 1.0);
		// Airspeed 50 alone gives 0.9. Full closeness at 45 or above adds 0.6, and the sum is
		// capped at 1.0.
		return Math.min(1.0, Mth.clamp((session.state.airspeed - 25.0) / 25.0, 0.0, 1.0) * 0.9
				+ proximity * 0.6);
	}

	/** The canopy's own fabric buzz: heard only under canopy (or in a glider), swelling with
	 *  rotor turbulence and speed, loud in a stall and at full volume while inflating. */
	private static double flutterVolume(FlightSession session)
	{
		if (!session.mode.underCanopy() && session.mode != FlightMode.GLIDER) return 0.0;

		// Inflation is the signature moment.
		if (session.state.phase == DeployPhase.INFLATING) return 1.0;

		double gust    = Mth.clamp(session.wind.rotor / 3.0, 0.0, 1.0);
		double stall   = session.state.stalled ? 0.9 : 0.0;
		double quiet   = session.mode == FlightMode.GLIDER ? 0.08 : 0.12;   // wing ~ a touch quieter than fabric
		double rushes  = Mth.clamp(session.state.airspeed / 60.0, 0.0, 0.2); // faster = more air over it

		// The stall floor only wins when the buzz is lower. The buzz tops out at 0.12 + 0.6 + 0.2
		// = 0.92 (rotor 3, airspeed 12 or more), just above a stall.
		return Math.max(stall, quiet + gust * 0.6 + rushes);
	}

	/** Whether another flyer's synced throttle flag (bit 2) is set. */
	private static boolean throttle(Player player)
	{
		FlightSync sync = player.getExistingDataOrNull(ServerFlight.SYNC);
		// Tests the throttle flag with a mask of 2 on the synced flags.
		return sync != null && (sync.flags() & 2) != 0;
	}

	/** Whether another flyer is still flying its wing, from its synced mode. */
	private static boolean paragliding(Player player)
	{
		FlightSync sync = player.getExistingDataOrNull(ServerFlight.SYNC);
		return sync != null && sync.mode() == FlightMode.PARAGLIDER;
	}

	/** A player's speed in blocks per second, from the last tick's movement. */
	private static double speed(Player player)
	{
		double dx = player.getX() - player.xo;
		double dy = player.getY() - player.yo;
		double dz = player.getZ() - player.zo;

		// The per-tick displacement is scaled by 20 ticks/s, e.g. 1.5 blocks in one tick reads as
		// 30 blocks per second.
		return Math.sqrt(dx * dx + dy * dy + dz * dz) * 20.0;
	}

	/**
	 * <em>Other</em> flyers' rush, ramping in from a little over walking pace. Their layers are
	 * 3D-attenuated, which does the relative-quiet work.
	 */
	private static double remoteWind(Player player)
	{
		FlightSync sync = player.getExistingDataOrNull(ServerFlight.SYNC);

		if (sync == null || !sync.mode().active()) return 0.0;

		// Silent at 6 blocks/s and full at 31; the caller scales this by 0.6.
		return Mth.clamp((speed(player) - 6.0) / 25.0, 0.0, 1.0);
	}

	/** Another flyer's fabric: a soft bed under canopy, full burst while inflating. */
	private static double remoteFlutter(Player player)
	{
		FlightSync sync = player.getExistingDataOrNull(ServerFlight.SYNC);

		if (sync != null && sync.mode().underCanopy())
		{
			return sync.phase() == DeployPhase.INFLATING ? 1.0 : 0.15;
		}

		return 0.0;
	}

	/** A one-shot, non-3D sound in our own ears (altimeter beep, deploy pop, vario beep). */
	private static SoundInstance listenerSound(
			SoundEvent sound, float volume, float pitch)
	{
		return new SimpleSoundInstance(
				sound.getLocation(), SoundSource.PLAYERS, volume, pitch,
				RANDOM, false, 0, SoundInstance.Attenuation.NONE, 0.0, 0.0, 0.0, true);
	}

	/**
	 * One looping layer coupled to a player. Position (when not at the listener) and volume
	 * follow live, ramping toward the targets each tick. The layer stops itself once it has been
	 * faint for more than 40 ticks while its player is not flying, or when the player is removed.
	 */
	static final class FollowSound extends AbstractTickableSoundInstance
	{
		private final Player player;
		private final ToDoubleFunction<Player> targetVolume;
		private final ToDoubleFunction<Player> targetPitch;

		/** Consecutive faint ticks while the player is not flying; reset when audible. */
		private int silentTicks;

		/**
		 * @param atListener true to play in our own ears (non-3D), false to follow the player in space
		 */
		FollowSound(
				SoundEvent sound, Player player, boolean atListener,
				ToDoubleFunction<Player> targetVolume, ToDoubleFunction<Player> targetPitch)
		{
			super(sound, SoundSource.PLAYERS, RANDOM);

			this.player        = player;
			this.targetVolume  = targetVolume;
			this.targetPitch   = targetPitch;
			this.looping       = true;
			this.delay         = 0;
			this.volume        = 0.0001F;                       // start just above silence and ramp in
			this.pitch         = (float) targetPitch.applyAsDouble(player);
			this.relative      = atListener;
			this.attenuation   = atListener ? Attenuation.NONE : Attenuation.LINEAR;

			this.follow();
		}

		private void follow()
		{
			if (!this.relative)
			{
				this.x = this.player.getX();
				// The source sits one block above the player's feet rather than at ground level.
				this.y = this.player.getY() + 1.0;
				this.z = this.player.getZ();
			}
		}

		@Override
		public void tick()
		{
			// A removed player stops the layer at once, with no fade, so a despawned entity never
			// keeps a sound alive.
			if (this.player.isRemoved())
			{
				this.stop();
				return;
			}

			this.follow();

			// Rise faster than fall, so a gust is felt immediately while transitions fade out.
			float target = (float) Mth.clamp(this.targetVolume.applyAsDouble(this.player), 0.0, 1.0);

			// Volume rises at a rate of 0.25 and falls at 0.12 of the remaining gap per tick. From
			// the 0.0001 floor toward 1.0 it reaches about 0.25 after one tick; from 1.0 toward 0
			// it is still 0.88 after one tick, so fades take roughly twice as long as swells.
			this.volume = Mth.lerp(target > this.volume ? 0.25F : 0.12F, this.volume, target);
			// The pitch target is clamped to 0.5–2.0 and glides 20% of the way each tick, so speed
			// changes bend the pitch smoothly.
			this.pitch  = Mth.lerp(0.2F, this.pitch,
					(float) Mth.clamp(this.targetPitch.applyAsDouble(this.player), 0.5, 2.0));

			// Faint layers sit at the floor; once the player has stopped flying, a sustained
			// silence tears the layer down.
			if (this.volume < 0.003F)
			{
				this.volume = 0.0001F;                       // never write exactly 0 back

				// The count only advances while the player is not flying, and is neither advanced
				// nor cleared on faint ticks while flying. More than 40 means 41 consecutive
				// faint, grounded ticks (about 2 s at 20 ticks/s) before the layer stops.
				if (!isFlying(this.player) && ++this.silentTicks > 40) this.stop();
			}
			else
			{
				this.silentTicks = 0;                        // audible now → healthy
			}
		}

		/** Whether the player is flying right now — our own live session, or a remote
		 *  flyer's synced mode. */
		private static boolean isFlying(Player player)
		{
			if (player instanceof LocalPlayer)
			{
				// Our own player reads the live session, while other players rely on the synced
				// mode, which may be absent.
				return FlightHolder.of(player).mode.active();
			}

			FlightSync sync = player.getExistingDataOrNull(ServerFlight.SYNC);
			return sync != null && sync.mode().active();
		}

		@Override
		public boolean canStartSilent()
		{
			return true;  // layers start near-silent and ramp in
		}
	}
}
