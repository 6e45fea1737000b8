package com.yourname.updraft.flight;

import com.yourname.updraft.Updraft;
import com.yourname.updraft.advancement.UpdraftCriteria;
import com.yourname.updraft.config.CommonConfig;
import com.yourname.updraft.gear.GearDamage;
import com.yourname.updraft.gear.GearItem;
import com.yourname.updraft.gear.GearLookup;
import com.yourname.updraft.gear.GearProfile;
import com.yourname.updraft.gear.PackState;
import com.yourname.updraft.gear.ParamotorItem;
import com.yourname.updraft.gear.RigState;
import com.yourname.updraft.gear.UpdraftComponents;
import com.yourname.updraft.gear.WingDefinition;
import com.yourname.updraft.gear.Wings;
import com.yourname.updraft.network.FlightEventPayload;
import com.yourname.updraft.network.FlightResetPayload;
import com.yourname.updraft.network.FlightStatePayload;
import com.yourname.updraft.network.LandingResultPayload;
import com.yourname.updraft.network.UpdraftNetworking;
import com.yourname.updraft.physics.DeployPhase;
import com.yourname.updraft.physics.LandingGrade;
import com.yourname.updraft.physics.LandingGrader;
import com.yourname.updraft.physics.MathUtil;
import com.yourname.updraft.registry.UpdraftDamageTypes;
import com.yourname.updraft.registry.UpdraftSounds;
import com.yourname.updraft.wind.WindSample;
import com.yourname.updraft.wind.Winds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.gameevent.GameEvent;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * The server's half of the flight protocol.
 *
 * <p>Clients report their flight state and events. The server decides whether a claimed mode
 * was reachable with the gear the player owns, checks that real movement stays plausible for
 * that gear, ends flights that time out or are teleported, and applies wear, fuel, landing
 * grades, advancements and fall-damage gating.
 */
public final class ServerFlight {
    /**
     * The attachment goes to other connected players only. The holder is skipped because a
     * reporting client already holds its own state.
     */
    public static final AttachmentType<FlightSync> SYNC = Registry.register(NeoForgeRegistries.ATTACHMENT_TYPES,
            Updraft.id("flight"),
            AttachmentType.builder(() -> FlightSync.NONE)
                    .sync((holder, to) -> holder != to && to.connection != null, FlightSync.STREAM_CODEC)
                    .build());

    /**
     * 60 ticks is three seconds without a state packet.
     */
    private static final int STATE_TIMEOUT_TICKS = 60;
    private static final int VIOLATION_LIMIT = 40;
    /**
     * 10 ticks is half a second.
     */
    private static final int MIN_LANDING_FLIGHT_TICKS = 10;
    private static final double WINGSUIT_IMPACT_FORWARD = 0.75;
    private static final int FALL_GRACE_TICKS = 10;
    private static final double TELEPORT_DISTANCE = 40;
    private static final int WET_TICKS = 3600;

    private ServerFlight() {
    }

    public static void register() {
        // Read on each call: the client installs the server's synced config in place of its own.
        FlightController.setSnagEnabled(() -> CommonConfig.get().treeSnags);
        FlightController.setServerSink(new FlightController.EventSink() {
            @Override
            public void event(Player player, FlightSession session, FlightEvent event) {
                if (player instanceof ServerPlayer p) {
                    consequences(p, session, event, session.mode);
                }
            }

            @Override
            public void message(Player player, String key) {
                if (player instanceof ServerPlayer p) {
                    tell(p, Component.translatable(key));
                }
            }
        });

        UpdraftNetworking.receiveOnServer(FlightStatePayload.TYPE, ServerFlight::handleState);
        UpdraftNetworking.receiveOnServer(FlightEventPayload.TYPE, (player, packet) ->
                handleClientEvent(player, packet.event()));

        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, event -> tick(event.getServer()));
        NeoForge.EVENT_BUS.addListener(LivingIncomingDamageEvent.class, event -> {
            if (!allowDamage(event.getEntity(), event.getSource(), event.getAmount())) {
                event.setCanceled(true);
            }
        });

