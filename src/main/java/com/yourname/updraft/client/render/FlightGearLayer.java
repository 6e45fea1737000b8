package com.yourname.updraft.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.yourname.updraft.Updraft;
import com.yourname.updraft.gear.WingDefinition;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Render layer that draws a player's flight gear: the wingsuit and its membranes,
 * the rig and harness, the motor pack and the wing itself.
 *
 * The rig, harness and wingsuit are player-shaped models whose poses are copied
 * from the player's model, so they follow the limbs as a skin does.
 */
public final class FlightGearLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    public static final net.minecraft.resources.ResourceLocation CANOPY_TEXTURE =
            Updraft.id("textures/entity/canopy.png");

    private static final net.minecraft.resources.ResourceLocation RIG_TEXTURE =
            Updraft.id("textures/entity/rig.png");
    private static final net.minecraft.resources.ResourceLocation SUIT_BASE =
            Updraft.id("textures/entity/wingsuit_base.png");
    private static final net.minecraft.resources.ResourceLocation SUIT_ACCENT =
            Updraft.id("textures/entity/wingsuit_accent.png");
    private static final net.minecraft.resources.ResourceLocation SUIT_DETAILS =
            Updraft.id("textures/entity/wingsuit_details.png");

    /**
     * The player renderer's model scale and the height of the model's origin;
     * the model's y axis is inverted besides.
     */
    private static final float MODEL_SCALE = 0.9375F;
    private static final float MODEL_OFFSET = 1.501F;

    /** Worn models whose poses are copied from the player's model. */
    private final PlayerModel<AbstractClientPlayer> rig;
    private final PlayerModel<AbstractClientPlayer> harness;
    private final PlayerModel<AbstractClientPlayer> suit;

    private static final int CAGE_COLOR = 0xFFB4B8BE;
    private static final int ENGINE_COLOR = 0xFF4A4C50;
    private static final int PROP_COLOR = 0xFF2E2A26;

    public FlightGearLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer,
                           net.minecraft.client.model.geom.EntityModelSet models) {
        super(renderer);
        // Wide (non-slim) arms
        this.rig = new PlayerModel<>(models.bakeLayer(UpdraftModels.RIG), false);
        this.harness = new PlayerModel<>(models.bakeLayer(UpdraftModels.HARNESS), false);
        this.suit = new PlayerModel<>(models.bakeLayer(UpdraftModels.WINGSUIT), false);
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player,
                       float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        FlightRenderData data = FlightRenderExtractor.current();
        if (data == null || player.isInvisible()) {
            return;
        }

        // The gear rides the player's own posed limbs
        PlayerModel<AbstractClientPlayer> body = getParentModel();

        // Without suit colours no suit is drawn, and neither are its membranes.
        if (data.suitColors != null) {
            // The suit is three textured passes over one model, tinted to the rider's colours
            worn(suit, SUIT_BASE, pose, buffers, light, player, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, partialTicks, opaque(data.suitColors.primary()));
            worn(suit, SUIT_ACCENT, pose, buffers, light, player, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, partialTicks, opaque(data.suitColors.secondary()));
            worn(suit, SUIT_DETAILS, pose, buffers, light, player, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, partialTicks, 0xFFFFFFFF);

            // The membranes render only once the wings spread
            if (data.wingsSpread > 0.02F) {
                submitMembranes(pose, buffers, light, body, data);
            }
        }
        // The rig and harness copy the body's pose, so they follow the walk and the flight pose
        if (data.rigColors != null) {
            worn(rig, RIG_TEXTURE, pose, buffers, light, player, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, partialTicks, opaque(data.rigColors.primary()));
            worn(harness, RIG_TEXTURE, pose, buffers, light, player, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, partialTicks, 0xFFFFFFFF);
        }
        // The motor pack is drawn while powered
        if (data.motor) {
            submitMotor(pose, buffers, light, body, data);
        }

        if (!hasWingToDraw(data)) {
            return;
        }

        pose.pushPose();

        // Undo the player model's offset, scale and flip
        pose.translate(0, MODEL_OFFSET, 0);
        pose.scale(1.0F / MODEL_SCALE, 1.0F / MODEL_SCALE, 1.0F / MODEL_SCALE);
        pose.scale(-1, -1, 1);

        // Undo the body pose so the wing is drawn in craft space
        FlightPoses.undoBody(data, pose);

        submitWing(pose, buffers, light, data, body, false);

        pose.popPose();
    }

    private void worn(PlayerModel<AbstractClientPlayer> model, net.minecraft.resources.ResourceLocation texture, PoseStack pose, MultiBufferSource buffers, int light,
                      AbstractClientPlayer player, float limbSwing, float limbSwingAmount, float ageInTicks,
                      float netHeadYaw, float headPitch, float partialTicks, int argb) {
        coloredCutoutModelCopyLayerRender(getParentModel(), model, texture, pose, buffers, light, player,
                limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, partialTicks, argb);
    }

    /** Whether `data` carries anything worth drawing as a wing. */
    public static boolean hasWingToDraw(FlightRenderData data) {
        // A flown wing needs a visual, except when snagged, which draws from the lines alone; a
        // wing that is not flown is drawn only if a glider is carried.
        return data.flying() ? data.visual != null || data.mode == com.yourname.updraft.flight.FlightMode.SNAGGED
                : data.carriedGlider != null;
    }

    /**
     * Draws the pilot's wing about the pose's origin on the body.
     *
     * The wing asks the live model where each part of the body is — risers from the
     * torso's corners, hands from the arms' tips, the container from the back — and
     * builds from there. A glider that is carried rather than flown is drawn on the body.
     *
     * {@code firstPerson} is handed on to the canopy geometry with the pilot's points.
     */
    public static void submitWing(PoseStack pose, MultiBufferSource buffers, int light,
                                   FlightRenderData data, PlayerModel<?> body, boolean firstPerson) {
        // Attachment points are in model pixels on each part, e.g. the risers 3 px either side of
        // the torso's centre line and the hands 10.5 px down each arm.
        Matrix4f toCraft = bodyToCraft(data);
        float[] rightRiser = point(toCraft, body.body, -3.0F, 0.0F, 0.5F);
        float[] leftRiser = point(toCraft, body.body, 3.0F, 0.0F, 0.5F);
        float[] rightHand = point(toCraft, body.rightArm, -1.0F, 10.5F, 0.0F);
        float[] leftHand = point(toCraft, body.leftArm, 1.0F, 10.5F, 0.0F);
        float[] toggleTip = point(toCraft, body.body, 0.0F, 1.0F, 6.2F);
        float[] bundle = point(toCraft, body.body, 0.0F, 3.0F, 2.5F);

        CanopyGeometry.Pilot pilot = new CanopyGeometry.Pilot(leftRiser, rightRiser, leftHand, rightHand, toggleTip, firstPerson);
        net.minecraft.client.renderer.RenderType canopy = QuadWriter.renderType(CANOPY_TEXTURE);

        // A carried glider is drawn at 1.72 rather than the flown 1.9, with no steer, no speed and
        // no bundle point.
        if (!data.flying()) {
            pose.pushPose();
            // Tilt the carried glider slightly
            pose.mulPose(Axis.XP.rotation(0.12F));
            var glider = data.carriedGlider;
            var colors = data.carriedGliderColors;
            var time = data.ageInTicks;
            QuadWriter.draw(pose, buffers, canopy,
                    (matrix, buffer) -> GliderGeometry.delta(new QuadWriter(matrix, buffer, light), glider, colors, 1.72F, 0, time, 0, null));
            pose.popPose();
            return;
        }

        // Snagged: no airframe, only the lines and the collapsed bundle they end in
        if (data.mode == com.yourname.updraft.flight.FlightMode.SNAGGED) {
            QuadWriter.draw(pose, buffers, canopy, (matrix, buffer) -> snagged(new QuadWriter(matrix, buffer, light), data, pilot));
            return;
        }

        // The wing's style decides its geometry
        WingDefinition.Style style = data.visual.style();
        QuadWriter.draw(pose, buffers, canopy, (matrix, buffer) -> {
            QuadWriter w = new QuadWriter(matrix, buffer, light);
            switch (style) {
                case DELTA -> GliderGeometry.delta(w, data.visual, data.wingColors, 1.9F, data.steer, data.ageInTicks, data.speed, bundle);
                case PARAGLIDER -> CanopyGeometry.ramAir(w, data, pilot, true);
                // While still in the bag the deployment is drawn instead of the canopy
                case ROUND -> {
                    // Round and ram-air canopies share the deployment drawing until they leave the
                    // bag; a paraglider has no bag phase here.
                    if (inBag(data.phase)) CanopyGeometry.deployment(w, data, pilot);
                    else CanopyGeometry.round(w, data, pilot);
                }
                case RAM_AIR -> {
                    if (inBag(data.phase)) CanopyGeometry.deployment(w, data, pilot);
                    else CanopyGeometry.ramAir(w, data, pilot, false);
                }
            }
        });
    }

    /**
     * Whether the canopy is still on its way out of the bag: pilot chute, bag or
     * line stretch.
     */
    private static boolean inBag(com.yourname.updraft.physics.DeployPhase phase) {
        return phase == com.yourname.updraft.physics.DeployPhase.PILOT_CHUTE
            || phase == com.yourname.updraft.physics.DeployPhase.BAG
            || phase == com.yourname.updraft.physics.DeployPhase.LINE_STRETCH;
    }

    /**
     * A snagged canopy: lines from the risers up to a collapsed bundle above the
     * pilot, with the fabric bunched on it.
     */
    private static void snagged(QuadWriter w, FlightRenderData data, CanopyGeometry.Pilot pilot) {
        int rgb = data.wingColors != null ? data.wingColors.primary() : 0xE0E0E0;
        // The bundle floats 3.2 blocks above the left riser's height.
        float[] bundle = QuadWriter.vec(0.15F, pilot.leftRiser()[1] + 3.2F, 0.1F);
        // Six lines at 1.05 rad apart go almost all the way round, about 6.3 rad; they sit on a
        // 0.5-block circle 0.15 below the bundle and run alternately from the left and right
        // riser.
        for (int i = 0; i < 6; i++) {
            float a = i * 1.05F;
            float[] shroud = QuadWriter.vec(bundle[0] + net.minecraft.util.Mth.sin(a) * 0.5F, bundle[1] - 0.15F,
                    bundle[2] + net.minecraft.util.Mth.cos(a) * 0.5F);
            w.line(i % 2 == 0 ? pilot.leftRiser() : pilot.rightRiser(), shroud, 0.022F, CanopyGeometry.LINE, 0xFF55524C);
        }
        // The collapsed fabric, sitting on the bundle
        CanopyGeometry.box(w, bundle, 0.75F, 0.35F, 0.6F, CanopyGeometry.TOP, QuadWriter.shade(rgb, 0.9F));
        CanopyGeometry.box(w, QuadWriter.vec(bundle[0] - 0.6F, bundle[1] + 0.2F, bundle[2] + 0.3F), 0.45F, 0.3F, 0.5F, CanopyGeometry.TOP, QuadWriter.shade(rgb, 0.8F));
    }

    /**
     * The wingsuit's membranes, skinned from the same parts the limbs already are.
     *
     * Each arm wing runs shoulder–elbow–wrist and down to the hip, which moves from
     * the body's side onto the leg as the suit opens; between the legs a tail spans
     * the knees and the points toward the ankles.
     */
    private static void submitMembranes(PoseStack pose, MultiBufferSource buffers, int light,
                                        PlayerModel<?> body, FlightRenderData data) {
        // The body's parts read in the layer's own frame
        Matrix4f model = new Matrix4f();
        float suit = data.suitWing;
        float spread = data.wingsSpread;
        float[] rightShoulder = point(model, body.body, -3.8F, 0.8F, 0.6F);
        float[] rightElbow = point(model, body.rightArm, -1.0F, 4.5F, 0.8F);
        float[] rightWrist = point(model, body.rightArm, -1.0F, 9.5F, 0.8F);
        // Past 0.6 suit opening the hip point moves from the body's side onto the leg. On the leg
        // it sits 2 + 5 * suit px down, e.g. 7 px at suit 1; on the body it sits 8 + 3 * suit px
        // down, e.g. 9.8 px at suit 0.6.
        float[] rightHip = suit > 0.6F
                ? point(model, body.rightLeg, -1.5F, 2.0F + 5.0F * suit, 0.6F)
                : point(model, body.body, -3.8F, 8.0F + 3.0F * suit, 0.6F);
        float[] leftShoulder = point(model, body.body, 3.8F, 0.8F, 0.6F);
        float[] leftElbow = point(model, body.leftArm, 1.0F, 4.5F, 0.8F);
        float[] leftWrist = point(model, body.leftArm, 1.0F, 9.5F, 0.8F);
        float[] leftHip = suit > 0.6F
                ? point(model, body.leftLeg, 1.5F, 2.0F + 5.0F * suit, 0.6F)
                : point(model, body.body, 3.8F, 8.0F + 3.0F * suit, 0.6F);
        float[] pelvis = point(model, body.body, 0, 11, 0.6F);
        float[] rightKnee = point(model, body.rightLeg, 0, 6, 0.6F);
        float[] leftKnee = point(model, body.leftLeg, 0, 6, 0.6F);
        float[] rightAnkle = point(model, body.rightLeg, 0, 11, 0.6F);
        float[] leftAnkle = point(model, body.leftLeg, 0, 11, 0.6F);

        // Upper and under surfaces in the suit's colours
        int top = QuadWriter.shade(data.suitColors.primary(), 0.92F);
        int bottom = QuadWriter.shade(data.suitColors.secondary(), 0.80F);
        // The membranes billow as the wings spread, and flutter with speed
        float skew = 0.05F * spread * (0.6F + 0.4F * suit);
        float flutter = net.minecraft.util.Mth.sin(data.ageInTicks * 2.3F) * 0.01F
                * Math.min(1F, data.speed / 40F);

        QuadWriter.draw(pose, buffers, QuadWriter.renderType(CANOPY_TEXTURE), (matrix, buffer) -> {
            QuadWriter w = new QuadWriter(matrix, buffer, light);
            armWing(w, rightShoulder, rightElbow, rightWrist, rightHip, suit, skew + flutter, top, bottom);
            armWing(w, leftShoulder, leftElbow, leftWrist, leftHip, suit, skew - flutter, top, bottom);
            // The leg edge: from the knees toward the ankles, forming the tail
            float tail = 0.65F - 0.45F * suit;
            // The same 0.6 threshold as the hip decides how far along the leg the tail's edge
            // reaches.
            float[] rightLegEdge = QuadWriter.lerp(suit > 0.6F ? 1.0F : 0.55F, rightKnee, rightAnkle);
            float[] leftLegEdge = QuadWriter.lerp(suit > 0.6F ? 1.0F : 0.55F, leftKnee, leftAnkle);
            // The tail's tip bellies with the same skew the arms take
            float[] tailTip = QuadWriter.lerp(tail, QuadWriter.lerp(0.5F, rightLegEdge, leftLegEdge), pelvis);
            tailTip[2] += skew;
            w.quad(pelvis, rightKnee, rightLegEdge, tailTip, CanopyGeometry.TOP, top);
            w.quad(pelvis, tailTip, leftLegEdge, leftKnee, CanopyGeometry.TOP, top);
        });
    }

    /**
     * The motor pack behind the body: a ring cage with spokes to the hub, a
     * two-bladed prop turning at its centre, and the engine block.
     */
    private static void submitMotor(PoseStack pose, MultiBufferSource buffers, int light,
                                    PlayerModel<?> body, FlightRenderData data) {
        Matrix4f model = new Matrix4f();
        var torso = body.body;
        // Cage, hub and blade points in the torso's frame; the prop spins faster on throttle
        final int SEGMENTS = 14;
        final float RIM_R = 14F, PACK_X = 5F, PACK_Z = 13F;
        float[][] hoop = new float[SEGMENTS + 1][];
        for (int i = 0; i <= SEGMENTS; i++) {
            float a = i * (2 * net.minecraft.util.Mth.PI) / SEGMENTS;
            hoop[i] = point(model, torso, net.minecraft.util.Mth.cos(a) * RIM_R, PACK_X + net.minecraft.util.Mth.sin(a) * RIM_R, PACK_Z);
        }
        float[] hub = point(model, torso, 0, PACK_X, PACK_Z - 1.0F);

        // The prop angle grows with age at 2.6 rad per tick on throttle and 0.5 idling.
        float propAngle = data.ageInTicks * (data.throttle ? 2.6F : 0.5F);
        float[][] blades = new float[2][];
        for (int b = 0; b < 2; b++) {
            // The second blade is offset by π, opposite the first.
            float a = propAngle + b * net.minecraft.util.Mth.PI;
            float cos = net.minecraft.util.Mth.cos(a), sin = net.minecraft.util.Mth.sin(a);
            // Each blade is four (x, y) corners rotated by a: the root is 2 px out and 1.5 px
            // either side, the tip is 12.5 px out and 0.8 px either side.
            blades[b] = new float[] {cos * 2 - sin * 1.5F, sin * 2 + cos * 1.5F,
                    cos * 12.5F - sin * 0.8F, sin * 12.5F + cos * 0.8F,
                    cos * 12.5F + sin * 0.8F, sin * 12.5F - cos * 0.8F,
                    cos * 2 + sin * 1.5F, sin * 2 - cos * 1.5F};
        }

        float[][] bladesWorld = new float[8][];
        for (int b = 0; b < 2; b++) {
            for (int v = 0; v < 4; v++) {
                // The blades sit half a pixel in front of the hub, which is at PACK_Z - 1, while
                // the ring is at PACK_Z.
                bladesWorld[b * 4 + v] = point(model, torso, blades[b][v * 2], PACK_X + blades[b][v * 2 + 1], PACK_Z - 1.5F);
            }
        }
        // Engine block centred 1 px below the prop axis and 8.5 px back, with half-extents of 3,
        // 3.5 and 2.5 px.
        float[][] enginePack = cube(model, torso, 0, PACK_X + 1.0F, 8.5F, 3F, 3.5F, 2.5F);

        // Cage, spokes, prop blades and engine block
        QuadWriter.draw(pose, buffers, QuadWriter.renderType(CANOPY_TEXTURE), (matrix, buffer) -> {
            QuadWriter w = new QuadWriter(matrix, buffer, light);
            for (int i = 0; i < SEGMENTS; i++) {
                w.line(hoop[i], hoop[i + 1], 0.05F, CanopyGeometry.TUBE, CAGE_COLOR);
            }
            // Four spokes at the quarter turns. A quarter between two ring points ends on the
            // segment joining them.
            for (int q = 0; q < 4; q++) {
                int i = q * SEGMENTS / 4;
                w.line(QuadWriter.lerp(q * SEGMENTS % 4 / 4F, hoop[i], hoop[i + 1]), hub, 0.025F, CanopyGeometry.TUBE, CAGE_COLOR);
            }
            for (int b = 0; b < 2; b++) {
                w.quad(bladesWorld[b * 4], bladesWorld[b * 4 + 1], bladesWorld[b * 4 + 2], bladesWorld[b * 4 + 3], CanopyGeometry.TUBE, PROP_COLOR);
            }
            boxFaces(w, enginePack, ENGINE_COLOR);
        });
    }

    /** Eight corners of a box about a centre on a model part. */
    private static float[][] cube(Matrix4f model, net.minecraft.client.model.geom.ModelPart part,
                                  float cx, float cy, float cz, float hw, float hh, float hd) {
        float[][] corners = new float[8][];
        for (int i = 0; i < 8; i++) {
            // Bit 0 of i picks the x side, bit 1 the y side and bit 2 the z side, so corner 0 is
            // all minus and corner 7 is all plus.
            corners[i] = point(model, part, cx + ((i & 1) == 0 ? -hw : hw), cy + ((i & 2) == 0 ? -hh : hh), cz + ((i & 4) == 0 ? -hd : hd));
        }
        return corners;
    }

    private static void boxFaces(QuadWriter w, float[][] c, int argb) {
        // The faces are listed in pairs that share the corner bit layout of cube: low z then high
        // z, low x then high x, low y then high y. Each pair is wound in opposite directions.
        int[][] faces = {{0, 1, 3, 2}, {4, 6, 7, 5}, {0, 2, 6, 4}, {1, 5, 7, 3},
                {0, 4, 5, 1}, {2, 3, 7, 6}};
        for (int[] f : faces) {
            w.quad(c[f[0]], c[f[1]], c[f[2]], c[f[3]], CanopyGeometry.TUBE, argb);
        }
    }

    /**
     * One arm wing: shoulder–elbow–wrist, then from the wrist across to the hip,
     * the inner points bellied by {@code skew} so the membrane is a surface rather
     * than a flat triangle.
     */
    private static void armWing(QuadWriter w, float[] shoulder, float[] elbow, float[] wrist, float[] hip,
                                float suit, float skew, int top, int bottom) {
        float[] edgeMid = QuadWriter.lerp(0.5F, wrist, hip);
        float[] camber = QuadWriter.lerp(0.5F, shoulder, edgeMid);
        // The inner point sits 0.32 of the way from the wrist-hip midpoint toward the shoulder
        // with the suit closed, and 0.14 of the way fully open.
        float[] inner = QuadWriter.lerp(0.32F - 0.18F * suit, edgeMid, shoulder);
        inner[2] += skew;
        camber[2] += skew * 1.4F;
        // The wrist reaches the hip edge: one webbed pocket from fingertip to hip
        w.quad(shoulder, elbow, camber, camber, CanopyGeometry.TOP, top);
        w.quad(elbow, wrist, inner, camber, CanopyGeometry.TOP, top);
        w.quad(inner, wrist, hip, hip, CanopyGeometry.TOP, top);
        // This face takes the under-surface colour.
        w.quad(camber, inner, hip, shoulder, CanopyGeometry.TOP, bottom);
    }

    /**
     * The matrix carrying body-frame points into the craft frame the wing is drawn
     * in: the body pose, then the player model's flip, scale and offset.
     */
    private static Matrix4f bodyToCraft(FlightRenderData data) {
        // Forward of the undo in render: the body pose, then flip, scale and offset, so points
        // read off the model land in the craft frame.
        PoseStack stack = new PoseStack();
        FlightPoses.applyBody(data, stack);
        stack.scale(-1, -1, 1);
        stack.scale(MODEL_SCALE, MODEL_SCALE, MODEL_SCALE);
        stack.translate(0.0F, -MODEL_OFFSET, 0.0F);
        return new Matrix4f(stack.last().pose());
    }

    /**
     * Where a point on a model part goes, in the given frame: the part's own
     * transform applied to a matrix, then the point (in pixels) pushed through it.
     */
    private static float[] point(Matrix4f root, net.minecraft.client.model.geom.ModelPart part,
                                 float px, float py, float pz) {
        PoseStack stack = new PoseStack();
        // Each call starts a fresh stack from root, so the part transforms never build up between
        // points.
        stack.last().pose().set(root);
        part.translateAndRotate(stack);
        // Model pixels are converted to blocks, 16 px per block.
        Vector3f out = stack.last().pose().transformPosition(px / 16, py / 16, pz / 16, new Vector3f());
        return QuadWriter.vec(out.x, out.y, out.z);
    }

    /** Sets full alpha in the high byte of an RGB colour. */
    private static int opaque(int rgb) {
        // Any alpha bits already in rgb are overwritten with FF.
        return 0xFF000000 | rgb;
    }
}
