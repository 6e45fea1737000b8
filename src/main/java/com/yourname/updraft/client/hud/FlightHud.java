/*
 * Client-side flight instruments, split between a per-tick pass and a per-frame pass that share
 * static fields. tick() does the timing and scoring work. It caches which instruments are usable,
 * smooths the balloon climb rate, and adds wingsuit proximity points into the FlightSession. It
 * also sets the gap-flash countdown, the terrain closeness and the pull-alarm latch. render() only
 * reads that cached state with the session. It draws either the balloon panel or the flight panel,
 * plus at most one centre-screen message and the speed streaks. Both panels go through drawPanel,
 * which sizes, anchors and scales the shared frame, so the values render() shows are whatever the
 * last tick() left.
 */
package com.yourname.updraft.client.hud;

import com.mojang.math.Axis;
import com.yourname.updraft.client.config.ClientConfig;
import com.yourname.updraft.client.input.UpdraftKeys;
import com.yourname.updraft.entity.HotAirBalloon;
import com.yourname.updraft.flight.CanopySlot;
import com.yourname.updraft.flight.FlightHolder;
import com.yourname.updraft.flight.FlightMode;
import com.yourname.updraft.flight.FlightSession;
import com.yourname.updraft.flight.ProximityScore;
import com.yourname.updraft.gear.GearLookup;
import com.yourname.updraft.gear.GearType;
import com.yourname.updraft.gear.PackState;
import com.yourname.updraft.gear.ParamotorItem;
import com.yourname.updraft.gear.RigState;
import com.yourname.updraft.physics.CanopyTrouble;
import com.yourname.updraft.physics.DeployPhase;
import com.yourname.updraft.wind.WindContext;
import com.yourname.updraft.wind.WindSample;
import com.yourname.updraft.wind.Winds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

/**
 * In-flight instrument panel plus the wingsuit proximity chrome: speed streaks,
 * the gap flash, the pull alarm and canopy-trouble warnings.
 */
public final class FlightHud {

    /**
     * ARGB colours: a translucent black panel fill, grey labels and opaque white values.
     */
    private static final int BACKGROUND = 0x70000000;
    private static final int LABEL = 0xFFA8A8A8;
    private static final int VALUE = 0xFFFFFFFF;

    /**
     * Both flags are true only with an active flight mode or a balloon ride and the matching gear
     * carried; tick() clears them when there is no player.
     */
    private static boolean hasAltimeter;
    private static boolean hasVariometer;

    // Hot-air balloon instruments; the climb rate is smoothed.
    private static int balloonTicks;
    /**
     * Smoothed balloon climb in blocks per second; it resets to zero whenever the player is not
     * riding a balloon.
     */
    private static double balloonClimb;
    /**
     * Reused scratch sample that Winds fills in place; renderBalloon overwrites it three times per
     * frame.
     */
    private static final WindSample BALLOON_WIND = new WindSample();
    /** How far above/below the envelope core the two wind rows sample. */
    private static final double WIND_STEP = 30.0;

    /**
     * Ranges from 0 to 1, where 0 means no terrain within 3 blocks or not in wingsuit mode;
     * render() and the speed streaks read it.
     */
    private static double closeness;
    /**
     * Countdown for the gap banner: set to 30 on a gap bonus and lowered by one each tick.
     */
    private static int gapFlashTicks;
    /** The emergency-pull alarm, cached in tick(). */
    private static boolean pullWarning;
    // Drives the pull alarm's on/off blink.
    private static int pullTicks;

    /**
     * Static-only holder; it is never instantiated.
     */
    private FlightHud() {}

