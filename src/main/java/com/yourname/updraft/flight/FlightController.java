package com.yourname.updraft.flight;

import com.yourname.updraft.config.CommonConfig;
import com.yourname.updraft.gear.GearItem;
import com.yourname.updraft.gear.GearLookup;
import com.yourname.updraft.gear.GearProfile;
import com.yourname.updraft.gear.PackState;
import com.yourname.updraft.gear.ParamotorItem;
import com.yourname.updraft.gear.RigState;
import com.yourname.updraft.gear.UpdraftComponents;
import com.yourname.updraft.gear.WingDefinition;
import com.yourname.updraft.gear.Wings;
import com.yourname.updraft.physics.CanopyTrouble;
import com.yourname.updraft.physics.DeployPhase;
import com.yourname.updraft.physics.FlightInput;
import com.yourname.updraft.physics.FlightModel;
import com.yourname.updraft.physics.MathUtil;
import com.yourname.updraft.physics.WingKind;
import com.yourname.updraft.physics.WingSpec;
import com.yourname.updraft.wind.WindContext;
import com.yourname.updraft.wind.Winds;

import java.util.function.BooleanSupplier;
import java.util.function.ToDoubleFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/// Orchestrates the session state machine and the physics tick.
///
/// [#travel(Player)] runs one tick of flight. On the server it is skipped for players whose
/// client is authoritative.
///
/// The controller turns intent into inputs, lets [FlightModel] turn them into a displacement,
/// resolves that against the world through the normal `Entity#move` (so collisions behave the way
/// every other entity's do), and then writes the result back into the player's motion.
public final class FlightController {

    /// Sink speed at which freefall is entered by an unopened fall, m/s.
    public static final double FREEFALL_ENTRY_SINK = 9.0;

    /// Ticks cutaway must be held (0.5 s) before it fires.
    public static final int CUTAWAY_HOLD_TICKS = 10;

    /// "Parachute Landing Fall" window, ~0.6 s. Sneaking this soon before touchdown counts as a PLF.
    public static final int PLF_WINDOW_TICKS = 12;

    /// Seconds of stall, once the suit has flown, after which the wingsuit folds.
    public static final double WINGSUIT_STALL_FOLD = 1.0;

    /**
     * Brake and riser rates are per tick, on a 0 to 1 scale.
     */
    private static final double BRAKE_RATE = 0.1;
    private static final double BRAKE_RELEASE = 0.08;
    private static final double RISER_RATE = 0.08;
    private static final double RISER_RELEASE = 0.08;
    /**
     * This is the degrees of look pitch that give full control on wings that are not canopies.
     */
    private static final double PITCH_RANGE = 40.0;
    /**
     * This is the number of ticks to fill the wing when running in calm air.
     */
    private static final double GROUND_INFLATION_TICKS = 40.0;
    /**
     * This many m/s are added to the takeoff airspeed under throttle.
     */
    private static final double PARAMOTOR_TAKEOFF_BOOST = 4.5;
    /**
     * This is the minimum mean wind, in m/s, that starts a water drag.
     */
    private static final double DRAG_MIN_WIND = 2.5;
    /**
     * These 30 ticks are 1.5 s after a paraglider takes off.
     */
    private static final int TAKEOFF_GRACE_TICKS = 30;

    private FlightController() {}

    // ── Extension points ──────────────────────────────────────────────────────

    private static final EventSink NONE_SINK = new EventSink() {
        @Override
        public void event(final Player player, final FlightSession s, final FlightEvent event) {
        }

        @Override
        public void message(final Player player, final String key) {
        }
    };

    /**
     * Until a sink is set, events and messages are dropped.
     */
    private static EventSink clientSink = NONE_SINK;
    private static EventSink serverSink = NONE_SINK;
    private static ToDoubleFunction<Player> autoDeployHeight = p -> 60.0;
    private static BooleanSupplier snagEnabled = () -> true;

    /// Event sink used when the tick runs on the client.
    public static void setClientSink(final EventSink sink) {
        clientSink = sink;
    }

    /// Event sink used when the tick runs on the server.
    public static void setServerSink(final EventSink sink) {
        serverSink = sink;
    }

    /// Height above terrain at which a falling pilot's rig deploys automatically, evaluated per
    /// freefall tick for that player. Zero or less (or NaN) disables it. Defaults to 60.
    public static void setAutoDeployHeight(final ToDoubleFunction<Player> heightFor) {
        autoDeployHeight = heightFor;
    }

    /// Whether canopies snag in leaves ([BlockTags#LEAVES]).
    public static void setSnagEnabled(final BooleanSupplier enabled) {
        snagEnabled = enabled;
    }

    private static EventSink sink(final Player player) {
        // The side of the player's level picks the sink, so one tick path serves both client and
        // server.
        return player.level().isClientSide() ? clientSink : serverSink;
    }

    static void emit(final Player player, final FlightSession s, final FlightEvent event) {
        sink(player).event(player, s, event);
    }

    // ── The tick ──────────────────────────────────────────────────────────────