        // Lowest, so other death listeners run before the flight state is cleared.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, LivingDeathEvent.class, event -> {
            if (event.getEntity() instanceof ServerPlayer player) {
                // A null key clears the flight without sending a reset to the client.
                clear(player, null);
            }
        });
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerRespawnEvent.class, event -> {
            if (event.getEntity() instanceof ServerPlayer player) {
                clear(player, null);
            }
        });
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerChangedDimensionEvent.class, event -> {
            if (event.getEntity() instanceof ServerPlayer player) {
                // An empty key makes the client reset even if the server saw no flight.
                clear(player, "");
            }
        });
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedOutEvent.class, event -> {
            if (event.getEntity() instanceof ServerPlayer player) {
                clear(player, null);
            }
        });
    }

    /**
     * Whether vanilla elytra flight is allowed for this entity.
     *
     * @param entity
     *            whose flight is in question
     * @return {@code false} while a player is in an active flight mode
     */
    public static boolean allowsElytra(LivingEntity entity) {
        return !(entity instanceof Player player) || !FlightHolder.of(player).mode.active();
    }

    /**
     * Whether vanilla movement checks should stand down for this player: only while their mode
     * exempts them and they are below the violation limit.
     *
     * @param player
     *            who might be flying
     * @return {@code true} when movement checks should not run this tick
     */
    public static boolean exemptsMovementChecks(ServerPlayer player) {
        var s = FlightHolder.of(player);
        // Once violations reach the limit, vanilla movement checks resume even while the mode
        // still asks for an exemption.
        return s.mode.exemptsMovementChecks() && s.violationTicks < VIOLATION_LIMIT;
    }

    /** Whether this pilot's flight is simulated on the server rather than reported by the client. */
    private static boolean simulatedHere(ServerPlayer player) {
        return !SimulatedPilot.isClientAuthoritative(player);
    }

    /** Whether this player's connection can still carry a server message. */
    static boolean online(ServerPlayer player) {
        return player.connection != null;
    }

    /**
     * Sends an action-bar message, skipping players without a connection.
     *
     * @param player
     *            to notify
     * @param message
     *            what to say
     */
    static void tell(ServerPlayer player, Component message) {
        if (online(player)) {
            player.displayClientMessage(message, true);
        }
    }

    /**
     * Tears down all flight state and, when given a message key, tells the client to reset its
     * flight.
     *
     * @param player
     *            to reset
     * @param messageKey
     *            translation key for the reset message; empty sends the reset even when no flight
     *            was active, {@code null} sends nothing
     */
    public static void clear(ServerPlayer player, String messageKey) {
        var s = FlightHolder.of(player);
        var wasActive = s.mode.active();
        s.resetFlight();
        // Only a flight that was active starts the fall-damage grace period.
        if (wasActive) {
            s.lastFlightTick = player.level().getGameTime();
        }
        player.removeData(SYNC);

        // With an empty key, the reset is sent even without an active flight. With any other key,
        // it is sent only if a flight was active.
        if (messageKey != null && (wasActive || messageKey.isEmpty())) {
            if (online(player) && player.connection.hasChannel(FlightResetPayload.TYPE)) {
                PacketDistributor.sendToPlayer(player, new FlightResetPayload(messageKey));
            }
        }
    }

    private static void handleState(ServerPlayer player, FlightStatePayload packet) {
        if (simulatedHere(player)) {
            return;
        }
        var s = FlightHolder.of(player);
        var sync = packet.sync();
        // Any state packet counts as contact for the timeout in tickPlayer, including one that
        // ends or is refused.
        s.lastStateTick = player.level().getGameTime();

        if (!sync.mode().active()) {
            if (s.mode.active()) {
                // The client ended its flight.
                s.resetFlight();
                s.lastFlightTick = player.level().getGameTime();
                player.removeData(SYNC);
            }
            return;
        }
        // A claim is validated only when the mode changes. Repeating the current mode is accepted
        // without another gear check.
        if (sync.mode() != s.mode && !acceptMode(player, s, sync.mode())) {
            // The client claims a mode it cannot enter. Refuse and say so.
            clear(player, "message.updraft.flight_rejected");
            return;
        }

        // Non-finite components become zero; the rest are clamped.
        s.state.velocity.set(finite(packet.vx()), finite(packet.vy()), finite(packet.vz()));
        s.state.heading = sync.heading();
        s.state.bank = sync.bank();
        s.state.control = sync.control();
        // The sound plays only on the transition into inflation, not while it continues.
        if (sync.phase() == DeployPhase.INFLATING && s.state.phase != DeployPhase.INFLATING) {
            playOthers(player, UpdraftSounds.CANOPY_OPEN, 1.2F, 0.95F + player.getRandom().nextFloat() * 0.1F);
        }
        s.state.phase = sync.phase();
        s.state.inflation = sync.inflation();
        s.slot = sync.slot();

        // Only changes that require a re-render go through sync.
        var previous = player.getExistingDataOrNull(ServerFlight.SYNC);
        if (!sync.visuallyEquals(previous)) {
            player.setData(ServerFlight.SYNC, sync);
        }
    }

    private static double finite(float v) {
        return Float.isFinite(v) ? Math.max(-150, Math.min(150, v)) : 0;
    }

    /**
     * Whether a mode claimed by a client may be entered from the state the server knows.
     *
     * @param player
     *            who is claiming
     * @param s
     *            their session
     * @param mode
     *            the mode they claim
     * @return {@code true} if that transition is possible with the gear they own
     */
    private static boolean acceptMode(ServerPlayer player, FlightSession s, FlightMode mode) {
        // Being in an active flight already counts as airborne, so a transition is not refused
        // because the pilot brushed the ground mid-flight.
        boolean airborne = !player.onGround() || s.mode.active();
        boolean ok = switch (mode) {
            case NONE -> true;
            case FREEFALL -> airborne && (GearLookup.hasFreefallGear(player)
                    || !GearLookup.glider(player).isEmpty());
            case WINGSUIT -> airborne && usable(GearLookup.wingsuit(player));
            // CANOPY is reachable only after acceptDeploy has recorded a deployed slot. A bare
            // mode claim cannot open a canopy.
            case CANOPY -> s.deployedSlot != CanopySlot.NONE && !GearLookup.rig(player).isEmpty();
            case SNAGGED -> s.mode == FlightMode.CANOPY || s.mode == FlightMode.SNAGGED;
            case DRAGGED -> s.mode.underCanopy() || s.mode == FlightMode.DRAGGED;
            case GLIDER -> usable(GearLookup.glider(player));
            case PARAGLIDER -> usable(GearLookup.paraglider(player));
        };
        if (!ok) {
            return false;
        }
        // The flight baselines are reset only when starting from no flight. A change between modes
        // keeps the same exit height, distance and tick count.
        if (!s.mode.active()) {
            // A fresh flight, not a transition within one.
            s.exitY = player.getY();
            s.distance = 0;
            s.maxSpeed = 0;
            s.flightTicks = 0;
        }
        if (s.mode != mode) {
            s.ticksInMode = 0;
        }
        s.mode = mode;
        s.wingId = wingFor(player, s, mode);
        s.wing = Wings.get(player.level(), s.wingId);
        return true;
    }

    /**
     * Whether the pilot stands on the ground or has solid ground within 2.5 blocks below.
     */
    private static boolean nearGround(ServerPlayer player) {
        return player.onGround() || !player.level().noCollision(player,
                player.getBoundingBox().expandTowards(0, -2.5, 0));
    }

    private static boolean usable(ItemStack stack) {
        return !stack.isEmpty() && GearItem.isUsable(stack);
    }

    private static ResourceLocation wingFor(ServerPlayer player, FlightSession s, FlightMode mode) {
        return switch (mode) {
            case FREEFALL -> Wings.FREEFALL;
            case WINGSUIT -> GearLookup.profile(GearLookup.wingsuit(player)).wing();
            case CANOPY, SNAGGED, DRAGGED -> {
                GearProfile profile = GearLookup.profile(GearLookup.rig(player));
                // A reserve in either the current or the deployed slot selects the reserve wing.
                yield s.slot == CanopySlot.RESERVE || s.deployedSlot == CanopySlot.RESERVE
                        ? profile.reserve().orElse(Wings.RESERVE_CANOPY) : profile.wing();
            }
            case GLIDER -> GearLookup.profile(GearLookup.glider(player)).wing();
            case PARAGLIDER -> GearLookup.profile(GearLookup.paraglider(player)).wing();
            case NONE -> Wings.FREEFALL;
        };
    }

    private static void handleClientEvent(ServerPlayer player, FlightEvent event) {
        if (simulatedHere(player)) {
            return;
        }
        var s = FlightHolder.of(player);
        // The mode is captured before validation because acceptMode and acceptDeploy already move
        // s.mode. consequences() then grades a landing by what the pilot was flying, not by what
        // the event turns them into.
        var before = s.mode;
        s.lastStateTick = player.level().getGameTime();

        // Validate the transition against what the server knows, before believing it.
        switch (event.type()) {
            case FREEFALL -> {
                if (!acceptMode(player, s, FlightMode.FREEFALL)) {
                    clear(player, "message.updraft.flight_rejected");
                    return;
                }
            }
            case DEPLOY -> {
                if (!acceptDeploy(player, s, event.slot())) {
                    clear(player, "message.updraft.not_packed");
                    return;
                }
            }
            case CUTAWAY -> {
                // Cutaway is ignored unless under a canopy, snagged or dragged.
                if (s.mode != FlightMode.CANOPY && s.mode != FlightMode.SNAGGED && s.mode != FlightMode.DRAGGED) {
                    return;
                }
            }
            case SPREAD -> {
                if (!acceptMode(player, s, FlightMode.WINGSUIT)) {
                    clear(player, "message.updraft.flight_rejected");
                    return;
                }
            }
            case FOLD -> {
                if (s.mode != FlightMode.WINGSUIT) {
                    return;
                }
            }
            case GLIDER_LAUNCH -> {
                if (!acceptMode(player, s, FlightMode.GLIDER)) {
                    clear(player, "message.updraft.flight_rejected");
                    return;
                }
            }
            case PARAGLIDER_LAUNCH -> {
                if (!acceptMode(player, s, FlightMode.PARAGLIDER)) {
                    clear(player, "message.updraft.flight_rejected");
                    return;
                }
            }
            case SNAGGED -> {
                if (s.mode != FlightMode.CANOPY) {
                    return;
                }
            }
            case DRAGGED, COLLAPSE -> {
                if (!s.mode.underCanopy()) {
                    return;
                }
            }
            case LANDED -> {
                // A landing must come from a pilot actually in flight and near the ground.
                if (!s.mode.active() || s.flightTicks < MIN_LANDING_FLIGHT_TICKS || !nearGround(player)) {
                    clear(player, null);
                    return;
                }
            }
            default -> {
            }
        }

        // Consequences run before the second switch resets or rewrites the session. onDeploy needs
        // the wing that acceptDeploy just set, onCollapse reads the deployed slot before it is
        // cleared, and onLanded reads distance and exitY before resetFlight.
        consequences(player, s, event, before);
        switch (event.type()) {
            case FOLD -> {
                s.mode = GearLookup.hasFreefallGear(player) ? FlightMode.FREEFALL : FlightMode.NONE;
                s.wingId = Wings.FREEFALL;
            }
            case CUTAWAY -> {
                // Cutting away from a snag or drag ends the flight; otherwise the pilot is back
                // in free fall with the main gone.
                if (before == FlightMode.SNAGGED || before == FlightMode.DRAGGED) {
                    s.resetFlight();
                    player.removeData(SYNC);
                } else {
                    s.mainCutAway = true;
                    s.mode = FlightMode.FREEFALL;
                    s.slot = CanopySlot.NONE;
                    s.deployedSlot = CanopySlot.NONE;
                    s.wingId = Wings.FREEFALL;
                }
            }
            case SNAGGED -> s.mode = FlightMode.SNAGGED;
            case DRAGGED -> s.mode = FlightMode.DRAGGED;
            case COLLAPSE -> {
                // Recorded so a later reserve deploy can grant the cutaway advancement.
                s.mainCutAway = s.mainCutAway || s.slot == CanopySlot.MAIN;
                s.mode = FlightMode.FREEFALL;
                s.slot = CanopySlot.NONE;
                s.deployedSlot = CanopySlot.NONE;
                s.wingId = Wings.FREEFALL;
                s.wing = Wings.get(player.level(), Wings.FREEFALL);
            }
            case LANDED, IMPACT, WATER, END -> {
                s.resetFlight();
                s.lastFlightTick = player.level().getGameTime();
                player.removeData(SYNC);
            }
            default -> {
            }
        }
        if (s.mode != before) {
            s.ticksInMode = 0;
        }
    }

    /**
     * Whether a canopy may be deployed from the gear the server knows. The rig state is read
     * from the server's own item, not from the client.
     *
     * @param player
     *            who is deploying
     * @param s
     *            their session
     * @param slot
     *            which canopy they claim to have thrown
     * @return {@code true} if that pack is packed and present
     */
    private static boolean acceptDeploy(ServerPlayer player, FlightSession s, CanopySlot slot) {
        ItemStack rig = GearLookup.rig(player);
        if (rig.isEmpty() || slot == CanopySlot.NONE) {
            return false;
        }
        RigState state = GearLookup.rigState(rig);
        PackState pack = slot == CanopySlot.MAIN ? state.main() : state.reserve();
        // The reserve deploys even from a rig too worn to use; the main does not.
        if (pack != PackState.PACKED || (slot == CanopySlot.MAIN && !GearItem.isUsable(rig))) {
            return false;
        }
        // Deploying straight from the ground starts a fresh flight, the same way acceptMode does.
        if (!s.mode.active()) {
            s.exitY = player.getY();
            s.flightTicks = 0;
            s.distance = 0;
        }
        s.mode = FlightMode.CANOPY;
        s.slot = slot;
        s.deployedSlot = slot;
        s.wingId = wingFor(player, s, FlightMode.CANOPY);
        s.wing = Wings.get(player.level(), s.wingId);
        return true;
    }

    /**
     * Applies an event's world consequences using the pilot's current mode.
     */
    public static void applyEvent(ServerPlayer player, FlightEvent event) {
        FlightSession s = FlightHolder.of(player);
        consequences(player, s, event, s.mode);
    }

    /**
     * Everything an event costs in the world: wear, sounds, advancements and landing grade.
     * {@code modeAtEvent} is the mode held before the state machine moved, so a landing is graded
     * by what was landed under.
     */
    private static void consequences(ServerPlayer player, FlightSession s, FlightEvent event, FlightMode modeAtEvent) {
        var level = player.serverLevel();
        switch (event.type()) {
            case DEPLOY -> onDeploy(player, s, event);
            case COLLAPSE -> onCollapse(player, s, event);
            case CUTAWAY -> {
                var rig = GearLookup.rig(player);
                if (!rig.isEmpty()) {
                    rig.set(UpdraftComponents.RIG, GearLookup.rigState(rig).withMain(PackState.CUT_AWAY, 0));
                }
                playOthers(player, UpdraftSounds.CUTAWAY, 1, 1);
            }
            case SPREAD -> playOthers(player, UpdraftSounds.WINGSUIT_SPREAD, 0.9F, 1.0F);
            case LANDED -> onLanded(player, s, event, modeAtEvent);
            case IMPACT -> onImpact(player, s, event);
            case WATER -> {
                var rig = GearLookup.rig(player);
                if (!rig.isEmpty()) { rig.set(UpdraftComponents.WET, WET_TICKS); }
                UpdraftCriteria.trigger(player, "wet_landing");
            }
            case SNAGGED -> {
                UpdraftCriteria.trigger(player, "treetop_tangle");
                tell(player, Component.translatable("message.updraft.snagged",
                        Component.keybind("key.updraft.cutaway")));
            }
            case DRAGGED -> {
                var rig = GearLookup.rig(player);
                if (!rig.isEmpty()) { rig.set(UpdraftComponents.WET, WET_TICKS); }
                UpdraftCriteria.trigger(player, "wet_landing");
                tell(player, Component.translatable("message.updraft.dragged",
                        Component.keybind("key.updraft.cutaway")));
            }
            case MALFUNCTION -> playOthers(player, UpdraftSounds.CANOPY_FLUTTER, 1.2F, 0.8F);
            case GLIDER_LAUNCH -> {
                playOthers(player, UpdraftSounds.SAIL_LUFF, 0.8F, 1.1F);
                UpdraftCriteria.trigger(player, "hang_glider");
            }
            case PARAGLIDER_LAUNCH -> playOthers(player, UpdraftSounds.SAIL_LUFF, 0.7F, 0.9F);
            default -> {
            }
        }

        // Emit a vanilla hit-ground game event for landings and impacts.
        if (event.type() == FlightEvent.Type.LANDED || event.type() == FlightEvent.Type.IMPACT) {
            level.gameEvent(player, GameEvent.HIT_GROUND, player.position());
        }
    }

    /** Consequences of a collapsed or burned canopy. */
    private static void onCollapse(ServerPlayer player, FlightSession s, FlightEvent event) {
        playAt(player, UpdraftSounds.CUTAWAY, 1.0f, 0.7f);

        var gear = s.mode == FlightMode.PARAGLIDER
                ? GearLookup.paraglider(player) : GearLookup.rig(player);
        if (gear.isEmpty()) {
            return;
        }
        if (event.flag()) {
            // The penalty is 30% of max durability, at least 1. A max of 250 loses 75.
            GearDamage.wear(player.serverLevel(), gear, Math.max(1, gear.getMaxDamage() * 3 / 10));
            tell(player, Component.translatable("message.updraft.canopy_burned"));
        } else {
            tell(player, Component.translatable("message.updraft.canopy_collapsed"));
        }

        // A collapsed main counts as cut away.
        CanopySlot slot = s.deployedSlot != CanopySlot.NONE ? s.deployedSlot : event.slot();
        // Only gear carrying a rig component has a main pack to mark.
        if (slot == CanopySlot.MAIN && gear.has(UpdraftComponents.RIG)) {
            gear.set(UpdraftComponents.RIG, GearLookup.rigState(gear).withMain(PackState.CUT_AWAY, 0));
        }
    }

    private static void onDeploy(ServerPlayer player, FlightSession s, FlightEvent event) {
        var rig = GearLookup.rig(player);
        if (rig.isEmpty()) {
            return;
        }
        var state = GearLookup.rigState(rig);
        boolean reserve = event.slot() == CanopySlot.RESERVE;
        rig.set(UpdraftComponents.RIG, reserve ? state.withReserve(PackState.UNPACKED, 0)
                : state.withMain(PackState.UNPACKED, 0));

        var wing = s.wing != null ? s.wing : Wings.get(player.level(), wingFor(player, s, FlightMode.CANOPY));
        // Wear is rounded. For example, 5 per deploy at a multiplier of 1.5 gives 7.5, which
        // becomes 8.
        GearDamage.wear(player.serverLevel(), rig, (int) Math.round(wing.wear().perDeploy()
                * CommonConfig.get().effectiveWear()));
        playOthers(player, UpdraftSounds.PILOT_CHUTE, 1, 1);
        if (!reserve && s.flightTicks <= 40) {
            UpdraftCriteria.trigger(player, "hop_and_pop"); // Canopy within 2 seconds of flight.
        }
        if (reserve && (s.mainCutAway || state.main() == PackState.CUT_AWAY)) {
            UpdraftCriteria.trigger(player, "cutaway");
        }
    }

    /**
     * The hardest the pilot actually fell recently, from the server's own measurements.
     *
     * @param s
     *            the session whose rolling window to read
     * @return peak observed sink in blocks per second
     */
    private static double observedSink(FlightSession s) {
        var peak = 0.0;
        for (var v : s.observedSink) {
            peak = Math.max(peak, v);
        }
        return peak;
    }

    private static void onLanded(ServerPlayer player, FlightSession s, FlightEvent event, FlightMode mode) {
        if (!mode.landable()) {
            return;
        }
        var config = CommonConfig.get();
        var wing = s.wing != null ? s.wing : Wings.get(player.level(), wingFor(player, s, mode));
        double sink = event.sink();
        if (!simulatedHere(player)) {
            double observed = observedSink(s);
            // The server's own measurement replaces the reported sink only when it clearly exceeds
            // it. For a reported sink of 10, the threshold is 10 * 1.6 + 1.5 = 17.5, and the
            // replacement is capped at 60.
            if (observed > sink * 1.6 + 1.5) {
                sink = Math.min(observed, 60);
            }
        }

        // For a reporting client, the parachute-landing-fall flag counts only if the server also
        // sees the player sneaking.
        boolean plf = event.flag() && (simulatedHere(player) || player.isShiftKeyDown());
        var tuning = LandingGrader.Tuning.DEFAULT
                .withDamageMultiplier(config.effectiveLandingDamage());
        double forgiveness = wing.spec().landingForgiveness() * config.forgivenessBonus();
        var result = LandingGrader.grade(sink, event.horizontal(), forgiveness, plf, tuning);

        // Unless the landing was absurd, it leaves the pilot at least one health point.
        float damage = result.damage();
        if (!result.absurd()) {
            // With 6 health and 10 graded damage, the pilot takes 5 and is left on 1. An absurd
            // result skips this cap.
            damage = Math.min(damage, Math.max(0, player.getHealth() - 1));
        }
        var level = player.serverLevel();
        if (result.slownessTicks() > 0) {
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN,
                    result.slownessTicks(), result.grade() == LandingGrade.CRASH ? 1 : 0));
        }

        // A glider landing below good costs 12 durability on a crash and 4 otherwise.
        if (mode == FlightMode.GLIDER && !result.grade().isAtLeast(LandingGrade.GOOD)) {
            // A poor glider landing costs the airframe.
            GearDamage.wear(level, GearLookup.glider(player), result.grade() == LandingGrade.CRASH ? 12 : 4);
        }

        SoundEvent sound = result.plfHelped() ? UpdraftSounds.LANDING_ROLL
                : result.grade().isAtLeast(LandingGrade.GOOD) ? UpdraftSounds.LANDING_SOFT : UpdraftSounds.LANDING_HARD;
        playAt(player, sound, 1, 0.95F + player.getRandom().nextFloat() * 0.1F);
        landingDust(player, result.impactSpeed());

        // Landing advancements.
        if (mode.underCanopy()) {
            UpdraftCriteria.trigger(player, "first_jump");
            if (mode == FlightMode.PARAGLIDER) {
                UpdraftCriteria.trigger(player, "paraglider");
            }
            if (result.grade() == LandingGrade.PERFECT && wing.visual().style() == WingDefinition.Style.RAM_AIR) {
                UpdraftCriteria.trigger(player, "perfect_flare");
            }
            // Only the BASE canopy counts.
            if (Wings.BASE_CANOPY.equals(s.wingId) && s.exitY - player.getY() <= 80
                    && result.grade().isAtLeast(LandingGrade.GOOD)) {
                UpdraftCriteria.trigger(player, "ground_rush");
            }
            if (MathUtil.ticksSince(player.level().getGameTime(), s.balloonJumpTick) <= 1800) {
                // A canopy landing within 1800 ticks of a balloon jump.
                UpdraftCriteria.trigger(player, "balloon_jump");
                s.balloonJumpTick = Long.MIN_VALUE; // Once per balloon jump.
            }
        }
        if (result.plfHelped()) {
            UpdraftCriteria.trigger(player, "rolling_with_it");
        }
        if ((mode == FlightMode.GLIDER || mode == FlightMode.PARAGLIDER) && s.distance >= 1000) {
            UpdraftCriteria.trigger(player, "cross_country");
        }
        JumpLog.record(player, s, mode, result.grade());
        NeoForge.EVENT_BUS.post(new LandingEvents.Landed(player, s, result, mode));
        // Hurt last: a fatal landing clears the session, which the log and listeners above read.
        if (damage > 0) {
            player.hurt(level.damageSources().source(UpdraftDamageTypes.HARD_LANDING), damage);
        }

        if (online(player) && player.connection.hasChannel(LandingResultPayload.TYPE)) {
            PacketDistributor.sendToPlayer(player, new LandingResultPayload(
                    result.grade().ordinal(), (float) result.impactSpeed(), damage, result.plfHelped()));
        }
    }

    private static void onImpact(ServerPlayer player, FlightSession s, FlightEvent event) {
        JumpLog.record(player, s, s.mode, null);
        double sink = event.sink();
        // For a reporting client, the larger of the reported and observed sink is used, with the
        // observed value capped at 90.
        if (!simulatedHere(player)) { sink = Math.max(sink, Math.min(observedSink(s), 90)); }
        double forward = s.mode == FlightMode.WINGSUIT ? WINGSUIT_IMPACT_FORWARD : 0.5;
        double reported = event.horizontal();
        // The stored value is in blocks per tick, so it is multiplied by 20 to get blocks per
        // second before being capped at 90.
        if (!simulatedHere(player)) { reported = Math.max(reported, Math.min(s.serverPrevHorizontalSpeed * 20, 90)); }
        double horizontal = forward * reported;
        // A sink of 30 with a reported 40 outside wingsuit mode gives horizontal 20 and impact
        // sqrt(900 + 400) ≈ 36.
        double impact = Math.sqrt(sink * sink + horizontal * horizontal);
        float damage = LandingGrader.freefallImpactDamage(impact, CommonConfig.get().effectiveLandingDamage());
        var level = player.serverLevel();

        if (damage > 0) {
            player.hurt(level.damageSources().source(UpdraftDamageTypes.FREEFALL_IMPACT), damage);
        }
        playAt(player, UpdraftSounds.LANDING_HARD, 1.2F, 0.8F);
        landingDust(player, impact);
    }

    /** Block dust at the pilot's feet, scaled by impact speed. */
    private static void landingDust(ServerPlayer player, double impact) {
        var level = player.serverLevel();
        var below = BlockPos.containing(player.getX(), player.getY() - 0.2, player.getZ());
        var ground = level.getBlockState(below);
        if (ground.isAir()) {
            return;
        }
        // Impact 5 gives 21 particles. From about 11.3 upward, the count is capped at 40.
        int count = (int) Math.min(40, 6 + impact * 3);
        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, ground),
                player.getX(), player.getY() + 0.1, player.getZ(), count, 0.4, 0.05, 0.4, 0.15);
    }

    private static void playAt(ServerPlayer player, SoundEvent sound, float volume, float pitch) {
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                sound, SoundSource.PLAYERS, volume, pitch);
    }

    /**
     * Plays a sound for nearby players, leaving out the pilot when their client reports its own
     * flight and so plays the sound itself.
     */
    private static void playOthers(ServerPlayer player, SoundEvent sound, float volume, float pitch) {
        // A reporting client plays its own sound, so the pilot is left out.
        var except = simulatedHere(player) ? null : player;
        player.level().playSound(except, player.getX(), player.getY(), player.getZ(),
                sound, SoundSource.PLAYERS, volume, pitch);
    }

    // ===== Server tick. =====

    private static void tick(MinecraftServer server) {
        for (var player : server.getPlayerList().getPlayers()) {
            tickPlayer(player);
        }
        CanopyCollisions.tick(server);
    }

    /**
     * Per-tick flight accounting for one player: motion bookkeeping, which runs even without a
     * flight, then plausibility checks, wear, fuel and milestones while a flight is active.
     */
    public static void tickPlayer(ServerPlayer player) {
        var s = FlightHolder.of(player);
        var level = player.serverLevel();
        long now = level.getGameTime();
        // Real motion since last tick.
        double mdx = player.getX() - s.serverPrevX;
        double mdy = player.getY() - s.serverPrevY;
        double mdz = player.getZ() - s.serverPrevZ;
        // A jump far past anything physics can produce is a teleport.
        boolean teleported = mdx * mdx + mdy * mdy + mdz * mdz > TELEPORT_DISTANCE * TELEPORT_DISTANCE;
        double horizontalSpeed = Math.sqrt(mdx * mdx + mdz * mdz);
        // Newest first.
        System.arraycopy(s.observedSink, 0, s.observedSink, 1, s.observedSink.length - 1);
        // A drop of 2.5 blocks in one tick records a sink of 50. Rising records 0.
        s.observedSink[0] = teleported ? 0 : Math.max(0, -mdy * 20);
        // Rolling window of real movement, three values per tick, newest first. A teleport
        // counts as no motion so it does not read as speed.
        System.arraycopy(s.recentMotion, 0, s.recentMotion, 3, s.recentMotion.length - 3);
        s.recentMotion[0] = teleported ? 0 : mdx;
        s.recentMotion[1] = teleported ? 0 : mdy;
        s.recentMotion[2] = teleported ? 0 : mdz;

        if (s.mode.active()) {
            if (teleported) {
                // A teleport ends the flight.
                clear(player, "");
            } else if (!player.isAlive() || player.isSpectator() || player.getAbilities().flying
                    || player.isPassenger() || player.isFallFlying()) {
                // Death, spectating, creative flight, riding or elytra flight end the flight.
                clear(player, "");
            } else if (!simulatedHere(player) && now - s.lastStateTick > STATE_TIMEOUT_TICKS) {
                // The client stopped sending state.
                clear(player, "");
            } else {
                // The server resets fall distance for as long as the flight lasts.
                player.resetFallDistance();
                s.lastFlightTick = now;
                // Simulated pilots advance these counters inside their simulation, so they are
                // counted only once.
                if (!simulatedHere(player)) {
                    // Simulated pilots count these in the simulation.
                    s.ticksInMode++;
                    s.flightTicks++;
                    s.distance += horizontalSpeed;
                }

                checkSpeed(player, s);
                wallImpact(player, s, horizontalSpeed);
                wear(player, s);
                burnFuel(player, s);
                milestones(player, s);

                // Simulated pilots have their visual state synced from here.
                if (simulatedHere(player)) {
                    var sync = FlightSync.of(s, (float) s.input.steer);
                    if (!sync.visuallyEquals(player.getExistingDataOrNull(SYNC))) {
                        player.setData(SYNC, sync);
                    }
                }
            }
        }
        // During an active flight, checkSpeed handles the decay instead.
        if (!s.mode.active() && s.violationTicks > 0) {
            s.violationTicks--;
        }
        // Stored in blocks per tick for the next tick's wall check and for impacts.
        s.serverPrevHorizontalSpeed = teleported ? 0 : horizontalSpeed;
        s.serverPrevX = player.getX();
        s.serverPrevY = player.getY();
        s.serverPrevZ = player.getZ();

        // A wet rig dries whether or not the pilot is flying.
        var rig = GearLookup.rig(player);
        if (!rig.isEmpty()) {
            dry(player, rig);
        }
    }

    /**
     * Ends the flight when real movement keeps exceeding what the claimed gear allows, or keeps
     * climbing too fast. The allowance never falls below the gear limit and decays toward it each
     * tick.
     */
    private static void checkSpeed(ServerPlayer player, FlightSession s) {
        var wing = s.wing != null ? s.wing : Wings.body(player.level());
        double envelopeSpeed = Math.hypot(wing.polar().fast().speed(), wing.polar().fast().sink());
        double gearLimit = switch (s.mode) {
            // Free fall uses a flat limit of 100 whatever the wing.
            case FREEFALL -> 100;
            case WINGSUIT -> envelopeSpeed * 1.6 + 30;
            default -> envelopeSpeed * 2 + 30;
        };
        // The allowance can sit above the gear limit and sinks back by about 0.49 per tick, never
        // below the limit. For example, an allowance of 150 over a limit of 100 takes 102 ticks to
        // come back down.
        s.speedAllowance = Math.max(gearLimit, s.speedAllowance - 0.49050000000000005);
        double limit = s.speedAllowance;

        // Judge the average over the motion window rather than a single tick.
        int window = s.recentMotion.length / 3;
        double dx = 0;
        double dy = 0;
        double dz = 0;
        for (int i = 0; i < window; i++) {
            dx += s.recentMotion[i * 3];
            dy += s.recentMotion[i * 3 + 1];
            dz += s.recentMotion[i * 3 + 2];
        }
        // This is the net displacement over the whole window, so back-and-forth motion cancels
        // out. A 10-tick window that sums to 15 blocks gives 15 * 20 / 10 = 30 blocks per second.
        double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) * 20 / window;
        double climbRate = dy * 20 / window;
        // Climbing faster than 25 blocks per second counts as a violation in any mode.
        boolean climbing = climbRate > 25;

        if (speed > limit || climbing) {
            // A bad tick adds 2 and a good tick removes 1. Twenty bad ticks in a row end the
            // flight, while alternating bad and good ticks reach the limit of 40 after 77 ticks.
            s.violationTicks += 2;
            if (s.violationTicks >= VIOLATION_LIMIT) {
                Updraft.LOGGER.warn("{} moved implausibly fast for Updraft {} flight ({} m/s); ending flight",
                        player.getGameProfile().getName(), s.mode, Math.round(speed));
                clear(player, "message.updraft.flight_rejected");
            }
        } else if (s.violationTicks > 0) {
            s.violationTicks--;
        }
    }

    /**
     * Damages a pilot who loses horizontal speed against a wall.
     */
    private static void wallImpact(ServerPlayer player, FlightSession s, double horizontalSpeed) {
        // A client's move arrives already clipped, so the server's replay never collides: a block
        // anywhere along the last tick's motion is the hit. A snagged pilot rests against
        // obstacles, so no wall damage applies.
        boolean hit = player.horizontalCollision || !player.level().noCollision(player,
                player.getBoundingBox().expandTowards(s.recentMotion[3], 0, s.recentMotion[5]));
        if (!hit || s.mode == FlightMode.SNAGGED) {
            return;
        }
        // Horizontal speed lost this tick.
        double lost = s.serverPrevHorizontalSpeed - horizontalSpeed;
        // Damage starts once more than 0.3 blocks per tick is lost. Losing 0.5 deals 2.
        float damage = (float) (lost * 10 - 3);
        if (damage > 0) {
            var level = player.serverLevel();
            player.hurt(level.damageSources().flyIntoWall(), damage);
            playAt(player, damage > 4 ? UpdraftSounds.LANDING_HARD : UpdraftSounds.LANDING_SOFT, 1, 1);
        }
    }

    private static void wear(ServerPlayer player, FlightSession s) {
        var gear = switch (s.mode) {
            case CANOPY, SNAGGED -> GearLookup.rig(player);
            case WINGSUIT -> GearLookup.wingsuit(player);
            case GLIDER -> GearLookup.glider(player);
            case PARAGLIDER -> GearLookup.paraglider(player);
            default -> ItemStack.EMPTY;
        };
        if (gear.isEmpty() || s.wing == null) {
            return;
        }
        // Fractional accumulation, flushed once at least one point has built up.
        double perTick = s.wing.wear().perMinute() / 1200.0;
        // There are 1200 ticks in a minute. A wing wearing 6 per minute adds 0.005 per tick, one
        // point every 200 ticks at a multiplier of 1, and the remainder carries over.
        s.wearAccumulator += perTick * CommonConfig.get().effectiveWear();
        if (s.wearAccumulator >= 1) {
            int whole = (int) s.wearAccumulator;
            s.wearAccumulator -= whole;
            GearDamage.wear(player.serverLevel(), gear, whole);
        }
    }

    /**
     * Burns paramotor fuel every second while the throttle is open, refilling the pack through
     * {@link ParamotorItem#takeFuel} when it runs dry.
     *
     * @param player
     *            who is flying
     * @param s
     *            their session
     */
    private static void burnFuel(ServerPlayer player, FlightSession s) {
        if (s.mode != FlightMode.PARAGLIDER) {
            return;
        }
        // Throttle comes from the simulation, or from the client's synced flags.
        boolean throttle = simulatedHere(player)
                ? s.input.throttle > 0
                : player.getExistingDataOrNull(ServerFlight.SYNC) != null
                        && (player.getExistingDataOrNull(ServerFlight.SYNC).flags() & 2) != 0;
        // Throttle-closed ticks short-circuit before the increment, so the count pauses rather
        // than resets. Twenty open ticks burn 20 fuel.
        if (!throttle || ++s.throttleTicks < 20) {
            return;
        }
        s.throttleTicks = 0;
        var pack = GearLookup.paraglider(player);
        // Infinite materials burn nothing, but the counter has already restarted.
        if (!pack.has(UpdraftComponents.FUEL) || player.hasInfiniteMaterials()) {
            return;
        }
        int fuel = Math.max(0, ParamotorItem.fuel(pack) - 20);
        // The pack refills only once it hits zero, and the refill is capped at 12000.
        if (fuel == 0) {
            fuel = Math.min(12000, ParamotorItem.takeFuel(player));
        }
        pack.set(UpdraftComponents.FUEL, fuel);
    }

    /**
     * Advancements and scores that read the server's own flight data.
     *
     * @param player
     *            who is flying
     * @param s
     *            their session
     */
    private static void milestones(ServerPlayer player, FlightSession s) {
        if (s.mode == FlightMode.FREEFALL && observedSink(s) >= 52) {
            UpdraftCriteria.trigger(player, "terminal");
        }
        // This fires 200 ticks into the mode; ticksInMode restarts on each mode entry.
        if (s.mode == FlightMode.WINGSUIT && s.ticksInMode == 200) {
            UpdraftCriteria.trigger(player, "spread_wings");
        }

        // Speed from real motion rather than the client's claim.
        double observed = observedSpeed(s);
        s.serverMaxSpeed = Math.max(s.serverMaxSpeed, observed);
        if (s.mode == FlightMode.FREEFALL || s.mode == FlightMode.WINGSUIT) {
            s.freefallTicks++;
        }

        // Proximity scoring from real speed and the distance to the nearest terrain.
        if (s.mode == FlightMode.WINGSUIT) {
            s.flownWingsuit = true;
            double distance = ProximityScore.nearestTerrain(player.level(), player);
            s.proximityScore += ProximityScore.tickPoints(observed, distance);
            if (s.gapCooldown > 0) {
                s.gapCooldown--;
            }
        }

        if (s.mode == FlightMode.WINGSUIT) {
            // 60 consecutive ticks at 32 blocks per second or more within two blocks of terrain.
            if (observed >= 32 && nearTerrain(player, 2)) {
                // The advancement fires once per run because the count passes 60 and keeps
                // climbing until the run breaks.
                if (++s.proximityTicks == 60) {
                    UpdraftCriteria.trigger(player, "proximity");
                }
            } else {
                s.proximityTicks = 0;
            }
            // Flying through a gap at speed; the bonus points wait out a short cooldown.
            if (observed >= 25 && ProximityScore.inGap(
                    player.level(), player, s.state.heading)) {
                UpdraftCriteria.trigger(player, "thread_the_needle");
                if (s.gapCooldown == 0) {
                    s.proximityScore += 100;
                    s.gapCooldown = 10;
                }
            }
        } else {
            s.proximityTicks = 0;
        }

        // Thermals are sampled every ten ticks while gliding; other modes forget the thermal base.
        if ((s.mode == FlightMode.GLIDER || s.mode == FlightMode.PARAGLIDER)
                && player.tickCount % 10 == 0) {
            thermalClimb(player, s);
        } else if (s.mode != FlightMode.GLIDER && s.mode != FlightMode.PARAGLIDER) {
            s.thermalBaseY = Double.NaN;
        }
    }

    /**
     * How fast the pilot has actually moved over the motion window. Motion the server measured,
     * never motion the client reported.
     *
     * @param s
     *            the session whose motion window to read
     * @return average speed in blocks per second
     */
    static double observedSpeed(FlightSession s) {
        int window = s.recentMotion.length / 3;
        double dx = 0;
        double dy = 0;
        double dz = 0;
        for (int i = 0; i < window; i++) {
            dx += s.recentMotion[i * 3];
            dy += s.recentMotion[i * 3 + 1];
            dz += s.recentMotion[i * 3 + 2];
        }
        return Math.sqrt(dx * dx + dy * dy + dz * dz) * 20 / window;
    }

    /**
     * Whether anything solid lies within {@code range} blocks of the pilot.
     *
     * @param player
     *            at the centre of the check
     * @param range
     *            how far out to look, in blocks
     * @return {@code true} if any nearby block has a collision shape
     */
    private static boolean nearTerrain(ServerPlayer player, int range) {
        var centre = player.blockPosition();
        var level = player.serverLevel();
        var pos = new BlockPos.MutableBlockPos();
        for (int dx = -range; dx <= range; dx++) {
            for (int dy = -range; dy <= range; dy++) {
                for (int dz = -range; dz <= range; dz++) {
                    pos.setWithOffset(centre, dx, dy, dz);
                    // A range of 2 checks 5 * 5 * 5 = 125 blocks, stopping at the first solid one.
                    if (!level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Tracks {@link FlightSession#thermalBaseY}, the lowest point reached in the current thermal;
     * climbing a hundred blocks above it grants an advancement.
     *
     * @param player
     *            gliding
     * @param s
     *            their session
     */
    private static void thermalClimb(ServerPlayer player, FlightSession s) {
        Winds.get(player.level()).sample(player.getX(), player.getY(), player.getZ(), 0, THERMAL_SAMPLE);
        if (THERMAL_SAMPLE.thermal >= 0.5) {
            s.thermalLostTicks = 0;
            if (Double.isNaN(s.thermalBaseY) || player.getY() < s.thermalBaseY) {
                s.thermalBaseY = player.getY();
            }
        } else if (!Double.isNaN(s.thermalBaseY)
                && (s.thermalLostTicks += 10) > 200) {
            // Ten seconds out of the thermal: the base is forgotten.
            s.thermalBaseY = Double.NaN;
        }
        if (!Double.isNaN(s.thermalBaseY) && player.getY() - s.thermalBaseY >= 100) {
            UpdraftCriteria.trigger(player, "thermal_rider");
        }
    }

    /**
     * One sample object is reused for every player and every call, so its fields hold only the
     * latest sample.
     */
    private static final WindSample THERMAL_SAMPLE = new WindSample();

    /**
     * Dries a wet rig once a second unless rain or water keeps it wet; open sky by day, fire and
     * campfires speed it up.
     *
     * @param player
     *            to check for shelter and sun
     * @param rig
     *            the rig whose wet ticks to shrink
     */
    private static void dry(ServerPlayer player, ItemStack rig) {
        int wet = rig.getOrDefault(UpdraftComponents.WET, 0);
        // Drying happens once per second. At WET_TICKS 3600, a rig dries in 90 seconds in daylight
        // under open sky and in 360 seconds otherwise. Fire or a campfire adds 80 per second,
        // cutting the daylight case to 30 seconds.
        if (wet <= 0 || player.tickCount % 20 != 0) {
            return;
        }
        var level = player.serverLevel();
        // The head's cell: a campfire the player stands on is lower than a block, so it shares
        // the feet's cell, and that cell sees no sky.
        var pos = player.blockPosition().above();
        if (level.isRainingAt(pos) || player.isInWater()) {
            return;
        }
        int rate = level.canSeeSky(pos) && level.isDay() ? 40 : 10;
        if (player.isOnFire() || level.getBlockState(pos.below()).is(BlockTags.CAMPFIRES)) {
            rate += 80;
        }
        int next = Math.max(0, wet - rate);
        if (next == 0) {
            rig.remove(UpdraftComponents.WET);
        } else {
            rig.set(UpdraftComponents.WET, next);
        }
    }

    // ===== Damage gating. =====

    private static boolean allowDamage(LivingEntity entity, DamageSource source, float amount) {
        if (!(entity instanceof ServerPlayer player) || !source.is(DamageTypeTags.IS_FALL)) {
            return true;
        }
        var s = FlightHolder.of(player);
        if (s.mode.active()) {
            // No fall damage during a flight.
            return false;
        }
        // Fall damage stays off for a short grace period after a flight ends.
        return MathUtil.ticksSince(player.level().getGameTime(), s.lastFlightTick) > FALL_GRACE_TICKS;
    }
}