    /** Decay/timing logic stays in tick() — only drawing happens in the frame pass. */
    public static void tick(Minecraft mc) {
        // With no player there is nothing to measure, so the flags that render() trusts are
        // cleared before returning.
        LocalPlayer player = mc.player;
        if (player == null) {
            hasAltimeter = false;
            hasVariometer = false;
            pullWarning = false;
            return;
        }
        // The session's proximity fields are changed below, so scoring lives on the session rather
        // than in this class.
        FlightSession s = FlightHolder.of(player);
        // Instruments also work while riding a balloon, which has no active flight mode.
        boolean riding = player.getVehicle() instanceof HotAirBalloon;
        // Cached here each tick; render() and the accessors read these values.
        hasAltimeter = (s.mode.active() || riding) && GearLookup.carries(player, GearType.ALTIMETER);
        hasVariometer = (s.mode.active() || riding) && GearLookup.carries(player, GearType.VARIOMETER);

        if (player.getVehicle() instanceof HotAirBalloon balloon) {
            balloonTicks++;
            // Climb rate from the per-tick position change, smoothed.
            double climb = (balloon.getY() - balloon.yOld) * 20.0;
            // Per-tick height change times 20 ticks per second gives blocks per second; rising 0.1
            // per tick is 2.0. The 0.2 blend is an exponential average: from 0, a steady 2.0 reads
            // 0.4, then 0.72, then 0.98.
            balloonClimb += (climb - balloonClimb) * 0.2;
        } else {
            // Resetting the ride counter makes the control hint show again for the next balloon
            // ride.
            balloonTicks = 0;
            balloonClimb = 0.0;
        }

        if (s.mode == FlightMode.WINGSUIT) {
            // nearestTerrain may come back infinite; the closeness formula below treats that as no
            // terrain.
            double terrain = ProximityScore.nearestTerrain(player.level(), player);
            // The gain is overwritten every tick, so it holds only this tick's points plus any gap
            // bonus.
            s.proximityGain = ProximityScore.tickPoints(s.state.airspeed, terrain);
            // Flying through a gap awards a bonus, then cools down.
            if (s.gapCooldown > 0) {
                // While the cooldown runs, no gap check is made, so a single gap cannot pay out on
                // consecutive ticks.
                s.gapCooldown--;
            } else if (s.state.airspeed >= 25.0
                    && ProximityScore.inGap(player.level(), player, s.state.heading)) {
                // A gap pays 100 points once, blocks further gaps for 10 ticks and shows the
                // banner for 30 ticks. render() prints the same 100 in the banner.
                s.proximityGain += 100.0;
                s.gapCooldown = 10;
                gapFlashTicks = 30;
            }
            // The running score takes this tick's gain. The closeness that follows is linear in
            // distance: terrain at 0 gives 1, at 1.5 gives 0.5, and at 3 or more gives 0.
            s.proximityScore += s.proximityGain;
            // Closeness to terrain drives the speed streaks.
            closeness = Double.isInfinite(terrain) ? 0
                    : Math.max(0, (3.0 - terrain) / 3.0);
        } else {
            // Outside wingsuit mode the streaks get no input.
            closeness = 0;
        }

        // This runs outside the wingsuit branch, so the banner still times out after the mode
        // changes.
        if (gapFlashTicks > 0) gapFlashTicks--;
        pullWarning = isPullWarning(s);
        // pullTicks counts consecutive alarm ticks and drops to 0 when the alarm clears. Each new
        // alarm therefore starts in the bright blink phase, because 0 / 5 % 2 is 0.
        pullTicks = pullWarning ? pullTicks + 1 : 0;
    }

    /** Whether the pull alarm shows: in freefall or wingsuit, below the safe deploy
     *  height plus the configured margin. */
    public static boolean isPullWarning(FlightSession s) {
        // Only freefall and wingsuit can need a pull; canopy and other modes never alarm.
        if (s.mode != FlightMode.FREEFALL && s.mode != FlightMode.WINGSUIT) return false;
        // NaN marks an unknown height, and an unknown height raises no alarm.
        if (Double.isNaN(s.safeDeployHeight) || Double.isNaN(s.heightAboveGround)) return false;
        double margin = ClientConfig.get().pullWarningMargin;
        // Example: a safe deploy height of 50 and a margin of 20 sound the alarm below 70 blocks
        // above ground.
        return s.heightAboveGround < s.safeDeployHeight + margin;
    }

    public static boolean hasAltimeter() {
        return hasAltimeter;
    }

    public static boolean hasVariometer() {
        return hasVariometer;
    }

    public static double closeness() {
        return closeness;
    }