    /// Runs one tick of this player's flight. Returns true when the player is flying and the vanilla
    /// movement must be skipped (i.e. this call handled it).
    public static boolean travel(final Player player) {
        // On the server, a client-authoritative pilot gets vanilla movement here, because their
        // flight runs on their own client.
        if (!player.level().isClientSide() && SimulatedPilot.isClientAuthoritative(player)) {
            return false;
        }

        final FlightSession s = FlightHolder.of(player);
        final PilotIntent intent = s.intent;

        try {
            // Zero on the tick sneak is pressed, then counts up by one per tick, capped at 1000 so
            // a long flight cannot overflow it. Touchdown reads it to judge the PLF window.
            s.ticksSinceSneak = intent.sneakPressed ? 0 : Math.min(s.ticksSinceSneak + 1, 1000);

            if (!mayFly(player)) {
                if (s.mode.active()) {
                    handleBlocked(player, s);
                }
                // Reset here so that once flight is allowed again, entry needs fresh airtime.
                s.airTicks = 0;
                return false;
            }

            final boolean airborne = !player.onGround()
                && !player.isInWater()
                && !player.isInLava()
                && !player.onClimbable();
            s.airTicks = airborne ? s.airTicks + 1 : 0;
            s.heightAboveGround = heightAboveGround(player);

            // This runs before the mode branch, so a launch started this tick is ground-handled on
            // this same tick.
            if (!s.mode.active() && intent.deployPressed && player.onGround()) {
                startGroundLaunch(player, s);
            }

            // While ground handling, returning false lets vanilla movement carry the pilot along
            // the ground. Once the wing takes off in groundHandle, the tick falls through to the
            // physics step on this same tick.
            if (s.mode == FlightMode.PARAGLIDER && s.groundHandling) {
                groundHandle(player, s);
                if (s.groundHandling || !s.mode.active()) {
                    return false;
                }
            } else if (!s.mode.active()) {
                tryEnter(player, s);
            } else {
                handleModeInput(player, s);
            }

            if (!s.mode.active()) {
                return false;
            }

            // This is checked before the fluid test because a dragged pilot is always in water,
            // and that test would otherwise run enterWater again.
            if (s.mode == FlightMode.DRAGGED) {
                waterDrag(player, s);
                return s.mode.active();
            }

            if (inFluid(player, FluidTags.WATER) || inFluid(player, FluidTags.LAVA)) {
                enterWater(player, s);
                // Only an open canopy in enough wind becomes DRAGGED, and its first drag movement
                // comes on the next tick. Anything else ended in enterWater, and vanilla movement
                // takes over.
                if (s.mode != FlightMode.DRAGGED) {
                    return false;
                }
                return true;
            }

            // The hanging pilot is held still each tick, with fall distance kept at zero.
            if (s.mode == FlightMode.SNAGGED) {
                player.setDeltaMovement(Vec3.ZERO);
                player.resetFallDistance();
                s.ticksInMode++;
                return true;
            }

            simulate(player, s);
            return true;
        } finally {
            // Edges are momentary: consume them whichever way the tick went.
            intent.clearEdges();
        }
    }

    /// Flight exists only for a living, non-flying, unmounted player in a world that allows it;
    /// [WindContext] decides the latter.
    private static boolean mayFly(final Player player) {
        if (!player.isAlive() || player.isSpectator() || player.getAbilities().flying) {
            return false;
        }
        if (player.isPassenger()) {
            return false;
        }
        if (player.isFallFlying()) {
            return false; // never compete with the elytra
        }
        final WindContext wind = Winds.get(player.level());
        return wind.flightAllowed();
    }

    /// Ends an active flight the player can no longer continue.
    private static void handleBlocked(final Player player, final FlightSession s) {
        if (s.mode.underCanopy() && player.isInWater()) {
            end(player, s, FlightEvent.of(FlightEvent.Type.WATER));
        } else {
            end(player, s, FlightEvent.of(FlightEvent.Type.END));
        }
    }

    // ── Entry ─────────────────────────────────────────────────────────────────

    /// Decides whether this tick starts a flight and, if so, in which mode.
    ///
    /// Entry needs a few ticks of genuine airtime first, so a player who merely hops off a ladder
    /// does not start flying. A fall faster than [#FREEFALL_ENTRY_SINK] with freefall gear on opens
    /// the freefall by itself.
    private static void tryEnter(final Player player, final FlightSession s) {
        // At least two ticks of airtime are needed; airTicks is zero whenever the pilot is
        // grounded, in water or lava, or climbing.
        if (s.airTicks < 2) {
            return;
        }

        final PilotIntent intent = s.intent;
        final Vec3 dm = player.getDeltaMovement();
        // Motion is in blocks per tick, and times 20 ticks per second it becomes m/s. Every speed
        // threshold in entry is in m/s.
        final double vy = dm.y * 20.0;
        final double horizontal = dm.horizontalDistance() * 20.0;

        // 1. Glider launch: jump or step off a ledge with momentum.
        final ItemStack glider = GearLookup.glider(player);
        // This is checked first, so a usable glider wins over deploying or spreading a suit.
        // Requiring vy under 0.5 m/s keeps the rising part of a jump from launching. Without a
        // jump it takes more than 6 air ticks, 3 m/s across the ground and over 2 m/s of sink.
        if (!glider.isEmpty()
            && GearItem.isUsable(glider)
            && vy < 0.5
            && (intent.jumpPressed || (s.airTicks > 6 && horizontal > 3.0 && vy < -2.0))) {
            beginFlight(player, s);
            switchMode(player, s, FlightMode.GLIDER, GearLookup.profile(glider).wing());
            launchAtFlyingSpeed(s, s.wing.spec(), horizontal);
            emit(player, s, FlightEvent.of(FlightEvent.Type.GLIDER_LAUNCH));
            return;
        }

        // 2. Deploy while genuinely falling: enter freefall and open straight away.
        if (intent.deployPressed && genuinelyFalling(s, vy)
            && (!GearLookup.rig(player).isEmpty() || !GearLookup.paraglider(player).isEmpty())) {
            beginFlight(player, s);
            switchMode(player, s, FlightMode.FREEFALL, Wings.FREEFALL);
            emit(player, s, FlightEvent.of(FlightEvent.Type.FREEFALL));
            deploy(player, s, false);
            return;
        }

        // 3. Wingsuit spread: jump while falling.
        final ItemStack suit = GearLookup.wingsuit(player);
        if (intent.jumpPressed
            && !suit.isEmpty()
            && GearItem.isUsable(suit)
            && s.airTicks > 4
            && vy < -2.0) {
            beginFlight(player, s);
            spreadWings(player, s, suit);
            return;
        }

        // 4. Passive freefall from a big enough fall, with freefall gear already on.
        if (vy < -FREEFALL_ENTRY_SINK && GearLookup.hasFreefallGear(player)) {
            beginFlight(player, s);
            switchMode(player, s, FlightMode.FREEFALL, Wings.FREEFALL);
            emit(player, s, FlightEvent.of(FlightEvent.Type.FREEFALL));
        }
    }

    /// Falling long enough and fast enough, with either unknown ground or more than 3 blocks of
    /// room below.
    private static boolean genuinelyFalling(final FlightSession s, final double verticalVelocity) {
        // A NaN height (chunk not loaded) counts as room, so unloaded ground never blocks a
        // deploy.
        return s.airTicks > 4 && verticalVelocity < -3.0
            && (Double.isNaN(s.heightAboveGround) || s.heightAboveGround > 3.0);
    }

    // ── Mode input ────────────────────────────────────────────────────────────

