/*
 * Builds the balloon model each frame from individual quads and lines, placed in entity space with
 * the basket floor at y = 0. render snapshots the entity with extract and rotates the pose by yaw,
 * a hurt wobble and a slow idle sway. It then issues three QuadWriter.draw batches: basket, frame
 * and crown on the balloon texture; the burner with its own light value; and the envelope with its
 * ropes on the canopy texture. drawEnvelope and drawCrown each derive the same inflated radius,
 * height and scallop factor from the State, so the crown's rim lands on the envelope's top ring.
 * envelopeColor picks the primary or secondary color for each gore and ring from the canopy
 * pattern.
 */
package com.yourname.updraft.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.yourname.updraft.Updraft;
import com.yourname.updraft.entity.HotAirBalloon;
import com.yourname.updraft.gear.BalloonDefinition;
import com.yourname.updraft.gear.CanopyColors;
import com.yourname.updraft.gear.CanopyPattern;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Renders the hot air balloon from generated quads: a wicker basket with a
 * padded rim, a steel frame holding the burner, and the gored envelope closed
 * by a crown. The burner is drawn at full brightness while firing.
 *
 * All draw calls share {@link QuadWriter} for vertex emission. Entity values
 * are copied into a plain {@link State} snapshot before drawing.
 */
public class HotAirBalloonRenderer extends EntityRenderer<HotAirBalloon> {
    /**
     * getTextureLocation returns this, and the basket, frame, burner and crown batches use it; the
     * envelope batch uses the canopy texture instead.
     */
    public static final ResourceLocation TEXTURE = Updraft.id("textures/entity/balloon.png");

    /** Plain-data snapshot of everything the renderer reads from the entity. */
    static final class State {
        /**
         * hurtTime and damage already have partialTicks subtracted, so they shrink smoothly
         * between ticks; radius and height are the definition's envelope size before inflation
         * scaling.
         */
        float ageInTicks, yRot, inflation, hurtTime, damage, radius, height;
        /**
         * primary and secondary are used as RGB and get their alpha ORed in when drawn; gores is
         * raised to at least 6 at draw time, not here.
         */
        int lightCoords, primary, secondary, gores, hurtDir;
        boolean burner;
        CanopyPattern pattern = CanopyPattern.SOLID;
    }

    /** Regions of the balloon texture. */
    private static final QuadWriter.Region WICKER = new QuadWriter.Region(0, 0, 32, 32);
    private static final QuadWriter.Region RIM_PAD = new QuadWriter.Region(32, 0, 64, 8);
    private static final QuadWriter.Region COIL = new QuadWriter.Region(32, 8, 48, 24);
    private static final QuadWriter.Region FRAME = new QuadWriter.Region(48, 8, 64, 24);
    private static final QuadWriter.Region FLOOR_PLANKS = new QuadWriter.Region(32, 24, 48, 40);
    private static final QuadWriter.Region ROPE = new QuadWriter.Region(48, 24, 52, 28);
    private static final QuadWriter.Region CROWN = new QuadWriter.Region(0, 32, 32, 64);

    /** Envelope profile: ring heights and radii as fractions of the envelope height and radius. */
    private static final float[] PROFILE_H = {0.00f, 0.07f, 0.16f, 0.28f, 0.42f, 0.57f, 0.70f, 0.81f, 0.90f, 0.96f};
    /**
     * Indexed in step with PROFILE_H, so both arrays must keep the same length. Radius peaks at
     * 1.00 on ring 6; ring 0 is the mouth the ropes hang from, and ring 9 stops at 0.46 and leaves
     * an opening that drawCrown closes.
     */
    private static final float[] PROFILE_R = {0.17f, 0.27f, 0.46f, 0.69f, 0.88f, 0.99f, 1.00f, 0.93f, 0.74f, 0.46f};

    /** Vertex columns per gore; the middle column is scalloped. */
    private static final int COLUMNS_PER_GORE = 2;

