package com.yourname.updraft.client.render;

import com.yourname.updraft.gear.CanopyColors;
import com.yourname.updraft.gear.WingDefinition;
import com.yourname.updraft.physics.CanopyTrouble;

import net.minecraft.util.Mth;

/**
 * The canopy meshes: ram-air wings (parachutes and paragliders), round canopies and the
 * deployment on its way out of the bag. Everything is built in the craft frame of the caller's
 * pose, with the risers near the origin, the span along X and the leading edge towards -Z; the
 * overall bank and pitch are the pose's job, not this class's.
 */
public final class CanopyGeometry {

    /** Canopy fabric, also membranes and bunched fabric. Near-white weave, so tints show. */
    public static final QuadWriter.Region TOP = new QuadWriter.Region(0, 0, 16, 16);
    /** Suspension lines and ropes. */
    public static final QuadWriter.Region LINE = new QuadWriter.Region(16, 0, 18, 16);
    /** Metal tube: frames, cages, hoops. */
    public static final QuadWriter.Region TUBE = new QuadWriter.Region(20, 0, 24, 16);
    /** One balloon gore; 0..1 spans the whole gore. */
    public static final QuadWriter.Region GORE = new QuadWriter.Region(32, 0, 48, 32);
    private static final QuadWriter.Region BOTTOM = new QuadWriter.Region(0, 16, 16, 32);

    private static final int LINE_COLOR = 0xFF55524C;
    private static final CanopyColors FALLBACK = new CanopyColors(0xA0A0A0, 0x707070, com.yourname.updraft.gear.CanopyPattern.SOLID);
    /** The risers sit 1.8 blocks up the craft frame; lines reach 0.85 of their length upwards. */
    private static final float RISER_Y = 1.8F;

    private CanopyGeometry() {
    }

    /** Where the pilot's body meets the wing, in the craft frame. */
    public record Pilot(float[] leftRiser, float[] rightRiser, float[] leftHand, float[] rightHand,
                        float[] toggleTip, boolean firstPerson) {
    }

    /**
     * A ram-air wing: cells across an arched span, with line fans from each riser, brake lines to
     * the hands, and the shape the controls, the inflation and the troubles give it.
     */
    public static void ramAir(QuadWriter w, FlightRenderData data, Pilot pilot, boolean paraglider) {
        WingDefinition.Visual v = data.visual;
        CanopyColors colors = data.wingColors != null ? data.wingColors : FALLBACK;
        int cells = Math.max(1, v.cells());
        float inflation = Mth.clamp(data.inflation, 0F, 1F);
        float span = (float) v.span() * (0.35F + 0.65F * inflation);
        float chord = (float) v.chord();
        float thickness = chord * 0.13F * (0.3F + 0.7F * inflation);
        float baseY = RISER_Y + 0.85F * (float) v.lineLength();
        // A stalled wing falls back behind the pilot and loses pressure.
        float back = data.stalled ? chord * 0.5F : 0F;
        float flutter = Math.min(1F, data.speed / 30F) * 0.05F * chord;

        float[][] lead = new float[cells + 1][];
        float[][] trail = new float[cells + 1][];
        float[] fold = new float[cells + 1];
        for (int i = 0; i <= cells; i++) {
            float s = i / (float) cells * 2F - 1F;
            fold[i] = deflation(data, s, cells, i, paraglider);
            float x = s * span * 0.5F * (1F - 0.3F * fold[i]);
            // The arch: tips at 0.8 of the half-span hang about 0.6 lower than the centre.
            float y = baseY - 0.94F * s * s - fold[i] * 1.2F;
            float brake = s < 0 ? data.brakeLeft() : data.brakeRight();
            float outer = Math.abs(s);
            float z0 = -chord * 0.5F + back + fold[i] * chord * 0.4F;
            float z1 = chord * 0.5F + back;
            lead[i] = QuadWriter.vec(x, y - data.risers() * 0.15F * chord, z0);
            trail[i] = QuadWriter.vec(x, y - brake * outer * 0.35F * chord
                    + Mth.sin(data.ageInTicks * 0.9F + i) * flutter, z1);
        }

        for (int c = 0; c < cells; c++) {
            int rgb = colors.colorOf(c, cells, 0);
            float fill = 1F - 0.5F * (fold[c] + fold[c + 1]);
            float h = thickness * fill;
            float[] l0 = lead[c], l1 = lead[c + 1], t0 = trail[c], t1 = trail[c + 1];
            float[] l0t = up(l0, h), l1t = up(l1, h), t0t = up(t0, h * 0.3F), t1t = up(t1, h * 0.3F);
            w.quad(l0t, l1t, t1t, t0t, TOP, QuadWriter.shade(rgb, 0.9F + 0.1F * fill));
            w.quad(l0, l1, t1, t0, BOTTOM, QuadWriter.shade(rgb, 0.78F));
            // The cell opening at the leading edge, darker inside.
            w.quad(l0, l1, l1t, l0t, BOTTOM, QuadWriter.shade(rgb, 0.5F));
        }
        for (int i = 0; i <= cells; i++) {
            w.quad(lead[i], up(lead[i], thickness), up(trail[i], thickness * 0.3F), trail[i], TOP,
                    QuadWriter.shade(colors.colorOf(Math.min(i, cells - 1), cells, 0), 0.85F));
        }

        lines(w, data, pilot, lead, trail, cells, paraglider ? 3 : 2);
    }

