/*
 * register adds two listeners to the NeoForge event bus. The first is a right-click-item handler
 * that turns a wind charge into a flight boost. The second is a post level tick handler that may
 * spawn phantoms aimed at high pilots. windCharge returns PASS to leave the item to normal
 * handling, FAIL during its cooldown, and SUCCESS after a boost. The listener cancels the event
 * for any result but PASS. Both handlers read the pilot's session through FlightHolder, and the
 * boost writes velocity and a speed allowance into it.
 */
package com.yourname.updraft.flight;

import com.yourname.updraft.config.CommonConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Ties wind charges and phantoms into flight.
 *
 * A wind charge boosts a glider, paraglider or wingsuit pilot forward and up.
 * Optionally, phantoms hunt pilots flying high above sea level at night.
 */
public final class VanillaIntegration {
    /** Horizontal push of a wind-charge boost. */
    public static final double BOOST_FORWARD = 7;
    /** Vertical push of a wind-charge boost. */
    public static final double BOOST_UP = 5;

    /**
     * The item cooldown after a boost is 20 ticks. Phantom checks run every 200 game ticks.
     */
    private static final int BOOST_COOLDOWN_TICKS = 20;
    private static final int PHANTOM_CHECK_TICKS = 200;
    /** Blocks above sea level a pilot must be to draw phantoms. */
    private static final int PHANTOM_MIN_HEIGHT = 60;

    private VanillaIntegration() {}

    public static void register() {
        // Cancelling with the result set stops the wind charge's normal use whenever a boost
        // applies or is refused on cooldown.
        NeoForge.EVENT_BUS.addListener(PlayerInteractEvent.RightClickItem.class, event -> {
            var result = windCharge(event.getEntity(), event.getLevel(), event.getItemStack());
            if (result != InteractionResult.PASS) {
                event.setCancellationResult(result);
                event.setCanceled(true);
            }
        });
        NeoForge.EVENT_BUS.addListener(LevelTickEvent.Post.class, event -> {
            // Phantoms are only considered on server levels.
            if (event.getLevel() instanceof ServerLevel level) phantoms(level);
        });
    }

    // ----- wind charge -----

    private static InteractionResult windCharge(Player player, Level level, ItemStack stack) {
        // Anything other than a wind charge, or a disabled boost option, goes through unchanged.
        if (!stack.is(Items.WIND_CHARGE) || !CommonConfig.get().windChargeBoost) {
            return InteractionResult.PASS;
        }
        var s = FlightHolder.of(player);
        // Only gliders, paragliders and wingsuits are boosted. Canopy and freefall pilots use the
        // item normally.
        if (s.mode != FlightMode.GLIDER && s.mode != FlightMode.PARAGLIDER && s.mode != FlightMode.WINGSUIT) {
            return InteractionResult.PASS;
        }
        // On cooldown the attempt is refused and still consumed, so no charge is thrown.
        if (player.getCooldowns().isOnCooldown(stack.getItem())) {
            return InteractionResult.FAIL;
        }

        // Forward unit vector from the heading. For example, heading 0 gives (0, 1) along +z.
        double fx = -Math.sin(s.state.heading);
        double fz = Math.cos(s.state.heading);
        // The boost is applied on the client, or on the server for a pilot
        // the server simulates itself.
        boolean clientFlown = SimulatedPilot.isClientAuthoritative(player);
        // This runs on both sides. The velocity is added only on the client for client-driven
        // pilots and only on the server for simulated ones, so it is added once.
        if (level.isClientSide() || !clientFlown) {
            s.state.velocity.add(fx * BOOST_FORWARD, BOOST_UP, fz * BOOST_FORWARD);
        }
        if (!level.isClientSide()) {
            // Leave room for the sudden speed gain in the server's speed check.
            s.speedAllowance = Math.max(s.speedAllowance,
                    ServerFlight.observedSpeed(s) + BOOST_FORWARD + 40.0);
            // One charge is used up unless the player has instabuild.
            if (!player.getAbilities().instabuild) stack.shrink(1);
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.WIND_CHARGE_BURST.value(), SoundSource.PLAYERS, 0.8f, 1.2f);
            ((ServerLevel) level).sendParticles(ParticleTypes.GUST_EMITTER_SMALL,
                    player.getX(), player.getY() + 0.5, player.getZ(), 1, 0, 0, 0, 0);
        }
        // The cooldown is set on both sides so the client also refuses a second boost within 20
        // ticks.
        player.getCooldowns().addCooldown(stack.getItem(), BOOST_COOLDOWN_TICKS);
        return InteractionResult.SUCCESS;
    }

    // ----- phantoms -----

    private static void phantoms(ServerLevel level) {
        // This does nothing unless the configured phantom mode is HUNT_HIGH_FLYERS.
        if (CommonConfig.get().phantoms != CommonConfig.PhantomMode.HUNT_HIGH_FLYERS) return;
        // It runs only on multiples of 200 game ticks, in the overworld, at night.
        if (level.getGameTime() % PHANTOM_CHECK_TICKS != 0 || level.dimension() != Level.OVERWORLD || !level.isNight()) return;
        RandomSource random = level.getRandom();
        for (var player : level.players()) {
            var s = FlightHolder.of(player);
            BlockPos pos = player.blockPosition();
            // Pilots with no active flight mode, creative players and spectators are skipped.
            if (!s.mode.active() || player.isCreative() || player.isSpectator()) continue;
            // The pilot must be at least 60 above sea level under open sky. For example, a sea
            // level of 63 requires Y 123.
            if (pos.getY() < level.getSeaLevel() + PHANTOM_MIN_HEIGHT || !level.canSeeSky(pos)) continue;
            // One chance in four per check.
            if (random.nextFloat() > 0.25f) continue;
            // No spawn happens when 3 or more phantoms are already within the box grown by 64 in
            // every direction.
            if (level.getEntitiesOfClass(Phantom.class,
                    player.getBoundingBox().inflate(64)).size() >= 3) continue;
            var difficulty = level.getCurrentDifficultyAt(pos);
            // The spawn point is 12 to 21 blocks above, with east and south offsets each from -12
            // to 12.
            BlockPos spawn = pos.above(12 + random.nextInt(10))
                    .east(-12 + random.nextInt(25)).south(-12 + random.nextInt(25));
            // The spawn is abandoned unless the chosen block is air, so there is no retry until
            // the next check.
            if (!level.getBlockState(spawn).isAir()) continue;
            var phantom = EntityType.PHANTOM.create(level);
            if (phantom == null) continue;
            phantom.moveTo(spawn, 0, 0);
            // The spawn is finalized as an event spawn, then the player is set as target before
            // the phantom is added.
            phantom.finalizeSpawn(level, difficulty, MobSpawnType.EVENT, null);
            phantom.setTarget(player);
            level.addFreshEntityWithPassengers(phantom);
        }
    }
}