    /** Top square of the burner frame. */
    private static final float FRAME_Y = 2.8300002f;
    /**
     * Shared by drawFrame's plate and drawEnvelope's rope corners, so every rope ends on a plate
     * corner.
     */
    private static final float FRAME_HALF = 0.34f;

    public HotAirBalloonRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        shadowRadius = 0.9f;
    }

    /**
     * ageInTicks adds partialTicks so the sway angle moves continuously rather than stepping once
     * per tick.
     */
    private static State extract(HotAirBalloon balloon, float partialTicks, int light) {
        State s = new State();
        s.ageInTicks = balloon.tickCount + partialTicks;
        s.lightCoords = light;
        s.yRot = balloon.getViewYRot(partialTicks);
        s.inflation = balloon.inflation(partialTicks);
        CanopyColors c = balloon.colors();
        s.primary = c.primary();
        s.secondary = c.secondary();
        s.pattern = c.pattern();
        s.burner = balloon.burnerOn();
        s.hurtTime = balloon.getHurtTime() - partialTicks;
        s.hurtDir = balloon.getHurtDir();
        s.damage = balloon.getDamage() - partialTicks;
        BalloonDefinition def = balloon.definition();
        s.radius = (float) def.envelopeRadius();
        s.height = (float) def.envelopeHeight();
        s.gores = def.gores();
        return s;
    }

    @Override
    public ResourceLocation getTextureLocation(HotAirBalloon entity) {
        return TEXTURE;
    }

    @Override
    public void render(HotAirBalloon balloon, float yaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        // Every draw lambda below reads only this snapshot and never the entity.
        State state = extract(balloon, partialTicks, packedLight);

        // Paired with popPose below, so these rotations are undone before super.render runs.
        poseStack.pushPose();
        // Yaw is applied first, so the wobble and sway tilt about the balloon's own X and Z axes.
        poseStack.mulPose(Axis.YP.rotationDegrees(-state.yRot));
        if (state.hurtTime > 0) { // hurt wobble
            // Example: hurtTime 5, damage 20, hurtDir 1 gives sin(5) × 5 × 20 / 40 ≈ -0.959 × 2.5
            // ≈ -2.4 degrees. Damage is floored at 0, so a negative value gives no wobble.
            float wobble = Mth.sin(state.hurtTime) * state.hurtTime * Math.max(0.0f, state.damage) / 40.0f * state.hurtDir;
            poseStack.mulPose(Axis.XP.rotationDegrees(wobble));
        }
        // One sway cycle takes 2π / 0.045 ≈ 140 ticks and swings ±0.8 degrees about Z.
        float sway = Mth.sin(state.ageInTicks * 0.045f) * 0.8f;
        poseStack.mulPose(Axis.ZP.rotationDegrees(sway));

        // Basket, frame and crown share the balloon texture.
        int light = state.lightCoords;
        QuadWriter.draw(poseStack, buffers, QuadWriter.renderType(TEXTURE), (pose, buf) -> {
            // All three parts share one writer and one light value; the burner needs its own batch
            // only because its light changes while firing.
            QuadWriter w = new QuadWriter(pose, buf, light);
            drawBasket(w);
            drawFrame(w);
            drawCrown(w, state);
        });
        // The burner is drawn at full brightness while firing.
        QuadWriter.draw(poseStack, buffers, QuadWriter.renderType(TEXTURE),
            (pose, buf) -> drawBurner(new QuadWriter(pose, buf, state.burner ? LightTexture.FULL_BRIGHT : light), state));
        // The GORE and LINE regions used in drawEnvelope belong to this canopy texture, not to
        // TEXTURE.
        QuadWriter.draw(poseStack, buffers, QuadWriter.renderType(FlightGearLayer.CANOPY_TEXTURE),
            (pose, buf) -> drawEnvelope(new QuadWriter(pose, buf, light), state));

        poseStack.popPose();
        // Called after popPose with the untouched pose stack, so the base renderer's own drawing
        // gets none of the sway or wobble.
        super.render(balloon, yaw, partialTicks, poseStack, buffers, packedLight);
    }

    // ---- basket --------------------------------------------------------

    private static void drawBasket(QuadWriter w) {
        // outer and inner are half-widths, so each wall is 0.06 thick and rises to 1.05.
        float outer = 0.81f, inner = 0.75f, top = 1.05f;
        // -1 is 0xFFFFFFFF, an untinted white; shadow is the darker tint for the inner walls and
        // the underside.
        int wicker = -1, shadow = 0xFFC8C0B0;
        // The wall quads use only part of WICKER's height: v runs from 1 at the base to 0.3 at the
        // top.
        for (int side = 0; side < 4; side++) {
            float[][] o = wall(side, outer, top);
            float[][] i = wall(side, inner, top);
            float[] n = wallNormal(side);
            // Outer wall, and the inner wall tinted darker.
            w.quad(o[0], o[1], o[2], o[3], WICKER, 0, 1, 1, 1, 1, .3f, 0, .3f, wicker, n[0], 0, n[1]);
            // The inner wall's normal is negated so it faces into the basket.
            w.quad(i[0], i[1], i[2], i[3], WICKER, 0, 1, 1, 1, 1, .3f, 0, .3f, shadow, -n[0], 0, -n[1]);
        }
        // Floor underside, and the plank floor inside.
        w.quad(QuadWriter.vec(-outer, 0, -outer), QuadWriter.vec(outer, 0, -outer), QuadWriter.vec(outer, 0, outer), QuadWriter.vec(-outer, 0, outer),
            WICKER, 0, 0, 1, 0, 1, 1, 0, 1, shadow, 0, -1, 0);
        // The plank floor sits 0.12 above the underside quad at y = 0 instead of sharing its
        // plane.
        float floorY = 0.12f;
        w.quad(QuadWriter.vec(-inner, floorY, -inner), QuadWriter.vec(inner, floorY, -inner), QuadWriter.vec(inner, floorY, inner), QuadWriter.vec(-inner, floorY, inner),
            FLOOR_PLANKS, 0, 0, 1, 0, 1, 1, 0, 1, 0xFFFFFFFF, 0, 1, 0);
        // Raised rim band around the top of every wall.
        float rimOut = outer + 0.05f, rimIn = inner - 0.05f, rimTop = top + 0.10f;
        // The rim reaches 0.05 past both walls and 0.10 above their top.
        for (int side = 0; side < 4; side++) {
            float[][] o = wall(side, rimOut, rimTop);
            float[][] i = wall(side, rimIn, rimTop);
            float[] n = wallNormal(side);
            // bandBase is 1.01, so the band covers 1.01 to 1.15 and overlaps the wall top by 0.04.
            float bandBase = top - 0.04f;
            // Only the two bottom vertices are lowered; the top two stay at rimTop.
            w.quad(lower(o[0], bandBase), lower(o[1], bandBase), o[2], o[3], RIM_PAD, 0, 1, 1, 1, 1, 0, 0, 0, wicker, n[0], 0, n[1]);
            w.quad(lower(i[0], bandBase), lower(i[1], bandBase), i[2], i[3], RIM_PAD, 0, 1, 1, 1, 1, 0, 0, 0, shadow, -n[0], 0, -n[1]);
            // Top band cap.
            w.quad(o[3], o[2], i[2], i[3], RIM_PAD, 0, .2f, 1, .2f, 1, .6f, 0, .6f, wicker, 0, 1, 0);
        }
    }

    /** Quad on one side wall, running from the floor plane up to {@code top}. */
    private static float[][] wall(int side, float half, float top) {
        // Vertices 0 and 1 are at the floor and 2 and 3 at the top, the order the basket's quads
        // and lower rely on. Sides map to -Z, +X, +Z and -X, matching wallNormal; any other side
        // value falls to -X.
        return switch (side) {
            case 0 -> new float[][] {QuadWriter.vec(half, 0, -half), QuadWriter.vec(-half, 0, -half), QuadWriter.vec(-half, top, -half), QuadWriter.vec(half, top, -half)};
            case 1 -> new float[][] {QuadWriter.vec(half, 0, half), QuadWriter.vec(half, 0, -half), QuadWriter.vec(half, top, -half), QuadWriter.vec(half, top, half)};
            case 2 -> new float[][] {QuadWriter.vec(-half, 0, half), QuadWriter.vec(half, 0, half), QuadWriter.vec(half, top, half), QuadWriter.vec(-half, top, half)};
            default -> new float[][] {QuadWriter.vec(-half, 0, -half), QuadWriter.vec(-half, 0, half), QuadWriter.vec(-half, top, half), QuadWriter.vec(-half, top, -half)};
        };
    }

    /**
     * Returns only {x, z}; callers put 0 in the Y slot because walls are vertical.
     */
    private static float[] wallNormal(int side) {
        return switch (side) {
            case 0 -> new float[] {0, -1};
            case 1 -> new float[] {1, 0};
            case 2 -> new float[] {0, 1};
            default -> new float[] {-1, 0};
        };
    }

    /** Endpoint of a wall vertex with its Y replaced. */
    private static float[] lower(float[] v, float y) {
        // The vertex array is rebuilt rather than modified, because the same o and i arrays are
        // reused for the band cap.
        return QuadWriter.vec(v[0], y, v[2]);
    }

    // ---- burner frame --------------------------------------------------

    private static void drawFrame(QuadWriter w) {
        // The rim points at ±0.71 sit just inside the inner wall at 0.75; the plate corners sit at
        // ±FRAME_HALF on height FRAME_Y.
        int steel = -1;
        float half = FRAME_HALF;
        // Cross-arms from the rim to the attachment plate; posts drawn as lines.
        float[][] rimPts = {
            QuadWriter.vec(-0.71f, 1.05f, -0.71f), QuadWriter.vec(0.71f, 1.05f, -0.71f),
            QuadWriter.vec(0.71f, 1.05f, 0.71f), QuadWriter.vec(-0.71f, 1.05f, 0.71f)
        };
        float[][] plate = {
            QuadWriter.vec(-half, FRAME_Y, -half), QuadWriter.vec(half, FRAME_Y, -half),
            QuadWriter.vec(half, FRAME_Y, half), QuadWriter.vec(-half, FRAME_Y, half)
        };
        // Each pass draws one post and one plate edge; (i + 1) % 4 takes the last edge from corner
        // 3 back to corner 0 to close the square.
        for (int i = 0; i < 4; i++) {
            w.line(rimPts[i], plate[i], 0.05f, FRAME, steel);
            w.line(plate[i], plate[(i + 1) % 4], 0.045f, FRAME, steel); // plating ring
        }
    }

    // ---- burner --------------------------------------------------------

    private static void drawBurner(QuadWriter w, State s) {
        // The barrel starts at 2.81, just below the plate at FRAME_Y (2.83), and rises to 3.05
        // with radius 0.19.
        float frameY = 2.81f, coilTop = 3.05f, r = 0.19f;
        int sides = 8;
        int coilColor = s.burner ? 0xFFFFE0B0 : -1; // warm tint while firing

        // Coil barrel.
        for (int i = 0; i < sides; i++) {
            // With 8 sides each face spans 45 degrees.
            float a0 = Mth.TWO_PI * i / sides, a1 = Mth.TWO_PI * (i + 1) / sides;
            float x0 = Mth.cos(a0) * r, z0 = Mth.sin(a0) * r;
            float x1 = Mth.cos(a1) * r, z1 = Mth.sin(a1) * r;
            // The normal points out through the middle of the face, so each face is lit flat.
            float mid = (a0 + a1) * 0.5f;
            w.quad(QuadWriter.vec(x0, frameY, z0), QuadWriter.vec(x1, frameY, z1),
                QuadWriter.vec(x1, coilTop, z1), QuadWriter.vec(x0, coilTop, z0),
                COIL, 0, 1, 1, 1, 1, 0, 0, 0, coilColor, Mth.cos(mid), 0, Mth.sin(mid));
        }
        // The cover plate turns orange while firing and is grey otherwise.
        int nozzle = s.burner ? 0xFFFF9A30 : 0xFF6A6E78;
        float[] center = QuadWriter.vec(0, coilTop, 0);
        for (int i = 0; i < sides; i++) {
            float a0 = Mth.TWO_PI * i / sides, a1 = Mth.TWO_PI * (i + 1) / sides;
            // Each cover quad repeats center as its last two corners, which collapses it into a
            // triangle; the 8 triangles form a fan over the barrel top.
            float[] ring1 = QuadWriter.vec(Mth.cos(a1) * r, coilTop, Mth.sin(a1) * r);
            // Top cover plate closing the barrel above the coils.
            w.quad(QuadWriter.vec(Mth.cos(a0) * r, coilTop, Mth.sin(a0) * r), ring1, center, center,
                COIL, 0, 0, 1, 0, .5f, .5f, .5f, .5f, nozzle, 0, 1, 0);
        }
        // Small mounting block under the barrel.
        CanopyGeometry.box(w, QuadWriter.vec(0, frameY - 0.07f, 0), 0.08f, 0.07f, 0.08f, FRAME, 0xFFFFFFFF);
    }

    // ---- canopy --------------------------------------------------------

    private static void drawEnvelope(QuadWriter w, State s) {
        // A gore count below 6, zero or negative included, still draws 6 gores, that is 12
        // columns.
        int gores = Math.max(6, s.gores);
        int columns = gores * COLUMNS_PER_GORE;
        int rings = PROFILE_H.length;
        // Shapes below 40% inflation are drawn as at 40%. Example: fill 0.4 gives r = radius ×
        // 0.868 and h = height × 0.88; fill 1 gives the full size.
        float fill = Mth.clamp(s.inflation, 0.4f, 1.0f);
        float r = s.radius * (0.78f + 0.22f * fill);
        float h = s.height * (0.80f + 0.20f * fill);
        // The envelope mouth is at 3.90, above the burner top at 3.05; drawCrown repeats this
        // value and must match it.
        float base = 3.90f;

        // columns + 1 entries per ring: the last column is at angle 2π, the same position as
        // column 0, so the final quad of each ring closes the loop.
        float[][][] pt = new float[rings][columns + 1][];
        float[][][] nm = new float[rings][columns + 1][];
        for (int row = 0; row < rings; row++) {
            for (int col = 0; col <= columns; col++) { // closed strip: first == last
                float a = Mth.TWO_PI * col / columns;
                // Middle columns bulge out when full and pull in while filling -> scallops.
                boolean half = (col % COLUMNS_PER_GORE) == 1;
                // Example: at fill 0.5 a middle column is pulled in to 1 − 0.5 × 0.28 = 0.86 while
                // even columns stay at 1.0. From fill 0.98 upward it jumps out to 1.025.
                float scallop = half && fill >= 0.98f ? 1.0f + 0.025f : 1.0f - (half ? (1.0f - fill) * 0.28f : 0.0f);
                // Ring 0 skips the scallop, so the mouth stays round for the ropes.
                float profileR = row == 0 ? PROFILE_R[0] : PROFILE_R[row] * scallop;
                float rr = r * profileR;
                // Higher rings are squeezed more while filling. Example: fill 0.4 on ring 9 scales
                // its height by 1 − 0.6 × 0.15 × 0.96 ≈ 0.914; ring 0 is never squeezed.
                float y = base + h * PROFILE_H[row] * (row == 0 ? 1.0f : 1.0f - (1.0f - fill) * 0.15f * PROFILE_H[row]);
                pt[row][col] = QuadWriter.vec(Mth.cos(a) * rr, y, Mth.sin(a) * rr);
                // Approximate normal from the radial + vertical silhouette slope.
                int prev = Math.max(0, row - 1), next = Math.min(rings - 1, row + 1);
                float dr = (PROFILE_R[next] - PROFILE_R[prev]) * r;
                float dh = (PROFILE_H[next] - PROFILE_H[prev]) * h;
                // (dh, -dr) is the silhouette tangent (dr, dh) turned by 90 degrees. Example: ring
                // 0 gives dr = 0.10r and dh = 0.07h.
                float nRad = dh;
                float ny = -dr; // perpendicular to the silhouette slope
                nm[row][col] = QuadWriter.vec(Mth.cos(a) * nRad, ny, Mth.sin(a) * nRad);
            }
        }

        for (int row = 0; row < rings - 1; row++) {
            for (int col = 0; col < columns; col++) {
                // Both columns of a gore share its gore index, so they share one color.
                int g = col / COLUMNS_PER_GORE;
                // rings - 1 (9) is passed as the row count, so rows here run 0 to 8.
                int argb = envelopeColor(s, g, gores, row, rings - 1);
                // The hardcoded % 2 puts even columns on the left half of GORE and odd columns on
                // the right; this matches COLUMNS_PER_GORE only while it is 2.
                float u0 = (col % 2) / 2f, u1 = u0 + 0.5f;
                float v0 = (row % 2) * 0.5f, v1 = v0 + 0.5f;
                // The quad normal is the sum of two diagonally opposite corner normals.
                float[] n = nm[row][col], n2 = nm[row + 1][col + 1];
                w.quad(pt[row][col], pt[row][col + 1], pt[row + 1][col + 1], pt[row + 1][col],
                    CanopyGeometry.GORE, u0, v0, u1, v0, u1, v1, u0, v1, argb,
                    n[0] + n2[0], n[1] + n2[1], n[2] + n2[2]);
            }
        }

        // One rope per gore from the envelope mouth to a corner of the burner frame.
        float[][] corner = {
            QuadWriter.vec(FRAME_HALF, FRAME_Y, FRAME_HALF), QuadWriter.vec(-FRAME_HALF, FRAME_Y, FRAME_HALF),
            QuadWriter.vec(-FRAME_HALF, FRAME_Y, -FRAME_HALF), QuadWriter.vec(FRAME_HALF, FRAME_Y, -FRAME_HALF)
        };
        // Stepping by COLUMNS_PER_GORE gives one rope per gore, starting from the gore's first
        // mouth vertex.
        for (int col = 0; col < columns; col += COLUMNS_PER_GORE) {
            float a = Mth.TWO_PI * col / columns;
            // The angle's quarter-turn selects the corner on the same side. Example: 12 columns
            // put ropes at 0, 60, 120, 180, 240 and 300 degrees, which map to quadrants 0, 1, 1,
            // 2, 3 and 3.
            int quadrant = Math.floorMod((int) Math.floor(a / (Mth.HALF_PI)), 4);
            w.line(pt[0][col], corner[quadrant], 0.03f, CanopyGeometry.LINE, 0xFF4A4038);
        }
    }

    /** Cone closing the top of the envelope, tinted by the pattern's top color. */
    private static void drawCrown(QuadWriter w, State s) {
        // These lines repeat drawEnvelope's gore, fill, radius and height formulas; the two must
        // change together or the crown will float off the top ring.
        int gores = Math.max(6, s.gores);
        int columns = gores * COLUMNS_PER_GORE;
        float fill = Mth.clamp(s.inflation, 0.4f, 1.0f);
        float r = s.radius * (0.78f + 0.22f * fill);
        float h = s.height * (0.80f + 0.20f * fill);
        // The same formula as drawEnvelope's ring 9, so the cone's base circle is that ring.
        float y = 3.90f + h * PROFILE_H[PROFILE_H.length - 1] * (1.0f - (1.0f - fill) * 0.15f * PROFILE_H[PROFILE_H.length - 1]);
        // The rim takes the top ring's scallops too: drawEnvelope's factor for middle columns.
        float middle = fill >= 0.98f ? 1.0f + 0.025f : 1.0f - (1.0f - fill) * 0.28f;
        // This uses profile height 1.0 in place of 0.96. At fill 1 the apex is at 3.90 + h, and
        // the cone rises 0.04h above its rim.
        float top = 3.90f + h * (1.0f - (1.0f - fill) * 0.15f);
        float[] apex = QuadWriter.vec(0, top, 0);
        // TIPS colors the top rows secondary in envelopeColor, so the crown matches them.
        int capColor = (s.pattern == CanopyPattern.TIPS ? s.secondary : s.primary) | 0xFF000000;
        for (int col = 0; col < columns; col++) {
            float a0 = Mth.TWO_PI * col / columns, a1 = Mth.TWO_PI * (col + 1) / columns;
            // The rim vertices take the same per-column scallop as ring 9, so the two share edge
            // positions.
            float r0 = r * (PROFILE_R[PROFILE_R.length - 1] * (col % COLUMNS_PER_GORE == 1 ? middle : 1.0f));
            float r1 = r * (PROFILE_R[PROFILE_R.length - 1] * ((col + 1) % COLUMNS_PER_GORE == 1 ? middle : 1.0f));
            float[] p0 = QuadWriter.vec(Mth.cos(a0) * r0, y, Mth.sin(a0) * r0);
            float[] p1 = QuadWriter.vec(Mth.cos(a1) * r1, y, Mth.sin(a1) * r1);
            // Crown UVs map the ring onto a circle in the CROWN region.
            float u0 = 0.5f + 0.47f * Mth.cos(a0), v0a = 0.5f + 0.47f * Mth.sin(a0);
            float u1 = 0.5f + 0.47f * Mth.cos(a1), v1a = 0.5f + 0.47f * Mth.sin(a1);
            float m = (a0 + a1) * 0.5f;
            // The normal points mostly upward, tilted outward by 0.35 toward this slice.
            float[] n = {Mth.cos(m) * 0.35f, 1, Mth.sin(m) * 0.35f};
            // The apex is repeated as the last two corners, so each slice is a triangle of the
            // cone.
            w.quad(p0, p1, apex, apex, CROWN, u0, v0a, u1, v1a, .5f, .5f, .5f, .5f, capColor, n[0], n[1], n[2]);
        }
    }

    // ---- patterns ------------------------------------------------------

    private static int envelopeColor(State s, int gore, int gores, int row, int rows) {
        // This switch expression has no default, so every CanopyPattern constant needs its own
        // case for the code to compile.
        boolean secondary = switch (s.pattern) {
            case SOLID -> false;
            case STRIPES -> gore % 2 == 1;
            // With rows = 9 this holds only for row 4, because 2 × row − 8 is always even.
            case CENTER -> Math.abs(row * 2 - (rows - 1)) <= 1; // middle row of the profile
            // With rows = 9 this selects rows 0, 1, 7 and 8.
            case TIPS -> row <= 1 || row >= rows - 2;
            // Example: with 6 gores, gores 3, 4 and 5 take the secondary color.
            case SPLIT -> gore * 2 >= gores;
            case CHECKER -> ((gore + row) % 2) == 1;
        };
        int rgb = secondary ? s.secondary : s.primary;
        // Ring 0 is shaded by 0.78 with QuadWriter.shade; every other ring gets the color with
        // full alpha.
        return row == 0 ? QuadWriter.shade(rgb, 0.78f) : 0xFF000000 | rgb; // bottom ring shaded darker
    }
}