    /**
     * Runs every frame and draws only; all counters and scores are advanced in tick().
     */
    public static void render(GuiGraphics g, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        ClientConfig config = ClientConfig.get();
        // Nothing draws when the GUI is hidden or the HUD is switched off in the config.
        if (player == null || mc.options.hideGui || !config.hudEnabled) return;
        FlightSession s = FlightHolder.of(player);
        // A balloon ride takes precedence. The balloon panel returns early, so none of the flight
        // chrome appears.
        if (player.getVehicle() instanceof HotAirBalloon boat) {
            renderBalloon(g, mc, player, boat, deltaTracker.getGameTimeDeltaPartialTick(false));
            return;
        }
        // An inactive flight mode with no balloon draws nothing at all.
        if (!s.mode.active()) return;
        Font font = mc.font;

        // Chrome under the panel so the instruments stay readable.
        if (closeness > 0 && s.mode == FlightMode.WINGSUIT && config.windStreaks
                && !config.reducedMotion) {
            // Tick count plus the partial tick gives a continuous time, so the streaks move
            // smoothly between ticks.
            drawSpeedLines(g, player.tickCount + deltaTracker.getGameTimeDeltaPartialTick(false),
                    closeness, s.state.airspeed);
        }
        // Only one centre message draws per frame: the pull alarm beats canopy trouble, which
        // beats the ground-handling hint.
        if (pullWarning) {
            drawPull(g, font);
        } else if (s.state.trouble != CanopyTrouble.NONE) {
            drawTrouble(g, font, mc, s.state.trouble);
        } else if (s.groundHandling) {
            drawGroundHint(g, font, mc, s);
        }

        List<Line> lines = new ArrayList<>();
        if (hasAltimeter) {
            // Height above ground shows "---" when the session has no valid value.
            lines.add(new Line("hud.updraft.agl",
                    Double.isNaN(s.heightAboveGround) ? "---" : Units.altitude(s.heightAboveGround)));
            // MSL here is the player's Y minus the level's sea level.
            lines.add(new Line("hud.updraft.msl", Units.altitude(player.getY() - player.level().getSeaLevel())));
        }
        // Vertical speed row whenever either instrument is worn.
        if (hasAltimeter || hasVariometer) {
            // The vertical row uses the session's ground-relative vertical speed, unlike the
            // balloon panel, which uses the smoothed climb.
            lines.add(new Line("hud.updraft.vertical", Units.verticalSpeed(s.groundVerticalSpeed)));
        }
        // The fuel row further down appears only when this stack's item is a ParamotorItem.
        ItemStack paraglider = GearLookup.paraglider(player);
        // The score is rounded and grouped in the root locale, so 12345.6 shows as "12,346".
        if (s.mode == FlightMode.WINGSUIT && s.proximityScore >= 1) {
            lines.add(new Line("hud.updraft.proximity", String.format(Locale.ROOT, "%,d", Math.round(s.proximityScore))));
        }
        // The gap banner draws centred, 18 pixels below the middle of the screen, outside the
        // scaled panel.
        if (gapFlashTicks > 0) {
            g.drawCenteredString(font, Component.translatable("hud.updraft.gap",
                            Math.round(100.0)).withStyle(ChatFormatting.GOLD),
                    g.guiWidth() / 2, g.guiHeight() / 2 + 18, 0xFFFFD040);
        }

        if (paraglider.getItem() instanceof ParamotorItem) {
            // Fuel is stored in ticks; dividing by 20 gives seconds, so 2500 ticks is 125 s and
            // prints "2:05".
            int seconds = ParamotorItem.fuel(paraglider) / 20;
            lines.add(new Line("hud.updraft.fuel",
                    String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60)));
        }
        lines.add(new Line("hud.updraft.airspeed", Units.speed(s.state.airspeed)));
        // No glide ratio in freefall or while snagged, nor under a canopy that is not yet fully
        // open.
        boolean gliding = s.mode != FlightMode.FREEFALL && s.mode != FlightMode.SNAGGED
                && (s.mode != FlightMode.CANOPY || s.state.phase == DeployPhase.OPEN);
        if (gliding) {
            lines.add(new Line("hud.updraft.glide", glide(s)));
        }