    private static void handleModeInput(final Player player, final FlightSession s) {
        final PilotIntent intent = s.intent;

        switch (s.mode) {
            case FREEFALL -> {
                // Freefall lasts only while freefall gear or a glider is worn.
                if (!GearLookup.hasFreefallGear(player) && GearLookup.glider(player).isEmpty()) {
                    end(player, s, FlightEvent.of(FlightEvent.Type.END));
                    return;
                }
                if (intent.deployPressed) {
                    deploy(player, s, false);
                    return;
                }
                // A wingsuit can be spread from the tumble too.
                final ItemStack suit = GearLookup.wingsuit(player);
                if (intent.jumpPressed && !suit.isEmpty() && GearItem.isUsable(suit)) {
                    spreadWings(player, s, suit);
                    return;
                }
                // Auto deploy, while falling with the main still attached: the threshold is the
                // configured height, raised to the predicted safe deploy height (plus a margin)
                // when that is known.
                final ItemStack rig = GearLookup.rig(player);
                if (!rig.isEmpty()
                    && !s.mainCutAway
                    && GearLookup.rigState(rig).autoDeploy()
                    && player.getDeltaMovement().y < -0.5) {
                    final double bail = autoDeployHeight(player);
                    // For example, with a configured height of 60 and a predicted safe height of
                    // 70, the pilot deploys below 80. With a prediction of 30, deployment still
                    // happens at 60.
                    final double safeDeploy = Double.isNaN(s.safeDeployHeight)
                        ? bail
                        : Math.max(bail, s.safeDeployHeight + 10.0);
                    // Unknown ground leaves auto deploy disarmed.
                    if (bail > 0.0
                        && !Double.isNaN(s.heightAboveGround)
                        && s.heightAboveGround < safeDeploy) {
                        deploy(player, s, true);
                    }
                }
            }
            case WINGSUIT -> {
                final ItemStack suit = GearLookup.wingsuit(player);
                if (suit.isEmpty() || !GearItem.isUsable(suit)) {
                    fold(player, s); // gone or worn out
                    return;
                }
                if (intent.deployPressed) {
                    deploy(player, s, false);
                    return;
                }

                // A stall only counts once the wings have actually reached flying speed: otherwise
                // the slow moments right after spreading would fold the suit straight away.
                if (s.state.airspeed >= s.wing.spec().stallSpeed()) {
                    s.wingFlown = true;
                }

                // Fold on demand or once stalled a moment too long.
                if (intent.jumpPressed || (s.wingFlown && s.state.stallTime > WINGSUIT_STALL_FOLD)) {
                    fold(player, s);
                }
            }
            case CANOPY -> {
                if (GearLookup.rig(player).isEmpty()) {
                    end(player, s, FlightEvent.of(FlightEvent.Type.END));
                    return;
                }
                if (intent.cutawayHeld) {
                    s.cutawayHoldTicks++;
                    // The check uses == rather than >=, so a cutaway fires once per hold. A pilot
                    // who keeps holding under the reserve gets the refusal message only once.
                    if (s.cutawayHoldTicks == CUTAWAY_HOLD_TICKS) {
                        cutaway(player, s);
                    }
                } else {
                    s.cutawayHoldTicks = 0;
                }
            }
            case PARAGLIDER -> {
                if (GearLookup.paraglider(player).isEmpty()) {
                    end(player, s, FlightEvent.of(FlightEvent.Type.END));
                    return;
                }
                // The deploy key toggles big ears, but only once the paraglider is fully open.
                if (intent.deployPressed && s.state.phase == DeployPhase.OPEN) {
                    s.bigEars = !s.bigEars;
                    sink(player).message(player, s.bigEars ? "message.updraft.big_ears_in"
                        : "message.updraft.big_ears_out");
                }
            }
            case GLIDER -> {
                // The glider is gone or worn out: fall back to freefall, or end the flight.
                final ItemStack g = GearLookup.glider(player);
                if (g.isEmpty() || !GearItem.isUsable(g)) {
                    if (GearLookup.hasFreefallGear(player)) {
                        switchMode(player, s, FlightMode.FREEFALL, Wings.FREEFALL);
                        emit(player, s, FlightEvent.of(FlightEvent.Type.FREEFALL));
                    } else {
                        end(player, s, FlightEvent.of(FlightEvent.Type.END));
                    }
                }
            }
            case SNAGGED -> {
                // Hanging in a tree. Climb down (sneak) or cut loose.
                if (intent.cutawayHeld) {
                    // The count is pre-incremented, so the cut fires on exactly the tenth held
                    // tick.
                    if (++s.cutawayHoldTicks == CUTAWAY_HOLD_TICKS) {
                        emit(player, s, new FlightEvent(FlightEvent.Type.CUTAWAY, CanopySlot.MAIN, 0f, 0f, false));
                        s.resetFlight();
                    }
                } else {
                    s.cutawayHoldTicks = 0;
                }
                // Sneaking or reaching the ground ends the hang.
                if (intent.sneakPressed || player.onGround()) {
                    end(player, s, FlightEvent.of(FlightEvent.Type.END));
                }
            }
            default -> { }
        }
    }

    // ── Transitions ───────────────────────────────────────────────────────────

    /// Auto-deploy height for this player, from the configured function.
    private static double autoDeployHeight(final Player player) {
        return autoDeployHeight.applyAsDouble(player);
    }

    /// Opens the main or, failing that, the reserve; without a rig, a worn paraglider. Auto-deploy
    /// goes through the same gate as the button.
    public static boolean deploy(final Player player, final FlightSession s, final boolean auto) {
        final ItemStack rig = GearLookup.rig(player);
        if (rig.isEmpty()) {
            // No parachute rig: a worn paraglider deploys instead.
            final ItemStack paraglider = GearLookup.paraglider(player);
            if (!paraglider.isEmpty() && GearItem.isUsable(paraglider)) {
                switchMode(player, s, FlightMode.PARAGLIDER, GearLookup.profile(paraglider).wing());
                // The canopy begins deflated and fills.
                FlightModel.startDeployment(s.state, s.wing.spec(), 0.0);
                s.state.phase = DeployPhase.INFLATING;
                emit(player, s, FlightEvent.of(FlightEvent.Type.PARAGLIDER_LAUNCH));
                return true;
            }
            sink(player).message(player, "message.updraft.no_rig");
            return false;
        }

        final RigState state = GearLookup.rigState(rig);
        final GearProfile profile = GearLookup.profile(rig);
        final boolean usable = GearItem.isUsable(rig);

        // Main first, while packed, usable and not cut away; otherwise the reserve, if packed.
        final CanopySlot slot;
        final ResourceLocation wing;
        // Usability gates only the main, so a worn-out rig still opens its packed reserve.
        if (!s.mainCutAway && state.main() == PackState.PACKED && usable) {
            slot = CanopySlot.MAIN;
            wing = profile.wing();
        } else if (state.reserve() == PackState.PACKED && profile.reserve().isPresent()) {
            slot = CanopySlot.RESERVE;
            wing = profile.reserve().get();
        } else {
            // The message checks come in this order: worn out, then main cut away, then not
            // packed.
            sink(player).message(player, !usable ? "message.updraft.rig_worn_out"
                : state.main() == PackState.CUT_AWAY || s.mainCutAway ? "message.updraft.no_reserve"
                : "message.updraft.not_packed");
            return false;
        }

        switchMode(player, s, FlightMode.CANOPY, wing);
        s.slot = slot;
        // Each opening gets a random value drawn uniformly from [-1, 1).
        FlightModel.startDeployment(s.state, s.wing.spec(), player.getRandom().nextDouble() * 2.0 - 1.0);
        // Only the main rolls a malfunction. It waits in pendingTrouble until the canopy is fully
        // open (see checkTrouble).
        s.pendingTrouble = slot == CanopySlot.MAIN
            ? rollMalfunction(player, rig, state, s.wing) : CanopyTrouble.NONE;
        emit(player, s, FlightEvent.deploy(slot, auto));
        return true;
    }

