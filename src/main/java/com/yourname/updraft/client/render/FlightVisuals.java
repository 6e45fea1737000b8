/*
 * A client tick listener keeps one Track per player, keyed by entity id, and fills it each tick
 * from the local player's own flight session or, for other players, from the synced flight
 * attachment. Before each update the current values are copied into previous ones. Render-time
 * queries (build, hasWing, heading) read those tracks and blend previous and current values by
 * partialTick. Nothing is tracked until register is called. Tracks are dropped when the client
 * level changes, and the periodic sweep removes those of players not seen for more than 100 ticks.
 */
package com.yourname.updraft.client.render;

import com.yourname.updraft.flight.CanopySlot;
import com.yourname.updraft.flight.FlightHolder;
import com.yourname.updraft.flight.FlightMode;
import com.yourname.updraft.flight.FlightSession;
import com.yourname.updraft.flight.FlightSync;
import com.yourname.updraft.flight.ServerFlight;
import com.yourname.updraft.gear.CanopyColors;
import com.yourname.updraft.gear.CanopyPattern;
import com.yourname.updraft.gear.GearLookup;
import com.yourname.updraft.gear.GearProfile;
import com.yourname.updraft.gear.ParamotorItem;
import com.yourname.updraft.gear.UpdraftComponents;
import com.yourname.updraft.gear.WingDefinition;
import com.yourname.updraft.gear.Wings;
import com.yourname.updraft.physics.CanopyTrouble;
import com.yourname.updraft.physics.DeployPhase;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Tracks each player's flight state on the client every tick and builds interpolated
 * render data from it.
 */
public final class FlightVisuals {

    /**
     * Keyed by player entity id. It is emptied whenever the client level object changes, so tracks
     * built in one level are never read in another.
     */
    private static final Int2ObjectMap<Track> TRACKS = new Int2ObjectOpenHashMap<>();
    /**
     * The level TRACKS was filled for, compared by identity in tick.
     */
    private static ClientLevel trackedLevel;

    private FlightVisuals() {
    }

