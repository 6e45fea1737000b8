package com.yourname.updraft.client.render;

import com.yourname.updraft.gear.CanopyColors;
import com.yourname.updraft.gear.CanopyPattern;
import com.yourname.updraft.gear.WingDefinition;

import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/**
 * The hang glider: a swept delta sail on its tube frame, the A-frame the pilot holds, and the
 * hang strap to the harness. Built in the craft frame, with the keel's hang point at
 * {@code hangY} and the nose towards -Z.
 */
public final class GliderGeometry {

    private static final int FRAME_COLOR = 0xFF8A8C90;
    private static final int STRAP_COLOR = 0xFF2E2A26;
    private static final CanopyColors FALLBACK = new CanopyColors(0xA0A0A0, 0x707070, CanopyPattern.SOLID);
    /** Sail panels from the keel out to each tip. */
    private static final int PANELS = 4;

    private GliderGeometry() {
    }

    /**
     * @param steer  weight shift, -1..1; the base bar moves with it
     * @param time   animation time in ticks
     * @param speed  blocks per second, for the trailing edge's flutter
     * @param bundle the harness point on the pilot's back, or null when the glider is carried
     */
    public static void delta(QuadWriter w, WingDefinition.Visual visual, @Nullable CanopyColors colors,
                             float hangY, float steer, float time, float speed, @Nullable float[] bundle) {
        CanopyColors c = colors != null ? colors : FALLBACK;
        float span = (float) visual.span();
        float chord = (float) visual.chord();
        float[] nose = QuadWriter.vec(0, hangY + 0.25F, -chord * 0.55F);
        float[] keelEnd = QuadWriter.vec(0, hangY + 0.1F, chord * 0.45F);
        float[] hang = QuadWriter.vec(0, hangY, 0);
        float flutter = Math.min(1F, speed / 20F) * 0.06F;

        // The sail, panel by panel from the keel to each tip, with a little billow mid-panel.
        for (int side = -1; side <= 1; side += 2) {
            for (int p = 0; p < PANELS; p++) {
                float[] a0 = edge(side, p / (float) PANELS, span, chord, hangY, nose);
                float[] a1 = edge(side, (p + 1) / (float) PANELS, span, chord, hangY, nose);
                float[] b0 = trailing(side, p / (float) PANELS, span, chord, hangY, time, flutter, p);
                float[] b1 = trailing(side, (p + 1) / (float) PANELS, span, chord, hangY, time, flutter, p + 1);
                int cell = side < 0 ? PANELS - 1 - p : PANELS + p;
                int rgb = c.colorOf(cell, PANELS * 2, 0);
                w.quad(a0, a1, b1, b0, CanopyGeometry.TOP, 0xFF000000 | rgb);
                w.quad(QuadWriter.vec(a0[0], a0[1] - 0.01F, a0[2]), QuadWriter.vec(a1[0], a1[1] - 0.01F, a1[2]),
                        QuadWriter.vec(b1[0], b1[1] - 0.01F, b1[2]), QuadWriter.vec(b0[0], b0[1] - 0.01F, b0[2]),
                        CanopyGeometry.TOP, QuadWriter.shade(c.secondary(), 0.78F));
            }
            // Leading-edge tube along this side.
            w.line(nose, edge(side, 1F, span, chord, hangY, nose), 0.05F, CanopyGeometry.TUBE, FRAME_COLOR);
        }

        // Keel and crossbar.
        w.line(nose, keelEnd, 0.05F, CanopyGeometry.TUBE, FRAME_COLOR);
        w.line(edge(-1, 0.45F, span, chord, hangY, nose), edge(1, 0.45F, span, chord, hangY, nose),
                0.045F, CanopyGeometry.TUBE, FRAME_COLOR);

        // The A-frame: two down-tubes to a base bar in front of the pilot's hands, shifted by the
        // weight shift the way the arms are.
        float shift = steer * 0.2F;
        float[] baseLeft = QuadWriter.vec(-0.7F + shift, hangY - 1.45F, -0.55F);
        float[] baseRight = QuadWriter.vec(0.7F + shift, hangY - 1.45F, -0.55F);
        w.line(hang, baseLeft, 0.04F, CanopyGeometry.TUBE, FRAME_COLOR);
        w.line(hang, baseRight, 0.04F, CanopyGeometry.TUBE, FRAME_COLOR);
        w.line(baseLeft, baseRight, 0.045F, CanopyGeometry.TUBE, FRAME_COLOR);

        if (bundle != null) {
            w.line(hang, bundle, 0.03F, CanopyGeometry.LINE, STRAP_COLOR);
        }
    }

    /** A point along one leading edge, from the nose (0) to the tip (1). */
    private static float[] edge(int side, float t, float span, float chord, float hangY, float[] nose) {
        float[] tip = QuadWriter.vec(side * span * 0.5F, hangY, chord * 0.35F);
        return QuadWriter.lerp(t, nose, tip);
    }

    /** A point along the trailing edge, from the keel's end (0) to the tip (1), fluttering with speed. */
    private static float[] trailing(int side, float t, float span, float chord, float hangY, float time,
                                    float flutter, int index) {
        float x = side * span * 0.5F * t;
        float z = Mth.lerp(t, chord * 0.45F, chord * 0.35F);
        float billow = Mth.sin(t * Mth.PI) * 0.12F;
        return QuadWriter.vec(x, hangY + 0.1F * (1F - t) - billow + Mth.sin(time * 1.1F + index) * flutter * t, z);
    }
}