    /// Rolls the main's opening for a partial closure or a line twist.
    ///
    /// Round canopies have no partial to speak of: every round malfunction reads as a twist.
    private static CanopyTrouble rollMalfunction(
        final Player player, final ItemStack rig, final RigState state, final WingDefinition wing) {
        final double baseChance = CommonConfig.get().baseMalfunctionChance();
        if (baseChance <= 0.0) {
            return CanopyTrouble.NONE;
        }
        // A poorer main pack job raises the odds.
        double chance = baseChance * (1.0 + (100 - state.mainQuality()) / 15.0);
        if (rig.isDamageableItem()) {
            // Wear on the rig raises them further.
            chance *= 1.0 + 2.0 * ((double) rig.getDamageValue() / rig.getMaxDamage());
        }
        // A chance of 1 or more always malfunctions.
        if (player.getRandom().nextDouble() >= chance) {
            return CanopyTrouble.NONE;
        }
        final boolean round = wing.visual().style()
            == WingDefinition.Style.ROUND;
        // A non-round canopy gets a partial 30% of the time and a line twist otherwise.
        return (!round && player.getRandom().nextDouble() >= 0.7)
            ? CanopyTrouble.PARTIAL : CanopyTrouble.LINE_TWIST;
    }

    /// Once the canopy is open and untroubled, starts the malfunction queued at deployment; failing
    /// that, on the realistic preset, rotor may collapse a paraglider flown without big ears.
    private static void checkTrouble(final Player player, final FlightSession s) {
        if (s.state.phase != DeployPhase.OPEN || s.state.trouble != CanopyTrouble.NONE) {
            return;
        }
        CanopyTrouble rolled = CanopyTrouble.NONE;
        if (s.pendingTrouble != CanopyTrouble.NONE) {
            rolled = s.pendingTrouble;
            // Used once per opening.
            s.pendingTrouble = CanopyTrouble.NONE;
        } else if (s.mode == FlightMode.PARAGLIDER && !s.bigEars
            && CommonConfig.get().preset == CommonConfig.Preset.REALISTIC
            && s.wind.rotor > 1.5) {
            // At rotor 2.5 the chance is 0.4% per tick, about 8% over one second of flight.
            rolled = player.getRandom().nextDouble()
                < 0.004 * (s.wind.rotor - 1.5) ? CanopyTrouble.COLLAPSE : CanopyTrouble.NONE;
        }
        if (rolled != CanopyTrouble.NONE) {
            // The collapse turns to a random side.
            s.state.startTrouble(rolled, player.getRandom().nextBoolean() ? 1.0 : -1.0);
            emit(player, s, new FlightEvent(FlightEvent.Type.MALFUNCTION, s.slot, 0, 0, false));
        }
    }

    /// Whether the worn paraglider pack has fuel.
    private static boolean hasFuel(final Player player) {
        final ItemStack pack = GearLookup.paraglider(player);
        return !pack.isEmpty() && ParamotorItem.hasFuel(player, pack);
    }

    /// Gives freshly launched wings trim speed along the heading, on the trim glide path, when there
    /// is room below and the pilot was already moving fast enough. Opening wings in still air would
    /// just put the pilot into a stall.
    private static void launchAtFlyingSpeed(
        final FlightSession s, final WingSpec spec, final double runSpeed) {
        final boolean clearance = Double.isNaN(s.heightAboveGround) || s.heightAboveGround > 4.0;
        final double trimForward = spec.trim().totalSpeed();
        // The launch speed is skipped near the ground, after a run slower than 2.5 m/s, or when
        // the pilot is already at trim speed or faster.
        if (!clearance || runSpeed < 2.5 || s.state.velocity.length() >= trimForward) {
            return;
        }
        // The glide angle comes from trim sink over trim speed. The new velocity keeps the total
        // trim speed along the heading, tilted down by that angle. Heading follows Minecraft yaw,
        // where 0 points to +Z and the X component is -sin.
        final double gamma = Math.atan2(spec.trim().sink(), spec.trim().speed());
        final double sinH = Math.sin(s.state.heading);
        final double cosH = Math.cos(s.state.heading);
        s.state.velocity.set(
            -sinH * Math.cos(gamma) * trimForward,
            -Math.sin(gamma) * trimForward,
            cosH * Math.cos(gamma) * trimForward);
    }

    /// Paraglider ground launch: the wing is laid out and starts inflating while the pilot is still
    /// on the ground.
    private static void startGroundLaunch(final Player player, final FlightSession s) {
        final ItemStack pack = GearLookup.paraglider(player);
        if (pack.isEmpty() || !GearItem.isUsable(pack) || player.isInWater()) {
            return;
        }
        beginFlight(player, s);
        switchMode(player, s, FlightMode.PARAGLIDER, GearLookup.profile(pack).wing());
        // With groundHandling set, the following ticks go through groundHandle instead of the
        // physics step.
        s.groundHandling = true;
        s.state.resetDeployment();
        s.state.phase = DeployPhase.INFLATING;
        s.state.inflation = 0.0;
        emit(player, s, FlightEvent.of(FlightEvent.Type.PARAGLIDER_LAUNCH));
    }