    /**
     * A round canopy: a dome of gores over a skirt, from a narrow squid while inflating to the full
     * dome, with a slow breathing of the skirt.
     */
    public static void round(QuadWriter w, FlightRenderData data, Pilot pilot) {
        WingDefinition.Visual v = data.visual;
        CanopyColors colors = data.wingColors != null ? data.wingColors : FALLBACK;
        int gores = Math.max(3, v.cells());
        float inflation = Mth.clamp(data.inflation, 0F, 1F);
        float radius = (float) v.span() * 0.5F * (0.25F + 0.75F * inflation)
                * (1F + 0.03F * Mth.sin(data.ageInTicks * 0.15F));
        float skirtY = RISER_Y + 0.85F * (float) v.lineLength();
        float crownY = skirtY + (float) v.span() * 0.35F * (0.5F + 0.5F * inflation);
        int rows = 4;
        float[][] ring = new float[rows + 1][];
        for (int g = 0; g < gores; g++) {
            float a0 = g * Mth.TWO_PI / gores, a1 = (g + 1) * Mth.TWO_PI / gores;
            for (int r = 0; r < rows; r++) {
                float[] p00 = domePoint(a0, r, rows, radius, skirtY, crownY);
                float[] p10 = domePoint(a1, r, rows, radius, skirtY, crownY);
                float[] p11 = domePoint(a1, r + 1, rows, radius, skirtY, crownY);
                float[] p01 = domePoint(a0, r + 1, rows, radius, skirtY, crownY);
                int rgb = colors.colorOf(g, gores, r);
                w.quad(p00, p10, p11, p01, TOP, r == 0 ? QuadWriter.shade(rgb, 0.78F) : 0xFF000000 | rgb);
            }
            // One line per gore seam, to the riser on that side.
            float[] seam = domePoint(a0, 0, rows, radius, skirtY, crownY);
            w.line(seam[0] < 0 ? pilot.leftRiser() : pilot.rightRiser(), twist(data, pilot, seam), 0.02F, LINE, LINE_COLOR);
        }
    }

    /**
     * The opening before the canopy leaves the bag: a pilot chute on its bridle, then the bag
     * pulled up with lines paying out, then the lines taut to the bag at full length.
     */
    public static void deployment(QuadWriter w, FlightRenderData data, Pilot pilot) {
        WingDefinition.Visual v = data.visual;
        CanopyColors colors = data.wingColors != null ? data.wingColors : FALLBACK;
        float length = (float) v.lineLength();
        float[] tip = pilot.toggleTip();
        float out = switch (data.phase) {
            case PILOT_CHUTE -> 0F;
            case BAG -> Math.min(1F, data.phaseTicks / 10F);
            default -> 1F;
        };
        float[] bag = QuadWriter.vec(tip[0], tip[1] + 0.3F + out * length, tip[2] + 0.6F + out * 0.8F);
        float[] chute = QuadWriter.vec(bag[0], bag[1] + 1.6F, bag[2] + 1.2F);
        // The bridle from the container to the pilot chute, through the bag.
        w.line(tip, bag, 0.02F, LINE, LINE_COLOR);
        w.line(bag, chute, 0.02F, LINE, LINE_COLOR);
        int gores = 6;
        for (int g = 0; g < gores; g++) {
            float a0 = g * Mth.TWO_PI / gores, a1 = (g + 1) * Mth.TWO_PI / gores;
            float[] c0 = QuadWriter.vec(chute[0] + Mth.cos(a0) * 0.3F, chute[1], chute[2] + Mth.sin(a0) * 0.3F);
            float[] c1 = QuadWriter.vec(chute[0] + Mth.cos(a1) * 0.3F, chute[1], chute[2] + Mth.sin(a1) * 0.3F);
            float[] apex = QuadWriter.vec(chute[0], chute[1] + 0.25F, chute[2]);
            w.quad(c0, c1, apex, apex, TOP, 0xFF000000 | colors.colorOf(g, gores, 0));
        }
        if (data.phase != com.yourname.updraft.physics.DeployPhase.PILOT_CHUTE) {
            int shade = QuadWriter.shade(colors.primary(), 0.8F);
            box(w, bag, 0.25F, 0.3F, 0.2F, TOP, shade);
            w.line(pilot.leftRiser(), bag, 0.02F, LINE, LINE_COLOR);
            w.line(pilot.rightRiser(), bag, 0.02F, LINE, LINE_COLOR);
        }
    }