    /** Start ticking on the client. */
    public static void register() {
        // Runs after every client tick and reads the client instance afresh each time.
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, event -> tick(Minecraft.getInstance()));
    }

    private static void tick(Minecraft client) {
        ClientLevel level = client.level;
        // This also fires when the level becomes null on leaving a world, which clears all tracks.
        if (level != trackedLevel) {
            TRACKS.clear();
            trackedLevel = level;
        }
        if (level == null) {
            return;
        }
        // Game time stamps each track so the sweep below can tell how long a player has been
        // absent.
        long now = level.getGameTime();
        for (Player player : level.players()) {
            // A new Track starts in mode NONE with zeroed values, so its first update counts as a
            // mode change when the player is already flying.
            Track track = TRACKS.computeIfAbsent(player.getId(), id -> new Track());
            update(player, track);
            track.lastTick = now;
        }
        // Every 100 game ticks, tracks older than 100 ticks are removed: a player last seen at
        // tick 1000 survives the check at 1100 (gap 100) and is dropped at 1200 (gap 200).
        if (now % 100L == 0) {
            TRACKS.int2ObjectEntrySet().removeIf(entry -> now - entry.getValue().lastTick > 100L);
        }
    }

    /**
     * Must run once per tick per player: it copies current values into the prev fields first, and
     * build relies on that pairing to interpolate.
     */
    private static void update(Player player, Track t) {
        // shift current targets into previous before overwriting
        t.prevInflation = t.inflation;
        t.prevBank = t.bank;
        t.prevControl = t.control;
        t.prevSteer = t.steer;
        t.prevTrack = t.track;
        t.prevHeadDown = t.headDown;
        t.prevHeading = t.heading;
        t.prevPathPitch = t.pathPitch;
        t.prevSpread = t.spread;

        FlightSession session = FlightHolder.of(player);
        FlightMode mode;
        CanopySlot slot;
        DeployPhase phase;
        float inflation;
        float bank;
        float control;
        float steer;
        float trackAmount;
        float headDown;
        float heading;
        boolean stalled;
        CanopyTrouble trouble;
        float troubleSide;
        boolean bigEars;
        boolean groundMode;
        boolean throttle;

        // The local player reads its own client-side session. Every other player reads the
        // ServerFlight.SYNC attachment.
        if (player == Minecraft.getInstance().player) {
            mode = session.mode;
            slot = session.slot;
            phase = session.state.phase;
            inflation = (float) session.state.inflation;
            bank = (float) session.state.bank;
            control = (float) session.state.control;
            steer = session.intent.steer();
            trackAmount = (float) session.state.track;
            headDown = (float) session.state.headDown;
            heading = (float) session.state.heading;
            stalled = session.state.stalled;
            trouble = session.state.trouble;
            troubleSide = (float) session.state.troubleSide;
            bigEars = session.bigEars;
            groundMode = session.groundHandling;
            // Any positive throttle input counts as throttle on.
            throttle = session.input.throttle > 0.0;
        } else {
            FlightSync sync = player.getExistingDataOrNull(ServerFlight.SYNC);
            if (sync == null) {
                // A player without the attachment is read as the FlightSync.NONE default.
                sync = FlightSync.NONE;
            }
            mode = sync.mode();
            slot = sync.slot();
            phase = sync.phase();
            inflation = sync.inflation();
            bank = sync.bank();
            control = sync.control();
            steer = sync.steer();
            trackAmount = sync.track();
            headDown = sync.headDown();
            heading = sync.heading();
            // synced flag bits: 1 stalled, 2 throttle, 8 big ears, 0x10 ground handling
            stalled = (sync.flags() & 1) != 0;
            trouble = sync.trouble();
            // The sync carries only which side is in trouble, so it maps to +1 for right or -1 for
            // left, while the local branch takes the exact value.
            troubleSide = sync.troubleRight() ? 1.0f : -1.0f;
            bigEars = (sync.flags() & 8) != 0;
            groundMode = (sync.flags() & 0x10) != 0;
            throttle = (sync.flags() & 2) != 0;
        }

        boolean modeChanged = mode != t.mode;
        // phaseTicks counts whole ticks spent in the current phase and mode. build adds
        // partialTick to it for smooth timing.
        if (phase != t.phase || modeChanged) {
            t.phaseTicks = 0;
        } else {
            t.phaseTicks++;
        }
        t.mode = mode;
        t.slot = slot;
        t.phase = phase;
        t.inflation = inflation;
        t.bank = bank;
        t.control = control;
        // ease steering so the canopy turns smoothly
        t.steer = Mth.lerp(0.35f, t.steer, steer);
        t.track = trackAmount;
        t.headDown = headDown;
        t.heading = heading;
        t.stalled = stalled;
        t.trouble = trouble;
        t.troubleSide = troubleSide;
        t.bigEars = bigEars;
        t.groundMode = groundMode;
        t.throttle = throttle;

        double dx = player.getX() - player.xo;
        double dy = player.getY() - player.yo;
        double dz = player.getZ() - player.zo;
        // Per-tick displacement times 20 ticks per second gives blocks per second, e.g. 0.5 blocks
        // per tick is a speed of 10.
        t.speed = (float) Math.sqrt(dx * dx + dy * dy + dz * dz) * 20.0f;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // Radians, positive when climbing. With almost no motion (horizontal plus vertical below
        // 0.001) the target is 0 rather than a noisy angle.
        float targetPitch = horizontal + Math.abs(dy) > 0.001 ? (float) Math.atan2(dy, horizontal) : 0.0f;
        // ease toward the pitch of the flight path
        t.pathPitch = Mth.lerp(0.3f, t.pathPitch, targetPitch);
        // Wingsuit spread opens or closes by 0.15 per tick and stops at the target, so going from
        // 0 to fully open takes 7 ticks.
        t.spread = Mth.approach(t.spread, mode == FlightMode.WINGSUIT ? 1.0f : 0.0f, 0.15f);

        // on a mode change or a heading jump of more than 90°, snap instead of interpolating
        if (modeChanged || Math.abs(Mth.wrapDegrees(Math.toDegrees(t.heading - t.prevHeading))) > 90.0) {
            // Heading is in radians, and the jump is measured after wrapping: 3.0 to -3.0 rad is
            // -343.8°, which wraps to 16.2° and does not snap. Setting prev to current stops this
            // tick from sweeping through the jump, but only heading and bank snap.
            t.prevHeading = t.heading;
            t.prevBank = t.bank;
        }
    }

    /** Render data for the player's current state, or null for non-players and players with neither gear nor flight. */
    public static FlightRenderData build(Entity entity, float partialTick, float ageInTicks) {
        // Only players have tracks or gear.
        if (!(entity instanceof Player player)) {
            return null;
        }
        Track t = TRACKS.get(player.getId());
        ItemStack rigStack = GearLookup.rig(player);
        ItemStack suitStack = GearLookup.wingsuit(player);
        ItemStack gliderStack = GearLookup.glider(player);
        ItemStack paragliderStack = GearLookup.paraglider(player);
        // A player can be drawn either because a track is in an active mode or because gear is
        // equipped without flying.
        boolean flying = t != null && t.mode.active();
        boolean hasGear = !rigStack.isEmpty() || !suitStack.isEmpty() || !gliderStack.isEmpty() || !paragliderStack.isEmpty();
        if (!flying && !hasGear) {
            return null;
        }

        // Rig colours come from the rig, falling back to the paraglider.
        CanopyColors rigColors = !rigStack.isEmpty() ? colors(rigStack)
                : paragliderStack.isEmpty() ? null : colors(paragliderStack);
        // The suit wing below maps span linearly: 1.65 gives 0.5, 1.9 or more gives 1.0, and 1.5
        // or less is held at 0.2.
        CanopyColors suitColors = suitStack.isEmpty() ? null : colors(suitStack);
        // The rendered suit wing scales with the suit's wing span.
        float suitWing = suitStack.isEmpty() ? 0f
                : Mth.clamp(((float) Wings.get(player.level(), GearLookup.profile(suitStack).wing()).visual().span() - 1.4f) / 0.5f,
                        0.2f, 1.0f);

        WingDefinition.Visual carried = null;
        CanopyColors carriedColors = null;
        // The glider is drawn as carried gear unless it is the wing currently being flown.
        if (!gliderStack.isEmpty() && !(flying && t.mode == FlightMode.GLIDER)) {
            carried = Wings.get(player.level(), GearLookup.profile(gliderStack).wing()).visual();
            carriedColors = colors(gliderStack);
        }
        // An empty paraglider stack is not a ParamotorItem, so motorized is false without one.
        boolean motorized = paragliderStack.getItem() instanceof ParamotorItem;

        // Flight values are zeroed here, but spread still blends, so a suit can be seen folding
        // after flight. t is null for a player with gear but no track yet.
        if (!flying) {
            // Not flying: only gear colours, the carried wing and the suit spread.
            return new FlightRenderData(FlightMode.NONE, CanopySlot.NONE, DeployPhase.NONE,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, ageInTicks, false, null, null,
                    rigColors, suitColors, carried, carriedColors, t == null ? 0f : Mth.lerp(partialTick, t.prevSpread, t.spread),
                    suitWing, CanopyTrouble.NONE, 1f, false, false, motorized, false);
        }

        WingDefinition.Visual visual = null;
        CanopyColors wingColors = null;
        switch (t.mode) {
            // These three modes all hang under the rig's canopy. Without a rig, visual and
            // wingColors stay null.
            case CANOPY, SNAGGED, DRAGGED -> {
                // The reserve uses the rig's reserve wing, or the default reserve canopy.
                if (!rigStack.isEmpty()) {
                    GearProfile profile = GearLookup.profile(rigStack);
                    // The reserve slot uses the profile's reserve wing when present, otherwise
                    // Wings.RESERVE_CANOPY, and always gets the fixed light colours below instead
                    // of the rig's colours.
                    ResourceLocation id = t.slot == CanopySlot.RESERVE
                            ? profile.reserve().orElse(Wings.RESERVE_CANOPY) : profile.wing();
                    visual = Wings.get(player.level(), id).visual();
                    wingColors = t.slot == CanopySlot.RESERVE
                            ? new CanopyColors(0xF2F2EE, 0xD8D8D0, com.yourname.updraft.gear.CanopyPattern.SOLID)
                            : colors(rigStack);
                }
            }
            case PARAGLIDER -> {
                if (!paragliderStack.isEmpty()) {
                    visual = Wings.get(player.level(), GearLookup.profile(paragliderStack).wing()).visual();
                    wingColors = colors(paragliderStack);
                }
            }
            case GLIDER -> {
                if (!gliderStack.isEmpty()) {
                    visual = Wings.get(player.level(), GearLookup.profile(gliderStack).wing()).visual();
                    wingColors = colors(gliderStack);
                }
            }
            // Other active modes, such as the wingsuit, get no wing visual.
            default -> {
            }
        }

        // Bank blends the short way round through rotLerpRad, while the other floats blend
        // linearly. Speed, stall, trouble and flag fields come from the latest tick without
        // blending.
        return new FlightRenderData(
                t.mode, t.slot, t.phase, t.phaseTicks + partialTick,
                Mth.lerp(partialTick, t.prevInflation, t.inflation),
                rotLerpRad(partialTick, t.prevBank, t.bank),
                Mth.lerp(partialTick, t.prevControl, t.control),
                Mth.lerp(partialTick, t.prevSteer, t.steer),
                Mth.lerp(partialTick, t.prevTrack, t.track),
                Mth.lerp(partialTick, t.prevHeadDown, t.headDown),
                Mth.lerp(partialTick, t.prevPathPitch, t.pathPitch),
                t.speed, ageInTicks, t.stalled, visual, wingColors,
                rigColors, suitColors, carried, carriedColors,
                Mth.lerp(partialTick, t.prevSpread, t.spread), suitWing, t.trouble, t.troubleSide,
                t.bigEars, t.groundMode, motorized, t.throttle);
    }

    /** True while the entity flies under a canopy or glider, or a player carries a glider. */
    public static boolean hasWing(Entity entity) {
        // Only players get tracks, so for other entities this check finds nothing and the method
        // falls through to the player test below.
        Track t = TRACKS.get(entity.getId());
        if (t != null && (t.mode.underCanopy() || t.mode == FlightMode.GLIDER || t.mode == FlightMode.SNAGGED
                || t.mode == FlightMode.DRAGGED)) {
            return true;
        }
        // A carried glider counts too.
        return entity instanceof Player player && !GearLookup.glider(player).isEmpty();
    }

    /** Interpolated heading in degrees, NaN when there is no active flight to read. */
    public static float heading(Entity entity, float partialTick) {
        Track t = TRACKS.get(entity.getId());
        // NaN tells callers there is no heading, and they must test for it with isNaN because NaN
        // never equals itself.
        if (t == null || !t.mode.active()) {
            return Float.NaN;
        }
        return (float) Math.toDegrees(rotLerpRad(partialTick, t.prevHeading, t.heading));
    }

    // Interpolates an angle in radians along the shorter way round.
    private static float rotLerpRad(float partial, float from, float to) {
        // Wrapping picks the short way: from 3.0 to -3.0 rad the raw gap is -343.8°, wrapped to
        // 16.2°, so halfway gives about 3.141. The result is not normalised and may pass π.
        float delta = (float) Mth.wrapDegrees(Math.toDegrees(to - from));
        return from + (float) Math.toRadians(delta) * partial;
    }

    private static CanopyColors colors(ItemStack stack) {
        CanopyColors colors = stack.get(UpdraftComponents.COLORS);
        // Stacks without a colours component get a grey solid default, built as a new object on
        // each call.
        return colors != null ? colors : new CanopyColors(0xE0E0E0, 0x808080, CanopyPattern.SOLID);
    }

    /** Client-side flight state of one player, with previous values for interpolation. */
    static final class Track {
        /**
         * Defaults mean no flight, no slot and no deploy phase until the first update.
         */
        FlightMode mode = FlightMode.NONE;
        CanopySlot slot = CanopySlot.NONE;
        DeployPhase phase = DeployPhase.NONE;
        int phaseTicks;

        float prevInflation, inflation;
        float prevBank, bank;
        float prevControl, control;
        float prevSteer, steer;
        float prevTrack, track;
        float prevHeadDown, headDown;
        float prevHeading, heading;
        float prevPathPitch, pathPitch;
        float prevSpread, spread;

        float speed;
        boolean stalled;
        CanopyTrouble trouble = CanopyTrouble.NONE;
        /**
         * Starts at +1, the same value the sync branch uses for a right-side trouble.
         */
        float troubleSide = 1f;
        boolean bigEars;
        boolean groundMode;
        boolean throttle;
        /**
         * Game time of the last update, read by the stale-track sweep.
         */
        long lastTick;
    }
}