    /// Ground handling: running forward or a headwind inflates the wing; sneaking, water or losing
    /// the pack aborts. The canopy carries no control input until it flies.
    private static void groundHandle(final Player player, final FlightSession s) {
        final PilotIntent intent = s.intent;
        if (intent.sneakPressed || player.isInWater() || GearLookup.paraglider(player).isEmpty()) {
            end(player, s, FlightEvent.of(FlightEvent.Type.END));
            return;
        }

        s.ticksInMode++;

        Winds.get(player.level()).sample(
            player.getX(), player.getY() + 1.0, player.getZ(), 0f, s.wind);
        final double yaw = Math.toRadians(player.getYRot());
        final double sx = -Math.sin(yaw);
        final double sz = Math.cos(yaw);
        // This value is positive when the wind blows against the direction the pilot faces.
        final double headwind = -(s.wind.x * sx + s.wind.z * sz);

        final Vec3 dm = player.getDeltaMovement();
        final double forward = (dm.x * sx + dm.z * sz) * 20.0;

        double rate;
        if (intent.forward) {
            // Running in calm air fills the wing in 40 ticks, and a 4 m/s headwind halves that to
            // 20 ticks.
            rate = (1.0 + Math.max(0.0, headwind) / 4.0) / GROUND_INFLATION_TICKS;
        } else if (headwind > 3.0) {
            // A 5 m/s headwind gives 0.01 per tick, filling the wing in 100 ticks.
            rate = (headwind - 3.0) / 200.0; // a steady headwind slowly fills the wing
        } else {
            // Without a run or wind, a full wing empties in 60 ticks.
            rate = -1.0 / 60.0;
        }
        final double fill = MathUtil.clamp(s.state.inflation + rate, 0.0, 1.0);
        // The 40-tick grace lets a wing that starts empty begin filling before an empty wing can
        // end the launch.
        if (fill <= 0.0 && s.ticksInMode > GROUND_INFLATION_TICKS) {
            end(player, s, FlightEvent.of(FlightEvent.Type.END)); // the wing has fallen back down
            return;
        }
        s.state.inflation = fill;
        s.state.phase = DeployPhase.INFLATING;

        s.state.heading = yaw;
        s.state.velocity.set(dm.x * 20.0, dm.y * 20.0, dm.z * 20.0);
        player.resetFallDistance();

        // Throttle needs fuel and a powered wing; it adds airspeed for the takeoff.
        final boolean throttle = intent.jump && hasFuel(player) && s.wing.spec().thrustAccel() > 0.0;
        // This is a rough airspeed: forward ground speed, plus headwind, plus the throttle boost.
        final double speed = forward + headwind + (throttle ? PARAMOTOR_TAKEOFF_BOOST : 0.0);

        // Take off once fully inflated and either run off an edge or at flying airspeed.
        final boolean offEdge = !player.onGround() && s.airTicks > 2;
        if (fill >= 1.0 && (offEdge || speed >= s.wing.spec().stallSpeed())) {
            s.groundHandling = false;
            s.takeoffTicks = 0;
            // Forward was held for the run, so the risers stay locked until it is released (see
            // buildInput).
            s.riserLocked = true;
            s.state.setOpen();
            s.state.phaseTime = 10.0;
            // Leave at trim airspeed (less the headwind), or at the run speed if that is faster.
            final double launchSpeed = Math.max(forward, s.wing.spec().trim().speed()
                - Math.max(0.0, headwind));
            // The climb is at least 0.5 m/s up, or 1.5 m/s under throttle, so the first physics
            // step does not step down into a touchdown.
            s.state.velocity.set(sx * launchSpeed, Math.max(dm.y * 20.0, throttle ? 1.5 : 0.5), sz * launchSpeed);
        }
    }

    /// Releases the main and returns to freefall; the reserve comes out through a later deploy and
    /// cannot itself be cut away.
    private static void cutaway(final Player player, final FlightSession s) {
        if (s.slot != CanopySlot.MAIN) {
            sink(player).message(player, "message.updraft.cannot_cut_reserve");
            return;
        }
        emit(player, s, new FlightEvent(FlightEvent.Type.CUTAWAY, CanopySlot.MAIN, 0, 0, false));
        // With this flag set, the next deploy takes the reserve.
        s.mainCutAway = true;
        // The main's queued malfunction must not carry over to the reserve.
        s.pendingTrouble = CanopyTrouble.NONE;
        switchMode(player, s, FlightMode.FREEFALL, Wings.FREEFALL);
        s.slot = CanopySlot.NONE;
    }

    private static void spreadWings(final Player player, final FlightSession s, final ItemStack suit) {
        switchMode(player, s, FlightMode.WINGSUIT, GearLookup.profile(suit).wing());
        s.wingFlown = false;
        // The suit starts with reduced control.
        s.state.flownOut = false;
        s.state.control = 0.3;
        s.state.dragControl = 0.3;
        emit(player, s, FlightEvent.of(FlightEvent.Type.SPREAD));
    }

    private static void fold(final Player player, final FlightSession s) {
        emit(player, s, FlightEvent.of(FlightEvent.Type.FOLD));
        if (GearLookup.hasFreefallGear(player)) {
            switchMode(player, s, FlightMode.FREEFALL, Wings.FREEFALL);
        } else {
            end(player, s, null); // null: the event was already emitted
        }
    }

    private static void beginFlight(final Player player, final FlightSession s) {
        s.resetFlight();
        s.exitY = player.getY();
        s.lastX = player.getX();
        s.lastZ = player.getZ();
        final Vec3 dm = player.getDeltaMovement();
        // The flight starts from vanilla motion converted to m/s, so the pilot keeps their
        // momentum on entry.
        s.state.velocity.set(dm.x * 20.0, dm.y * 20.0, dm.z * 20.0);
        s.state.heading = Math.toRadians(player.getYRot());
    }

    /// Enters a mode with the given wing and resets the per-mode state. Gliders and paragliders
    /// start already open.
    static void switchMode(
        final Player player, final FlightSession s, final FlightMode mode, final ResourceLocation wingId) {
        // Velocity is kept across a mode switch, so speed carries over from one mode to the next.
        s.mode = mode;
        s.wingId = wingId;
        s.wing = Wings.get(player.level(), wingId);
        s.ticksInMode = 0;
        s.cutawayHoldTicks = 0;
        s.state.resetDeployment();
        s.state.stalled = false;
        s.state.stallTime = 0;
        if (mode == FlightMode.GLIDER || mode == FlightMode.PARAGLIDER) {
            s.state.setOpen();
            s.state.phaseTime = 10.0;
        }
        // For canopies, deploy() sets the slot right after this call.
        if (mode != FlightMode.CANOPY) {
            s.slot = CanopySlot.NONE;
        }
        // Freefall starts facing wherever the pilot is looking.
        if (mode == FlightMode.FREEFALL) {
            s.state.heading = Math.toRadians(player.getYRot());
        }
    }