        // The wind arrow only shows while gliding.
        boolean arrow = gliding;
        Component state = gearState(player, s);
        // The wind comes from the session's mean wind components and is drawn relative to the
        // player's yaw.
        drawPanel(g, font, config, lines, state, arrow, s.wind.meanX, s.wind.meanZ, player.getYRot());
    }

    /** Draws the shared panel frame: rows, optional status line, optional wind
     *  column. The balloon panel reuses it. */
    private static void drawPanel(GuiGraphics g, Font font, ClientConfig config, List<Line> lines,
                                  Component state, boolean arrow,
                                  double wx, double wz, float viewYaw) {
        // All layout below is in unscaled units; the pose is scaled just before drawing.
        float scale = (float) config.hudScale;

        // Label and value columns are sized to the widest entry, so every value can be
        // right-aligned to one edge.
        int labelWidth = 0;
        int valueWidth = 0;
        for (Line line : lines) {
            labelWidth = Math.max(labelWidth, font.width(Component.translatable(line.labelKey())));
            valueWidth = Math.max(valueWidth, font.width(line.value()));
        }
        int arrowSize = 22;
        // Horizontal wind speed is the length of the (x, z) vector.
        String windText = Units.speedShort(Math.sqrt(wx * wx + wz * wz));
        // The wind column is the wider of the 22-pixel arrow box and the speed text, plus 6 pixels
        // of spacing; without the arrow it is 0.
        int arrowColumn = arrow ? Math.max(arrowSize, font.width(windText)) + 6 : 0;
        int rowsWidth = labelWidth + 6 + valueWidth;
        int stateWidth = state == null ? 0 : font.width(state);
        // The panel is as wide as the wider of the rows and the status line, plus 8 pixels of
        // padding, plus the wind column.
        int width = Math.max(rowsWidth, stateWidth) + 8 + arrowColumn;
        // Each row takes lineHeight + 1, and a status line adds lineHeight + 3. With a 9-pixel
        // line, four rows and a status line give 40 + 12 + 6 = 58.
        int height = lines.size() * (font.lineHeight + 1)
                + (state == null ? 0 : font.lineHeight + 3) + 6;
        // The panel must also be tall enough for the arrow box with its speed text below it: 22 +
        // 9 + 8 = 39 with a 9-pixel line.
        height = Math.max(height, arrow ? arrowSize + font.lineHeight + 8 : 0);

        // The screen size is divided by the scale because positions are applied after the pose is
        // scaled; without it, right and bottom anchors would push the panel off screen.
        int screenW = Mth.floor(g.guiWidth() / scale);
        int screenH = Mth.floor(g.guiHeight() / scale);
        // Offsets are measured inward from whichever edges the anchor names.
        int x = switch (config.hudAnchor) {
            case TOP_LEFT, BOTTOM_LEFT -> config.hudOffsetX;
            case TOP_RIGHT, BOTTOM_RIGHT -> screenW - width - config.hudOffsetX;
        };
        int y = switch (config.hudAnchor) {
            case TOP_LEFT, TOP_RIGHT -> config.hudOffsetY;
            case BOTTOM_LEFT, BOTTOM_RIGHT -> screenH - height - config.hudOffsetY;
        };

        // The push/pop pair keeps the scale from leaking into later HUD drawing.
        g.pose().pushPose();
        g.pose().scale(scale, scale, 1.0F);
        g.fill(x, y, x + width, y + height, BACKGROUND);
        int ty = y + 4;
        for (Line line : lines) {
            g.drawString(font, Component.translatable(line.labelKey()), x + 4, ty, LABEL, true);
            // Each value's right edge sits at the end of the value column, which right-aligns
            // values of different widths.
            g.drawString(font, line.value(), x + 4 + labelWidth + 6 + valueWidth
                    - font.width(line.value()), ty, VALUE, true);
            ty += font.lineHeight + 1;
        }
        if (state != null) {
            // The status line sits 2 pixels below the last row.
            g.drawString(font, state, x + 4, ty + 2, VALUE, true);
        }
        // Wind column: the speed sits under the arrow.
        if (arrow) {
            // The arrow centres in the wind column at the panel's right edge and sits at the top
            // of the panel.
            int cx = x + width - arrowColumn / 2 - 1;
            int cy = y + 4 + arrowSize / 2;
            drawWindArrow(g, cx, cy, arrowSize, wx, wz, viewYaw);
            g.drawCenteredString(font, windText, cx, cy + arrowSize / 2 + 2, 0xFFC0C0C0);
        }
        g.pose().popPose();
    }

    /** One label/value row of the panel. */
    private record Line(String labelKey, String value) {}

    /** Number of streak lines. */
    private static final int SPEED_LINES = 28;

    /**
     * Randomized streak field over the whole screen. Directions and motion are
     * derived from index hashes and {@code time}. Strength grows with closeness to
     * terrain and with airspeed above 25.
     */
    private static void drawSpeedLines(GuiGraphics g, float time, double closeness, double airspeed) {
        // Strength is sqrt(closeness) times a speed factor that is 0 at airspeed 25 or below and 1
        // at 45 or above. Closeness 0.25 at airspeed 35 gives 0.5 × 0.5 = 0.25.
        float strength = (float) (Math.sqrt(closeness)
                * Mth.clamp((airspeed - 25.0) / 20.0, 0, 1));
        // Below 0.02 every line would be near invisible, so the whole loop is skipped.
        if (strength < 0.02F) return;
        float cx = g.guiWidth() / 2.0F;
        float cy = g.guiHeight() / 2.0F;
        // Half the screen diagonal.
        float reach = (float) Math.sqrt(cx * cx + cy * cy);
        for (int i = 0; i < SPEED_LINES; i++) {
            // Golden-angle spacing with a sine-hash wobble so the directions don't pattern.
            float angle = (float) (i * 2.399963 + Math.sin(i * 12.9898) * 0.3);
            // Each line gets its own rate between 0.06 and 0.10 cycles per tick; the i * 0.37
            // offset staggers their starting phases.
            float rate = 0.06F + 0.04F * (float) ((1 + Math.sin(i * 78.233)) * 0.5);
            float phase = (time * rate + i * 0.37F) % 1.0F;
            // Lines move outward from the center.
            float r0 = reach * (0.62F + 0.38F * phase);
            // Each line starts 62% to 100% of the way out and grows from 8% to 18% of the reach as
            // its phase advances.
            float len = reach * (0.08F + 0.10F * phase);
            // Fade in as a line leaves the center, out near the rim.
            int a = Math.round(255 * strength * 0.75F * Mth.sin(phase * Mth.PI));
            // Alpha peaks at phase 0.5: at full strength that is round(255 × 0.75) = 191. Values
            // of 2 or less are skipped.
            if (a <= 2) continue;
            g.pose().pushPose();
            g.pose().translate(cx, cy, 0.0F);
            g.pose().mulPose(Axis.ZP.rotation(angle));
            // Alpha goes into the top byte over white, drawing a 1-pixel line along the rotated x
            // axis.
            g.fill(Math.round(r0), 0, Math.round(r0 + len), 1, (a << 24) | 0xFFFFFF);
            g.pose().popPose();
        }
    }

    /**
     * Balloon panel: envelope heat, fuel, altitude rows, climb, two wind rows and a status line,
     * plus a control hint early in the ride.
     */
    private static void renderBalloon(GuiGraphics g, Minecraft mc, LocalPlayer player,
                                      HotAirBalloon boat, float partialTick) {
        ClientConfig config = ClientConfig.get();
        Font font = mc.font;
        List<Line> lines = new ArrayList<>();
        // Current heat against equilibrium heat, both rounded to whole degrees.
        lines.add(new Line("hud.updraft.balloon.envelope",
                String.format(Locale.ROOT, "%.0f / %.0f°C", boat.heat(), boat.equilibriumHeat())));
        int seconds = boat.fuel() / 20;
        lines.add(new Line("hud.updraft.fuel",
                String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60)));
        if (hasAltimeter) {
            // Altitudes come from the balloon itself, not from the flight session.
            lines.add(new Line("hud.updraft.agl", Units.altitude(boat.heightAboveGround())));
            lines.add(new Line("hud.updraft.msl", Units.altitude(boat.getY() - player.level().getSeaLevel())));
        }
        if (hasAltimeter || hasVariometer) {
            // This shows the smoothed climb computed in tick().
            lines.add(new Line("hud.updraft.vertical", Units.verticalSpeed(balloonClimb)));
        }
        // Wind rows above and below the envelope core, then the core itself for the arrow.
        WindContext context = Winds.get(player.level());
        // The core is the mouth offset plus half the envelope height above the balloon's Y; the
        // two wind rows sample 30 blocks above and below it.
        double core = boat.getY() + HotAirBalloon.MOUTH_Y
                + boat.definition().envelopeHeight() * 0.5;
        // Each sample overwrites BALLOON_WIND, so each row's text is built right after its own
        // sample.
        for (double dy : new double[] {WIND_STEP, -WIND_STEP}) {
            context.sample(boat.getX(), core + dy, boat.getZ(), partialTick, BALLOON_WIND);
            lines.add(new Line(dy > 0 ? "hud.updraft.balloon.wind_above"
                            : "hud.updraft.balloon.wind_below",
                    windArrowText(BALLOON_WIND, player.getYRot())));
        }
        // The core is resampled last because the loop leaves the below-core wind in the shared
        // sample, and the arrow must show the core wind.
        context.sample(boat.getX(), core, boat.getZ(), partialTick, BALLOON_WIND);
        Component state;
        // The burner status outranks the no-fuel status.
        if (boat.burnerOn()) {
            state = Component.translatable("hud.updraft.balloon.burner")
                    .withStyle(ChatFormatting.GOLD);
        } else if (boat.fuel() <= 0 && !player.hasInfiniteMaterials()
                && (boat.pilot() != player || ParamotorItem.findFuel(player) < 0)) {
            // No-fuel shows only when the balloon is empty, the player lacks infinite materials,
            // and either the player is not the pilot or findFuel reports no fuel item.
            state = Component.translatable("hud.updraft.balloon.no_fuel")
                    .withStyle(ChatFormatting.RED);
        } else {
            state = null;
        }
        drawPanel(g, font, config, lines, state, true, BALLOON_WIND.meanX, BALLOON_WIND.meanZ,
                player.getYRot());

        // The hint shows for the first 240 ticks of a ride, 12 seconds at 20 ticks per second; the
        // pilot sees three keys and a passenger sees one.
        if (balloonTicks < 240) {
            Component hint = boat.pilot() == player
                    ? Component.translatable("hud.updraft.balloon.pilot_hint",
                    key(mc.options.keyJump), key(mc.options.keyDown), key(mc.options.keyShift))
                    : Component.translatable("hud.updraft.balloon.passenger_hint",
                    key(mc.options.keyShift));
            // Low on the screen, clear of the instrument panel.
            g.drawCenteredString(font, hint, g.guiWidth() / 2, g.guiHeight() - 86, 0xFFFFFFFF);
        }
    }

    /** One of eight arrow glyphs for the wind direction relative to the view,
     *  followed by the wind speed. */
    private static String windArrowText(WindSample wind, float viewYaw) {
        // Calm wind under 0.3 gets a dot instead of an arrow.
        double speed = Math.sqrt(wind.meanX * wind.meanX + wind.meanZ * wind.meanZ);
        if (speed < 0.3) return "· " + Units.speedShort(speed);
        // MC yaw: 0 = +Z (south), 90 = −X; the wind is blowing AT that heading.
        float windYaw = (float) Math.toDegrees(Math.atan2(-wind.meanX, wind.meanZ));
        // atan2(-x, z) puts the wind into yaw degrees, wrapped to ±180 relative to the view.
        float relative = Mth.wrapDegrees(windYaw - viewYaw);
        String[] glyphs = {"↑", "↗", "→", "↘", "↓", "↙", "←", "↖"};
        // The angle rounds to the nearest 45° sector, and floorMod folds negatives: -90 gives -2,
        // then 6, "←"; 170 gives 4, "↓".
        int sector = Math.floorMod(Math.round(relative / 45.0F), 8);
        return glyphs[sector] + " " + Units.speedShort(speed);
    }

    /** Glide ratio = ground speed ÷ sink rate. */
    private static String glide(FlightSession s) {
        // Sink is positive while descending.
        double sink = -s.groundVerticalSpeed;
        // With almost no sink or almost no ground speed the ratio means nothing, so climbing or
        // hovering shows "--".
        if (sink < 0.15 || s.groundSpeed < 0.5) return "--";
        double ratio = s.groundSpeed / sink;
        // Ground speed 10 over sink 1.25 shows "8.0:1"; 12 over 0.8 shows "15:1"; any ratio of 99
        // or more shows "99+:1".
        return ratio >= 99 ? "99+:1"
                : String.format(Locale.ROOT, ratio < 10 ? "%.1f:1" : "%.0f:1", ratio);
    }

    /** Second status line — flight-owned gear state, outside the equipment slots. */
    private static Component gearState(LocalPlayer player, FlightSession s) {
        // A null result means no status line; drawPanel then leaves out that row and its height.
        return switch (s.mode) {
            case FREEFALL, WINGSUIT -> {
                ItemStack rig = GearLookup.rig(player);
                if (rig.isEmpty()) {
                    // A wingsuit without a rig shows nothing; freefall without one warns.
                    yield s.mode == FlightMode.WINGSUIT ? null
                            : Component.translatable("hud.updraft.gear.no_rig").withStyle(ChatFormatting.RED);
                }
                RigState state = GearLookup.rigState(rig);
                // A cut-away main shows as cut away regardless of the rig's stored state.
                var main = pack(s.mainCutAway ? PackState.CUT_AWAY : state.main());
                // Rigs without a reserve list only the main pack.
                yield !state.hasReserve()
                        ? Component.translatable("hud.updraft.gear.main", main)
                        : Component.translatable("hud.updraft.gear.main_reserve", main, pack(state.reserve()));
            }
            case CANOPY -> {
                String canopyKey = s.slot == CanopySlot.RESERVE ? "hud.updraft.gear.reserve_out"
                        : "hud.updraft.gear.main_out";
                // Until the canopy is open it reads "opening"; after that the brake fraction shows
                // as a percent, 0.35 as 35, and turns red when stalled.
                yield s.state.phase != DeployPhase.OPEN
                        ? Component.translatable("hud.updraft.gear.opening")
                        : Component.translatable(canopyKey, Math.round(s.brake * 100))
                                .withStyle(s.state.stalled ? ChatFormatting.RED : ChatFormatting.WHITE);
            }
            case PARAGLIDER -> {
                ItemStack paraglider = GearLookup.paraglider(player);
                boolean dry = paraglider.getItem() instanceof ParamotorItem
                        && !ParamotorItem.hasFuel(player, paraglider);
                // The chain is ordered by priority: an airborne stall, then a dry motor while jump
                // is held, then the inflation percent while ground handling, then big ears, then
                // no line.
                yield s.state.stalled && !s.groundHandling ? Component.translatable("hud.updraft.gear.stall").withStyle(ChatFormatting.RED)
                        : dry && s.intent.jump ? Component.translatable("hud.updraft.gear.no_fuel").withStyle(ChatFormatting.RED)
                        : s.groundHandling ? Component.translatable("hud.updraft.gear.inflating",
                                Math.round(s.state.inflation * 100))
                        : s.state.stalled ? Component.translatable("hud.updraft.gear.stall").withStyle(ChatFormatting.RED)
                        : s.bigEars ? Component.translatable("hud.updraft.gear.big_ears").withStyle(ChatFormatting.YELLOW)
                        : null;
            }
            // Glider mode has a status line only while stalled.
            case GLIDER -> s.state.stalled ? Component.translatable("hud.updraft.gear.stall").withStyle(ChatFormatting.RED) : null;
            case SNAGGED -> Component.translatable("hud.updraft.gear.snagged").withStyle(ChatFormatting.GOLD);
            // Dragged mode names the cutaway key.
            case DRAGGED -> Component.translatable("hud.updraft.gear.dragged",
                    key(UpdraftKeys.CUTAWAY)).withStyle(ChatFormatting.RED);
            default -> null;
        };
    }

    private static Component pack(PackState state) {
        // The switch covers every listed pack state: packed is green, unpacked gold, and cut-away
        // or none red.
        ChatFormatting color = switch (state) {
            case PACKED -> ChatFormatting.GREEN;
            case UNPACKED -> ChatFormatting.GOLD;
            case CUT_AWAY, NONE -> ChatFormatting.RED;
        };
        // The translation key comes from the state's serialized name.
        return Component.translatable("hud.updraft.pack." + state.getSerializedName()).withStyle(color);
    }

    /** A canopy fault: flashing warning with the resolving input. */
    private static void drawTrouble(GuiGraphics g, Font font, Minecraft mc, CanopyTrouble trouble) {
        // The lowercase enum name builds the title key, so LINE_TWIST becomes
        // "hud.updraft.trouble.line_twist".
        String id = trouble.name().toLowerCase(Locale.ROOT);
        Component hint = switch (trouble) {
            case LINE_TWIST -> Component.translatable("hud.updraft.trouble.line_twist.hint",
                    key(mc.options.keyLeft), key(mc.options.keyRight));
            case PARTIAL -> Component.translatable("hud.updraft.trouble.partial.hint",
                    key(UpdraftKeys.CUTAWAY), key(UpdraftKeys.DEPLOY));
            // Every trouble other than line twist or partial gets the collapse hint.
            default -> Component.translatable("hud.updraft.trouble.collapse.hint");
        };
        drawWarning(g, font, Component.translatable("hud.updraft.trouble." + id), hint, 0xFFFFA020);
    }

    private static void drawGroundHint(GuiGraphics g, Font font, Minecraft mc, FlightSession s) {
        ItemStack paraglider = GearLookup.paraglider(mc.player);
        boolean fuelLow = paraglider.getItem() instanceof ParamotorItem
                && !ParamotorItem.hasFuel(mc.player, paraglider);
        Component hint;
        // Any inflation below 1 asks for the forward key first.
        if (s.state.inflation < 1) {
            hint = Component.translatable("hud.updraft.ground.inflate", key(mc.options.keyUp));
        } else if (s.wing != null && s.wing.spec().thrustAccel() > 0) {
            // A motorized wing names the jump key; out of fuel, say so instead.
            hint = fuelLow ? Component.translatable("hud.updraft.gear.no_fuel").withStyle(ChatFormatting.RED)
                    : Component.translatable("hud.updraft.ground.run_motor", key(mc.options.keyJump));
        } else {
            hint = Component.translatable("hud.updraft.ground.run");
        }
        // The hint sits 30 pixels below screen centre, clear of the warnings above it.
        int y = g.guiHeight() / 2 + 30;
        g.drawCenteredString(font, hint, g.guiWidth() / 2, y, 0xFFFFFFFF);
    }

    /** Flashing double-size warning title with a hint line below it. */
    private static void drawWarning(GuiGraphics g, Font font, Component title, Component hint, int color) {
        // The blink toggles every 5 ticks. It reads the player without a null check; both callers
        // run only after render() has confirmed a player.
        boolean bright = Minecraft.getInstance().player.tickCount / 5 % 2 == 0;
        g.pose().pushPose();
        // Translating before scaling keeps the double-size title centred 44 pixels above screen
        // centre.
        g.pose().translate(g.guiWidth() / 2.0F, g.guiHeight() / 2.0F - 44, 0.0F);
        g.pose().scale(2, 2, 1.0F);
        // Blinks between the warning color and white.
        g.drawCenteredString(font, title, 0, 0, bright ? color : 0xFFFFFFFF);
        g.pose().popPose();
        // The hint is drawn outside the scaled pose, at normal size.
        g.drawCenteredString(font, hint, g.guiWidth() / 2, g.guiHeight() / 2 - 22, 0xFFFFFFFF);
    }

    /** The player's key name, highlighted in yellow. */
    private static Component key(KeyMapping mapping) {
        // The key text is copied before styling so the mapping's own component is left unchanged.
        return mapping.getTranslatedKeyMessage().copy().withStyle(ChatFormatting.YELLOW);
    }

    /** Flashing triple-size pull alarm. */
    private static void drawPull(GuiGraphics g, Font font) {
        // The blink runs on pullTicks from tick(), so it restarts bright each time the alarm comes
        // on.
        boolean bright = pullTicks / 5 % 2 == 0;
        int color = bright ? 0xFFFF3030 : 0xFFFFFFFF;
        Component text = Component.translatable("hud.updraft.pull");
        g.pose().pushPose();
        // Triple size, centred 42 pixels above the middle of the screen.
        g.pose().translate(g.guiWidth() / 2.0F, g.guiHeight() / 2.0F - 42, 0.0F);
        g.pose().scale(3, 3, 1.0F);
        g.drawCenteredString(font, text, 0, 0, color);
        g.pose().popPose();
    }

    /** Wind indicator. The arrow rotates to the wind direction relative to the view,
     *  so up means the wind blows the way you look; its length and color follow the
     *  wind speed. */
    private static void drawWindArrow(GuiGraphics g, int cx, int cy, int size,
                                      double wx, double wz, float viewYaw) {
        double speed = Math.sqrt(wx * wx + wz * wz);
        // A translucent square is drawn behind the arrow, the size of the column's arrow box.
        g.fill(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2, 0x40000000);
        // Fixed ahead-tick so rotation reads directly.
        g.fill(cx, cy - size / 2, cx + 1, cy - size / 2 + 2, 0xFF808080);
        if (speed < 0.3) {
            // Calm wind draws a grey centre dot and no arrow.
            g.fill(cx - 1, cy - 1, cx + 2, cy + 2, LABEL);
            return;
        }
        // MC yaw: 0 = +Z (south), 90 = −X; the wind is blowing AT that heading.
        float windYaw = (float) Math.toDegrees(Math.atan2(-wx, wz));
        // Same yaw convention as windArrowText; 0 means the wind blows the way the player faces,
        // which draws straight up.
        float relative = Mth.wrapDegrees(windYaw - viewYaw);
        // Length is 3 + 0.9 × speed, capped at size / 2 - 2, which is 9 for the 22-pixel box:
        // speed 5 gives 7.5, speed 10 hits the cap.
        float len = Math.min(size / 2.0F - 2, 3 + (float) speed * 0.9F);
        // The colour steps from white to yellow above 7 and to orange-red above 12.
        int color = speed > 12 ? 0xFFFF6040 : speed > 7 ? 0xFFFFD040 : 0xFFFFFFFF;
        g.pose().pushPose();
        // The half-pixel shift rotates about the centre of the 1-pixel shaft.
        g.pose().translate(cx + 0.5F, cy + 0.5F, 0.0F);
        g.pose().mulPose(Axis.ZP.rotation((float) Math.toRadians(relative)));
        // The shaft plus a small widening head.
        int length = Math.round(len);
        // The shaft runs from -length to +length, and the two rows at its top end widen to 3 and
        // then 5 pixels to form the head.
        g.fill(0, -length, 1, length, color);
        g.fill(-1, -length + 1, 2, -length + 2, color);
        g.fill(-2, -length + 2, 3, -length + 3, color);
        g.pose().popPose();
    }
}
