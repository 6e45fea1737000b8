/*
 * Draws a debug HUD in the top-right corner: a coloured lift map of a square of ground centred on
 * the player at their altitude, a dot for the player, an arrow along the mean wind, and text
 * readouts of the wind sample at the player. Static state is shared between tick and render. tick
 * fills the LIFT grid at most once every REFRESH_TICKS game ticks, while render resamples only the
 * player's own position every frame, using the partial tick. Both do nothing while the overlay is
 * disabled or no wind context is available. An optional PolarPlot can be set to draw beneath the
 * readouts.
 */
package com.yourname.updraft.client.hud;

import com.yourname.updraft.client.wind.ClientWind;
import com.yourname.updraft.physics.MathUtil;
import com.yourname.updraft.wind.WindContext;
import com.yourname.updraft.wind.WindSample;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FastColor;

/**
 * Debug HUD: a lift map of the area around the player, the local wind as an
 * arrow, and readouts of the wind sample at the player's position.
 */
public final class DebugOverlay {
    /** Map cells per side. */
    private static final int GRID = 33;
    /**
     * The map is 33 cells of 3 pixels, 99 pixels square; with 4 blocks per cell, the edge cells
     * lie 16*4 = 64 blocks from the player.
     */
    private static final int CELL_PX = 3;
    private static final double CELL_BLOCKS = 4.0;   // blocks per map cell
    private static final int REFRESH_TICKS = 10;

    /**
     * Shared by tick and render; both return at once while it is false.
     */
    private static boolean enabled = false;

    /** Lift grid snapshot (at the player's altitude), refreshed on the client tick. */
    private static final float[] LIFT = new float[GRID * GRID];
    /**
     * HERE holds the sample at the player, rewritten every frame; SCRATCH is overwritten for each
     * grid cell during tick and only its lift is kept.
     */
    private static final WindSample HERE = new WindSample();
    private static final WindSample SCRATCH = new WindSample();
    /**
     * Long.MIN_VALUE is the starting value and is restored by toggle, marking the grid as not yet
     * refreshed.
     */
    private static long lastRefresh = Long.MIN_VALUE;

    /** Optional extra plot drawn below the readouts. */
    public interface PolarPlot {
        boolean draw(GuiGraphics g, Font font, int x, int y, int w, int h);
    }

    private static PolarPlot polarPlot;

    /**
     * Passing null removes the extra plot, because render draws it only when it is set.
     */
    public static void setPolarPlot(PolarPlot plot) { polarPlot = plot; }

    private DebugOverlay() {}

    public static boolean toggle() {
        enabled = !enabled;
        // A re-enabled overlay compares against the sentinel, not against the time of its last
        // refresh before it was turned off.
        lastRefresh = Long.MIN_VALUE;
        return enabled;
    }

    public static boolean isEnabled() { return enabled; }

    public static void tick(Minecraft client) {
        if (!enabled || client.player == null || client.level == null) return;
        long now = client.level.getGameTime();
        // Limits the 33×33 = 1089 wind samples to once per REFRESH_TICKS game ticks.
        if (MathUtil.ticksSince(now, lastRefresh) < REFRESH_TICKS) return;
        lastRefresh = now;

        WindContext wind = ClientWind.current();
        // Without a wind context, the previous grid is kept unchanged.
        if (wind == null) return;
        LocalPlayer player = client.player;
        double altitude = player.getY();
        // r is 16, so gx=0 samples 64 blocks west of the player and gx=32 samples 64 blocks east;
        // z works the same way.
        int r = GRID / 2;
        for (int gz = 0; gz < GRID; gz++) {
            for (int gx = 0; gx < GRID; gx++) {
                double x = player.getX() + (gx - r) * CELL_BLOCKS;
                double z = player.getZ() + (gz - r) * CELL_BLOCKS;
                wind.sample(x, altitude, z, 0f, SCRATCH);
                // The grid is row-major, with x across and z down the screen. render reads it
                // back with the same index.
                LIFT[gx + gz * GRID] = (float) SCRATCH.lift();
            }
        }
    }