    /// Ends the flight, emitting the event if there is one, and records the game time it ended.
    public static void end(final Player player, final FlightSession s, final FlightEvent event) {
        if (event != null) {
            emit(player, s, event);
        }
        s.resetFlight();
        s.lastFlightTick = player.level().getGameTime();
    }

    // ── Water ─────────────────────────────────────────────────────────────────

    private static void enterWater(final Player player, final FlightSession s) {
        // Only an open canopy can be dragged, and lava always ends the flight.
        if (!s.mode.underCanopy() || s.state.phase != DeployPhase.OPEN || inFluid(player, FluidTags.LAVA)) {
            end(player, s, FlightEvent.of(FlightEvent.Type.WATER));
            return;
        }
        Winds.get(player.level()).sample(player.getX(), player.getY() + 1.0, player.getZ(), 0f, s.wind);
        // Dragging starts only at 2.5 m/s of mean wind, but waterDrag keeps going down to 1.75
        // m/s.
        if (s.wind.meanSpeed() < DRAG_MIN_WIND) {
            end(player, s, FlightEvent.of(FlightEvent.Type.WATER)); // too little wind to drag the canopy
            return;
        }
        emit(player, s, FlightEvent.of(FlightEvent.Type.DRAGGED));
        // The mode is set directly rather than through switchMode, so the wing and its open
        // deployment state are kept.
        s.mode = FlightMode.DRAGGED;
        s.ticksInMode = 0;
    }

    /// An open canopy dragging the pilot across the water with the wind. Ends once out of the water
    /// or when the wind drops.
    private static void waterDrag(final Player player, final FlightSession s) {
        final PilotIntent intent = s.intent;
        s.ticksInMode++;

        // Cutaway is available here, as in the air.
        if (intent.cutawayHeld) {
            if (++s.cutawayHoldTicks >= CUTAWAY_HOLD_TICKS) {
                emit(player, s, new FlightEvent(FlightEvent.Type.CUTAWAY, CanopySlot.MAIN, 0, 0, false));
                s.resetFlight();
                s.lastFlightTick = player.level().getGameTime();
                return;
            }
        } else {
            s.cutawayHoldTicks = 0;
        }

        Winds.get(player.level()).sample(player.getX(), player.getY() + 1.0, player.getZ(), 0f, s.wind);
        final double wind = s.wind.meanSpeed();
        // Requiring at least 1.75 m/s here also keeps the divisions by wind below away from zero.
        if (!inFluid(player, FluidTags.WATER) || wind < 1.75) {
            end(player, s, FlightEvent.of(FlightEvent.Type.END));
            return;
        }

        // Pulled downwind, at 40% of the wind speed and at most 3 m/s.
        final double speed = Math.min(3.0, wind * 0.4);
        final double dx = s.wind.meanX / wind * speed;
        final double dz = s.wind.meanZ / wind * speed;
        // Every third 50-tick stretch the pilot is pulled under; otherwise they bob at the surface,
        // half a block under it, so the feet stay in the water.
        final boolean bottom = s.ticksInMode / 50 % 3 == 2;
        final double dy = bottom || player.getFluidHeight(FluidTags.WATER) < 0.5 ? -0.6 : 0.4;

        s.state.heading = MathUtil.headingFromVector(dx, dz);
        s.state.velocity.set(dx, dy, dz);
        player.move(MoverType.SELF, new Vec3(dx / 20.0, dy / 20.0, dz / 20.0));
        player.setDeltaMovement(dx / 20.0, dy / 20.0, dz / 20.0);
        player.resetFallDistance();
    }

    // ── Collapse ──────────────────────────────────────────────────────────────

    /// Checks whether the open canopy touches fire or a solid block, and if so hands it to
    /// [#collapse]. Returns true when the canopy is gone.
    private static boolean canopyHazard(final Player player, final FlightSession s) {
        if (s.state.phase != DeployPhase.OPEN || s.wing == null) {
            return false;
        }
        final Level level = player.level();
        final double lineLength = s.wing.visual().lineLength();
        final double halfSpan = s.wing.visual().span() * 0.4;
        final double h = s.state.heading;
        // The vector (nx, nz) is perpendicular to the heading direction (-sin h, cos h), so the
        // three sample points lie across the span.
        final double nx = -Math.cos(h);
        final double nz = -Math.sin(h);
        // Three points across the canopy's span, the tips a little lower than the centre. A burning
        // pilot also has a chance, once a second, to set the canopy alight.
        final double canopyY = player.getY() + 1.8 + lineLength * 0.85;
        // A burning pilot has a one-in-three chance, on every 20th tick in the mode.
        boolean burning = player.isOnFire() && s.ticksInMode % 20 == 0 && player.getRandom().nextInt(3) == 0;
        boolean structure = false;
        for (int i = -1; i <= 1; i++) {
            final BlockPos at = BlockPos.containing(
                player.getX() + nx * halfSpan * i, canopyY - Math.abs(i) * 0.6, player.getZ() + nz * halfSpan * i);
            final BlockState block = level.getBlockState(at);
            if (block.is(BlockTags.FIRE)
                || (block.is(BlockTags.CAMPFIRES) && block.getLightEmission() > 0)
                || block.getFluidState().is(FluidTags.LAVA)) {
                burning = true;
            } else if (!block.is(BlockTags.LEAVES) // leaves are the snag's job
                && block.getRenderShape() != RenderShape.INVISIBLE && !block.getCollisionShape(level, at).isEmpty()) {
                structure = true;
            }
        }
        if (!burning && !structure) {
            return false;
        }
        return collapse(player, s, burning, player.getRandom().nextBoolean() ? 1 : -1);
    }

