package com.yourname.updraft.client.sound;

import com.yourname.updraft.entity.HotAirBalloon;
import com.yourname.updraft.registry.UpdraftSounds;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;

/**
 * The sustained roar of each nearby balloon's burner, one looping {@link BurnerSound} per
 * balloon, ramping in while the synced burner flag is on and out when it goes off. The server
 * plays the one-shot start and stop sounds; this class only holds the roar between them.
 *
 * <p>SIDE: CLIENT.
 */
public final class BalloonSounds
{
	private static final RandomSource RANDOM = RandomSource.create();

	/** Loops start only for balloons inside this radius (96 blocks), as flight loops do. */
	private static final double SPAWN_RANGE_SQ = 96.0 * 96.0;

	/** Live roars keyed by entity id. Stopped ones are pruned every tick. */
	private static final Map<Integer, BurnerSound> LOOPS = new HashMap<>();

	private BalloonSounds() {}

	/** Runs once per client tick. */
	public static void tick(Minecraft client)
	{
		LocalPlayer me = client.player;
		ClientLevel level = client.level;

		if (me == null || level == null)
		{
			// A rejoin brings new entity ids, so stale entries would never match again.
			LOOPS.clear();
			return;
		}

		LOOPS.values().removeIf(BurnerSound::isStopped);

		for (Entity entity : level.entitiesForRendering())
		{
			if (!(entity instanceof HotAirBalloon balloon) || !balloon.burnerOn()
					|| balloon.distanceToSqr(me) > SPAWN_RANGE_SQ || LOOPS.containsKey(balloon.getId()))
			{
				continue;
			}
			BurnerSound roar = new BurnerSound(balloon);
			LOOPS.put(balloon.getId(), roar);
			client.getSoundManager().play(roar);
		}
	}

	/** One balloon's burner roar, following the burner and ramping toward the flag's target. */
	static final class BurnerSound extends AbstractTickableSoundInstance
	{
		private final HotAirBalloon balloon;

		/** Consecutive faint ticks with the burner off. */
		private int silentTicks;

		BurnerSound(HotAirBalloon balloon)
		{
			super(UpdraftSounds.BURNER, SoundSource.NEUTRAL, RANDOM);

			this.balloon     = balloon;
			this.looping     = true;
			this.delay       = 0;
			this.volume      = 0.0001F;                       // start just above silence and ramp in
			this.attenuation = Attenuation.LINEAR;

			this.follow();
		}

		private void follow()
		{
			this.x = this.balloon.getX();
			this.y = this.balloon.getY() + HotAirBalloon.BURNER_Y;
			this.z = this.balloon.getZ();
		}

		@Override
		public void tick()
		{
			if (this.balloon.isRemoved())
			{
				this.stop();
				return;
			}

			this.follow();

			// The roar swells fast when the valve opens and dies away a little slower.
			float target = this.balloon.burnerOn() ? 1.0F : 0.0F;
			this.volume = Mth.lerp(target > this.volume ? 0.3F : 0.15F, this.volume, target);

			// About a second of silence with the burner off ends the loop; the next burn starts a
			// fresh one.
			if (this.volume < 0.003F)
			{
				this.volume = 0.0001F;
				if (++this.silentTicks > 20) this.stop();
			}
			else
			{
				this.silentTicks = 0;
			}
		}

		@Override
		public boolean canStartSilent()
		{
			return true;
		}
	}
}