    public static void render(GuiGraphics g, DeltaTracker delta) {
        Minecraft client = Minecraft.getInstance();
        if (!enabled || client.player == null || client.options.hideGui) return;
        WindContext wind = ClientWind.current();
        if (wind == null) return;

        LocalPlayer player = client.player;
        // The partial tick lets this sample move smoothly between game ticks, unlike the grid.
        wind.sample(player.getX(), player.getY(), player.getZ(),
                delta.getGameTimeDeltaPartialTick(true), HERE);

        Font font = client.font;
        int size = GRID * CELL_PX;
        // Right-aligns the map 6 pixels in from the screen edge.
        int px = g.guiWidth() - size - 6;
        int py = 6;

        // the map
        g.fill(px - 2, py - 2, px + size + 2, py + size + 2, 0xA0000000);
        for (int gz = 0; gz < GRID; gz++) {
            for (int gx = 0; gx < GRID; gx++) {
                float lift = LIFT[gx + gz * GRID];
                int colour = liftColor(lift);
                g.fill(px + gx * CELL_PX, py + gz * CELL_PX,
                       px + (gx + 1) * CELL_PX, py + (gz + 1) * CELL_PX, colour);
            }
        }
        // A 3×3 white square marks the centre cell, where the player is.
        int cx = px + size / 2, cy = py + size / 2;
        g.fill(cx - 1, cy - 1, cx + 2, cy + 2, 0xFFFFFFFF);
        drawWindArrow(g, cx, cy, HERE);

        // readouts, below the map
        int tx = px - 70, ty = py + size + 6;
        ty = line(g, font, tx, ty, Component.translatable("hud.updraft.debug.title"));
        ty = line(g, font, tx, ty, Component.translatable("hud.updraft.debug.wind",
                Units.compass(HERE.fromDegrees()),
                Units.speed(HERE.meanSpeed()),
                Units.speed(Math.sqrt(HERE.gustX * HERE.gustX + HERE.gustZ * HERE.gustZ))));
        ty = line(g, font, tx, ty, Component.translatable("hud.updraft.debug.lift",
                Units.verticalSpeed(HERE.thermal),
                Units.verticalSpeed(HERE.ridge),
                Units.verticalSpeed(HERE.heat)));
        ty = line(g, font, tx, ty, Component.translatable("hud.updraft.debug.air",
                Math.round(HERE.daylight * 100.0), Math.round(HERE.rain * 100.0),
                Math.round(HERE.thunder * 100.0), Units.speed(HERE.rotor)));

        // optional extra plot, when one is set
        if (polarPlot != null) polarPlot.draw(g, font, tx, ty + 4, size + 70, 70);
    }

    private static int line(GuiGraphics g, Font font, int x, int y, Component text) {
        g.drawString(font, text, x, y, 0xFFFFFFFF, true);
        // Returns the y of the next line, one pixel below the font's line height.
        return y + font.lineHeight + 1;
    }

    /** Green for rising air, red for sinking air, stronger with more lift. */
    private static int liftColor(float lift) {
        // Lift saturates at a magnitude of 3: a lift of 1.5 gives v=0.5, alpha 145 and green 157,
        // while -1.5 gives the same alpha with red 157.
        float v = Math.min(1f, Math.abs(lift) / 3f);
        int alpha = 70 + (int) (150 * v);
        return lift >= 0
                ? FastColor.ARGB32.color(alpha, 40, 60 + (int) (195 * v), 40)
                : FastColor.ARGB32.color(alpha, 60 + (int) (195 * v), 40, 40);
    }

    /** An arrow along the mean wind, longer in stronger wind. */
    private static void drawWindArrow(GuiGraphics g, int cx, int cy, WindSample wind) {
        double speed = wind.meanSpeed();
        // Calm air draws no arrow, which also avoids dividing by a near-zero speed below.
        if (speed < 0.1) return;
        // Length grows 3 pixels per unit of speed from a 4-pixel base, capped at 40: speed 4 gives
        // 16, and any speed from 12 up gives 40.
        double len = Math.min(40, 4 + speed * 3);
        double dx = wind.meanX / speed;
        double dz = wind.meanZ / speed;
        // Plots one pixel per step along the unit direction, with x across and z down, matching
        // the map's axes.
        int steps = (int) len;
        for (int i = 0; i <= steps; i++) {
            int x = (int) Math.round(cx + dx * i);
            int y = (int) Math.round(cy + dz * i);
            g.fill(x, y, x + 1, y + 1, 0xFFFFFF80);
        }
        // The 3×3 head is placed at the unrounded length, so it can sit just past the last dotted
        // pixel.
        int tx = (int) Math.round(cx + dx * len), ty = (int) Math.round(cy + dz * len);
        g.fill(tx - 1, ty - 1, tx + 2, ty + 2, 0xFFFFFF80);
    }
}