    /// Collapses an open canopy or paraglider. A paraglider that is not burning only gets a
    /// collapse trouble it can fly out of; anything else loses the canopy and drops into freefall.
    ///
    /// @param player the canopied pilot
    /// @param session the live session
    /// @param lethal whether the canopy is burning
    /// @param turn the side the collapse turns to when not lethal
    /// @return true when the canopy is gone
    public static boolean collapse(
        final Player player, final FlightSession session, final boolean lethal, final double turn) {
        if (session.state.phase != DeployPhase.OPEN
            || (session.mode != FlightMode.CANOPY && session.mode != FlightMode.PARAGLIDER)) {
            return false;
        }
        // A non-burning paraglider keeps flying with a collapse; a second hit while it is already
        // troubled does nothing.
        if (session.mode == FlightMode.PARAGLIDER && !lethal) {
            if (session.state.trouble == CanopyTrouble.NONE) {
                session.state.startTrouble(CanopyTrouble.COLLAPSE, turn);
                emit(player, session, new FlightEvent(FlightEvent.Type.MALFUNCTION, session.slot, 0, 0, false));
            }
            return false;
        }
        emit(player, session, new FlightEvent(FlightEvent.Type.COLLAPSE, session.slot, 0, 0, lethal));
        // Losing the main makes the next deploy take the reserve. Losing the reserve leaves the
        // flag as it was.
        session.mainCutAway |= session.slot == CanopySlot.MAIN;
        session.pendingTrouble = CanopyTrouble.NONE;
        switchMode(player, session, FlightMode.FREEFALL, Wings.FREEFALL);
        return true;
    }

    private static boolean inFluid(final Player player, final TagKey<Fluid> tag) {
        // Only the fluid in the block holding the player's feet is checked.
        return player.level().getFluidState(player.blockPosition()).is(tag);
    }

    // ── Physics ───────────────────────────────────────────────────────────────

    /// Whether the open canopy is in leaves, where it snags.
    private static boolean canopyInLeaves(final Player player, final FlightSession s) {
        if (s.state.phase != DeployPhase.OPEN || s.wing == null) {
            return false;
        }
        // The canopy flies above the pilot's head, at most of the line length.
        final double lineLength = s.wing.visual().lineLength();
        final BlockPos canopy = BlockPos.containing(
            player.getX(), player.getY() + 1.8 + lineLength * 0.85, player.getZ());
        return snagEnabled.getAsBoolean() && player.level().getBlockState(canopy).is(BlockTags.LEAVES);
    }

    static void snag(final Player player, final FlightSession s) {
        emit(player, s, FlightEvent.of(FlightEvent.Type.SNAGGED));
        s.mode = FlightMode.SNAGGED;
        s.ticksInMode = 0;
        s.state.velocity.set(0, 0, 0);
    }

    /// One physics step: intent → input → [FlightModel] → world resolution → motion write-back.
    private static void simulate(final Player player, final FlightSession s) {
        final Level level = player.level();
        final WingDefinition body = Wings.body(level);
        // In freefall the body itself is the wing.
        final WingSpec wing = s.mode == FlightMode.FREEFALL ? body.spec() : s.wing.spec();

        buildInput(player, s, wing);

        final WindContext wind = Winds.get(level);
        wind.sample(player.getX(), player.getY() + 1.0, player.getZ(), 0f, s.wind);

        // Velocity before this tick's model step; touchdown judges the impact from it.
        final double priorVX = s.state.velocity.x;
        final double priorVY = s.state.velocity.y;
        final double priorVZ = s.state.velocity.z;

        s.model.tick(s.state, s.input, wing, body.spec(), s.wind.x, s.wind.y, s.wind.z);

        // This is checked after the model step, so a canopy that opened this tick starts its
        // queued trouble at once.
        checkTrouble(player, s);

        // ── Resolve displacement against the world ──────────────
        final Vec3 displacement = new Vec3(s.state.displacement.x, s.state.displacement.y, s.state.displacement.z);
        final double x0 = player.getX();
        final double y0 = player.getY();
        final double z0 = player.getZ();
        // Entity#move applies vanilla collision, and the moved deltas record what actually
        // happened.
        player.move(MoverType.SELF, displacement);
        final double movedX = player.getX() - x0;
        final double movedY = player.getY() - y0;
        final double movedZ = player.getZ() - z0;

        if (player.horizontalCollision) {
            // An axis loses its speed only when it was blocked for more than half its travel, so
            // sliding along a wall keeps the other axis.
            if (Math.abs(movedX) < Math.abs(displacement.x) * 0.5) {
                s.state.velocity.x = 0;
            }
            if (Math.abs(movedZ) < Math.abs(displacement.z) * 0.5) {
                s.state.velocity.z = 0;
            }
        }
        if (player.verticalCollision && !player.onGround() && s.state.velocity.y > 0) {
            s.state.velocity.y = 0; // hit a ceiling
        }
        // Vanilla fall damage never builds up in flight, because touchdown judges the landing
        // instead.
        player.resetFallDistance();
        s.ticksInMode++;
        s.flightTicks++;

        // The predicted safe deploy height is refreshed every 4 ticks while falling or wingsuiting,
        // and cleared in every other mode.
        if (s.mode == FlightMode.FREEFALL || s.mode == FlightMode.WINGSUIT) {
            // ticksInMode was just incremented, so the first tick in the mode refreshes at once,
            // and every fourth tick after that.
            if (s.ticksInMode % 4 == 1) {
                updateSafeDeployHeight(player, s, body.spec());
            }
        } else {
            s.safeDeployHeight = Double.NaN;
        }

        // ── Session statistics ────────────────────────────────────────────────
        final double horizontal = Math.sqrt(movedX * movedX + movedZ * movedZ);
        s.distance += horizontal;
        // Smoothed for the instruments.
        s.groundSpeed = MathUtil.lerp(0.3, s.groundSpeed, horizontal * 20.0);
        s.groundVerticalSpeed = MathUtil.lerp(0.3, s.groundVerticalSpeed, movedY * 20.0);
        s.maxSpeed = Math.max(s.maxSpeed, s.state.velocity.length());

        if (s.takeoffTicks < TAKEOFF_GRACE_TICKS) {
            s.takeoffTicks++;
        }

        // ── Touchdown ─────────────────────────────────────────────────────────
        // A paraglider that has only just taken off is kept in the air instead of landing.
        if (player.onGround() && displacement.y < 0) {
            // The takeoff grace applies only to paragliders. takeoffTicks is zeroed at ground
            // takeoff, so the grace covers the next 30 ticks.
            if (s.takeoffTicks >= TAKEOFF_GRACE_TICKS || s.mode != FlightMode.PARAGLIDER) {
                touchdown(player, s, priorVX, priorVY, priorVZ);
                return;
            }
            // The pilot is held up at 1 m/s or more through the grace.
            s.state.velocity.y = Math.max(s.state.velocity.y, 1.0);
        }

        // ── Canopy-vs-world flight hazards (see collapse) ─
        if (s.mode.underCanopy() && canopyInLeaves(player, s)) {
            snag(player, s);
            return;
        }
        if (s.mode.underCanopy() && canopyHazard(player, s)) {
            return;
        }

        // Velocity goes back to blocks per tick, so vanilla and the next entry checks see the
        // flown motion.
        player.setDeltaMovement(
            s.state.velocity.x / 20.0, s.state.velocity.y / 20.0, s.state.velocity.z / 20.0);
    }