    /** An axis-aligned box about {@code centre}, with half-extents, in the given region. */
    public static void box(QuadWriter w, float[] centre, float halfX, float halfY, float halfZ,
                           QuadWriter.Region region, int argb) {
        float[][] c = new float[8][];
        for (int i = 0; i < 8; i++) {
            c[i] = QuadWriter.vec(centre[0] + ((i & 1) == 0 ? -halfX : halfX),
                    centre[1] + ((i & 2) == 0 ? -halfY : halfY),
                    centre[2] + ((i & 4) == 0 ? -halfZ : halfZ));
        }
        int[][] faces = {{0, 1, 3, 2}, {4, 5, 7, 6}, {0, 1, 5, 4}, {2, 3, 7, 6}, {0, 2, 6, 4}, {1, 3, 7, 5}};
        for (int[] f : faces) {
            w.quad(c[f[0]], c[f[1]], c[f[2]], c[f[3]], region, argb);
        }
    }

    /**
     * How far a rib at span position {@code s} (-1 left tip, +1 right tip) is deflated: cells fill
     * from the centre out while inflating, big ears fold the outer cells, a partial malfunction or
     * a collapse folds the trouble side, and a stall empties the whole wing partly.
     */
    private static float deflation(FlightRenderData data, float s, int cells, int rib, boolean paraglider) {
        float fold = Mth.clamp((Math.abs(s) - data.inflation) * 2F, 0F, 1F);
        if (paraglider && data.bigEars && Math.abs(s) > 1F - 2.5F / cells * 2F) {
            fold = Math.max(fold, 0.9F);
        }
        float side = s * Math.signum(data.troubleSide);
        if (data.trouble == CanopyTrouble.PARTIAL && side > 1F - 0.8F) {
            fold = Math.max(fold, 0.8F);
        } else if (data.trouble == CanopyTrouble.COLLAPSE && side > 0.2F) {
            fold = Math.max(fold, 1F);
        }
        if (data.stalled) {
            fold = Math.max(fold, 0.35F + 0.1F * Mth.sin(data.ageInTicks * 1.3F + rib));
        }
        return fold;
    }

    /** The line fans from each riser to rows of attachment points, and the brake lines. */
    private static void lines(QuadWriter w, FlightRenderData data, Pilot pilot, float[][] lead, float[][] trail,
                              int cells, int rows) {
        for (int i = 0; i <= cells; i++) {
            float[] riser = i * 2 < cells ? pilot.leftRiser() : pilot.rightRiser();
            for (int r = 0; r < rows; r++) {
                float[] attach = QuadWriter.lerp(0.15F + 0.6F * r / Math.max(1, rows - 1), lead[i], trail[i]);
                w.line(start(pilot, riser), twist(data, pilot, attach), 0.018F, LINE, LINE_COLOR);
            }
        }
        // Brake lines from the hands to the trailing edge of the outer half on each side.
        for (int i = 0; i <= cells / 4; i++) {
            w.line(pilot.leftHand(), trail[i], 0.015F, LINE, LINE_COLOR);
            w.line(pilot.rightHand(), trail[cells - i], 0.015F, LINE, LINE_COLOR);
        }
    }

    /**
     * Where a line starts: at the riser, or in first person half a block higher so the lines do
     * not cut across the view.
     */
    private static float[] start(Pilot pilot, float[] riser) {
        return pilot.firstPerson() ? QuadWriter.vec(riser[0], riser[1] + 0.5F, riser[2]) : riser;
    }

    /** With a line twist every line passes through one bundle above the risers. */
    private static float[] twist(FlightRenderData data, Pilot pilot, float[] attach) {
        if (data.trouble != CanopyTrouble.LINE_TWIST) {
            return attach;
        }
        float[] mid = QuadWriter.lerp(0.5F, pilot.leftRiser(), pilot.rightRiser());
        float[] bundle = QuadWriter.vec(mid[0], mid[1] + 0.8F, mid[2]);
        return QuadWriter.lerp(0.85F, bundle, attach);
    }

    private static float[] domePoint(float angle, int row, int rows, float radius, float skirtY, float crownY) {
        float t = row / (float) rows;
        float r = radius * Mth.cos(t * Mth.HALF_PI);
        return QuadWriter.vec(Mth.cos(angle) * r, Mth.lerp(Mth.sin(t * Mth.HALF_PI), skirtY, crownY), Mth.sin(angle) * r);
    }

    private static float[] up(float[] p, float h) {
        return QuadWriter.vec(p[0], p[1] + h, p[2]);
    }
}