    /// Predicts the height needed to deploy the canopy this player would open next, from the current
    /// velocity and heading, or NaN when there is no packed canopy left.
    private static void updateSafeDeployHeight(
        final Player player, final FlightSession s, final WingSpec body) {
        final ItemStack rig = GearLookup.rig(player);
        if (rig.isEmpty()) {
            s.safeDeployHeight = Double.NaN;
            return;
        }
        final RigState rigState = GearLookup.rigState(rig);
        final GearProfile profile = GearLookup.profile(rig);
        // The main while it is still packed and attached; otherwise the reserve.
        final ResourceLocation canopy;
        if (!s.mainCutAway && rigState.main() == PackState.PACKED) {
            canopy = profile.wing();
        } else if (rigState.reserve() == PackState.PACKED && profile.reserve().isPresent()) {
            canopy = profile.reserve().get();
        } else {
            s.safeDeployHeight = Double.NaN;
            return;
        }
        final WingSpec wing = Wings.get(player.level(), canopy).spec();
        s.safeDeployHeight = s.predictor.safeDeployHeight(wing, body,
            s.state.velocity.x, s.state.velocity.y, s.state.velocity.z, s.state.heading, 4.0);
    }

    private static void buildInput(final Player player, final FlightSession s, final WingSpec wing) {
        final PilotIntent intent = s.intent;
        final FlightInput in = s.input;
        in.lookYaw = Math.toRadians(intent.lookYaw);
        in.lookPitch = Math.toRadians(intent.lookPitch);
        in.forward = intent.forward;
        in.throttle = 0.0;
        in.airDensity = 1.0;
        in.loadFactor = loadFactor(player);

        final WingKind kind = wing.kind();
        if (kind == WingKind.BODY) {
            in.control = 0.0;
            in.steer = 0.0;
        } else if (kind.isCanopyLike()) {
            // The brake reaches 1 after 10 held ticks and releases in 12.5 ticks. The risers take
            // 12.5 ticks either way.
            s.brake = intent.back ? Math.min(1.0, s.brake + BRAKE_RATE)
                : Math.max(0.0, s.brake - BRAKE_RELEASE);
            // Forward still held from the launch does not pull the risers until it has been
            // released once.
            if (s.riserLocked && !intent.forward) {
                s.riserLocked = false;
            }
            final boolean risers = intent.forward && !intent.back && !s.riserLocked;
            s.riser = risers ? Math.min(1.0, s.riser + RISER_RATE) : Math.max(0.0, s.riser - RISER_RELEASE);
            // Brakes count positive, front risers negative.
            in.control = s.brake - s.riser;
            in.steer = intent.steer();
            // Throttle only on a powered wing with fuel.
            if (wing.thrustAccel() > 0) {
                // The throttle is all or nothing, and it drops to zero the tick the fuel runs out.
                in.throttle = intent.jump && hasFuel(player) ? 1.0 : 0.0;
            }
            in.bigEars = s.bigEars && kind == WingKind.PARAGLIDER;
        } else {
            // Other wings pitch with the look angle; holding back gives full control.
            final double slope = MathUtil.clamp(-intent.lookPitch / PITCH_RANGE, -1.0, 1.0);
            in.control = intent.back ? 1.0 : slope;
            in.steer = intent.steer();
        }
    }

    /// Load above a bare, dry body: a wet rig, armor and a harness add to it.
    private static double loadFactor(final Player player) {
        double load = 1.0;
        final ItemStack rig = GearLookup.rig(player);
        if (!rig.isEmpty() && rig.getOrDefault(UpdraftComponents.WET, 0) > 0) {
            load += 0.15; // a wet rig is heavier
        }
        // Each armor point adds 0.006, capped at 0.2, so 20 armor adds 0.12. The total load peaks
        // at 1.43.
        load += Math.min(0.2, player.getArmorValue() * 0.006);
        if (GearLookup.isHarnessed(player.getItemBySlot(EquipmentSlot.CHEST))) {
            load += 0.08;
        }
        return load;
    }

    // ── Touchdown ─────────────────────────────────────────────────────────────

    private static void touchdown(
        final Player player, final FlightSession s, final double vx, final double vy, final double vz) {
        final double sink = Math.max(0.0, -vy);
        final double impact = Math.sqrt(vx * vx + vz * vz);
        // A sneak within the last 12 ticks counts, including one pressed this very tick.
        final boolean plf = s.ticksSinceSneak <= PLF_WINDOW_TICKS;

        final FlightEvent.Type type = s.mode.landable()
            ? FlightEvent.Type.LANDED
            : FlightEvent.Type.IMPACT;
        // The flight ends before motion is set, so the kept momentum hands straight over to
        // vanilla movement.
        end(player, s, FlightEvent.touchdown(type, sink, impact, plf));

        // Keep some of the horizontal momentum.
        player.setDeltaMovement(vx / 20.0 * 0.4, 0, vz / 20.0 * 0.4);
    }

    /// Height of the player's feet above the ground below: NaN when the chunk is not loaded, and 256
    /// when a downward trace finds nothing within 256 blocks.
    public static double heightAboveGround(final Player player) {
        final Level level = player.level();
        // Math.floor rather than a cast puts negative coordinates in the right block, so -0.5
        // gives -1. The shift by 4 then turns the block into the chunk it sits in.
        final int x = (int) Math.floor(player.getX());
        final int z = (int) Math.floor(player.getZ());
        if (!level.hasChunk(x >> 4, z >> 4)) {
            return Double.NaN;
        }
        // getHeight gives the first free Y above the surface, so standing on it reads 0.
        final int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
        final double feet = player.getY();
        if (feet >= surface) {
            return feet - surface;
        }
        // Below the heightmap surface (under an overhang or in a cave): trace straight down.
        final Vec3 from = player.position();
        final Vec3 to = from.add(0.0, -256.0, 0.0);
        final BlockHitResult hit = level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER,
            ClipContext.Fluid.ANY, player));
        // A miss reports the full 256-block trace length rather than NaN.
        return hit.getType() == HitResult.Type.MISS ? 256.0 : from.y - hit.getLocation().y;
    }

    /// Receives flight events and message keys from the tick.
    public interface EventSink {
        void event(Player player, FlightSession session, FlightEvent event);

        void message(Player player, String key);
    }
}
