package com.yourname.updraft.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.yourname.updraft.flight.FlightMode;
import com.yourname.updraft.gear.WingDefinition;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.util.Mth;

/** The flight pose math. */
public final class FlightPoses {

    /** Pivot height for tilting the body, at the hips. */
    public static final float PIVOT_Y = 0.9f;

    private FlightPoses() {}

    /** Applies the craft rotation and then the body pitch while flying. */
    public static void rotateBody(FlightRenderData d, PoseStack ps) {
        // Nothing is touched when there is no data or the player is not flying. The craft goes
        // first so the body pitch is applied inside the craft's rotated frame.
        if (d == null || !d.flying()) return;
        applyCraft(d, ps);
        applyBody(d, ps);
    }

    /** The craft the person hangs from: bank and pitch of the canopy, wing or
     *  suit, turned about a mode-dependent pivot height. */
    public static void applyCraft(FlightRenderData d, PoseStack ps) {
        // Gliders and canopies turn about the hang point above the head, a
        // wingsuit about the torso, everything else about the hips.
        float pivot = d.mode == FlightMode.GLIDER ? GLIDER_HANG_Y
                : !d.mode.underCanopy() && d.mode != FlightMode.SNAGGED
                        ? d.mode == FlightMode.WINGSUIT ? WINGSUIT_PIVOT_Y : PIVOT_Y
                : GLIDER_HANG_Y;
        // Translate up, rotate, translate back, so every rotation below turns about this height
        // rather than the feet. The matching translate at the end must stay paired with this one.
        ps.translate(0, pivot, 0);
        switch (d.mode) {
            case CANOPY, PARAGLIDER -> {
                // On the ground the canopy tips forward as it spills its air.
                if (d.ground) {
                    ps.mulPose(Axis.XP.rotation(groundTilt(d)));
                } else {
                    // Bank and pitch scale with how far the canopy has filled.
                    float open = Mth.clamp(d.inflation, 0f, 1f);
                    ps.mulPose(Axis.ZP.rotation(-d.bank * 0.9f * open));
                    // Brakes and risers tip by different amounts: control 1 gives 0.22 rad and
                    // control -1 gives -0.18 rad, before scaling by inflation.
                    ps.mulPose(Axis.XP.rotation((d.control > 0 ? d.control * 0.22f : d.control * 0.18f) * open));
                    if (d.visual != null && d.visual.style() == WingDefinition.Style.ROUND) {
                        // Only round canopies get this slow two-axis sway. It also fades with
                        // inflation.
                        ps.mulPose(Axis.XP.rotation(Mth.sin(d.ageInTicks * 0.09f) * 0.06f * open));
                        ps.mulPose(Axis.ZP.rotation(Mth.sin(d.ageInTicks * 0.07f + 1.3f) * 0.05f * open));
                    }
                }
            }
            case WINGSUIT -> {
                ps.mulPose(Axis.ZP.rotation(-d.bank));
                // Pitch follows the flight path, with control layered on top.
                float pitch = d.pathPitch * 0.6f + d.control * 0.20f;
                // pathPitch -1 with no control gives -0.6. pathPitch -1.5 gives -0.9, which is
                // clamped to -0.75.
                ps.mulPose(Axis.XP.rotation(Mth.clamp(pitch, -0.75f, 0.35f)));
            }
            case GLIDER -> {
                ps.mulPose(Axis.ZP.rotation(-d.bank));
                // Control is layered on top of the path pitch.
                ps.mulPose(Axis.XP.rotation(Mth.clamp(d.pathPitch + d.control * 0.18f, -0.7f, 0.6f)));
            }
            case SNAGGED -> ps.mulPose(Axis.ZP.rotation(Mth.sin(d.ageInTicks * 0.05f) * 0.04f));
            case DRAGGED -> ps.mulPose(Axis.XP.rotation(-1.2f + Mth.sin(d.ageInTicks * 0.13f) * 0.08f));
            default -> {}
        }
        ps.translate(0, -pivot, 0);
    }

    /** Tilt applied on the ground while the canopy deflates. */
    public static float groundTilt(FlightRenderData d) {
        // Inflation 1 gives no tilt, 0.5 gives 0.725 rad and 0 gives 1.45 rad. Inflation outside
        // 0..1 is clamped first.
        return (1f - Mth.clamp(d.inflation, 0f, 1f)) * 1.45f;
    }

    /** Pitch of the body inside the craft. Zero means the body hangs plumb. */
    public static float bodyPitch(FlightRenderData d) {
        return switch (d.mode) {
            // A canopy opens with you flat, then swings you upright as it fills.
            case CANOPY -> -Mth.HALF_PI * (1f - Mth.clamp((d.inflation - 0.3f) / 0.7f, 0f, 1f));
            case PARAGLIDER -> d.ground ? 0.0f : 0.12f;
            case WINGSUIT -> -Mth.HALF_PI;
            case GLIDER -> -Mth.HALF_PI;
            // Dragged face-first along the ground.
            case DRAGGED -> 1.5500001f;
            // A full head-down gives about -3.06 rad, nearly inverted. Tracking tips it up to 0.12
            // rad further.
            case FREEFALL -> -Mth.HALF_PI - d.headDown * Mth.HALF_PI * 0.95f
                    - d.track * 0.12f;
            default -> 0f;
        };
    }

    /** Within the craft: the flight pitch. Individual limbs are posed in
     *  {@link #poseModel}, not here. */
    public static void applyBody(FlightRenderData d, PoseStack ps) {
        // Rotates by minus groundTilt about GLIDER_HANG_Y. When the craft tilted by groundTilt
        // about that same height, the two cancel and the body stands upright.
        if (d.ground) {
            ps.translate(0, GLIDER_HANG_Y, 0);
            ps.mulPose(Axis.XP.rotation(-groundTilt(d)));
            ps.translate(0, -GLIDER_HANG_Y, 0);
            return;
        }
        float pitch = bodyPitch(d);
        // Glider and wingsuit bodies sit offset from the craft pivot.
        if (d.mode == FlightMode.GLIDER) ps.translate(0, 0.75f, 0.25f);
        if (d.mode == FlightMode.WINGSUIT) ps.translate(0, -0.54999995f, 0.0f);
        if (pitch != 0f) {
            ps.translate(0, PIVOT_Y, 0);
            ps.mulPose(Axis.XP.rotation(pitch));
            ps.translate(0, -PIVOT_Y, 0);
        }
    }

    /** Reverses {@link #applyBody}, for drawing a layer that should not follow
     *  the body pitch. */
    public static void undoBody(FlightRenderData d, PoseStack ps) {
        // Each step here is the inverse of one in applyBody, done in reverse order.
        if (d.ground) {
            ps.translate(0, GLIDER_HANG_Y, 0);
            ps.mulPose(Axis.XP.rotation(groundTilt(d)));
            ps.translate(0, -GLIDER_HANG_Y, 0);
            return;
        }
        float pitch = bodyPitch(d);
        if (pitch != 0f) {
            ps.translate(0, PIVOT_Y, 0);
            ps.mulPose(Axis.XP.rotation(-pitch));
            ps.translate(0, -PIVOT_Y, 0);
        }
        if (d.mode == FlightMode.WINGSUIT) ps.translate(0, 0.54999995f, 0.0f);
        if (d.mode == FlightMode.GLIDER) ps.translate(0, -0.75f, -0.25f);
    }

    /** Poses the limbs and head for the current flight mode. When not flying,
     *  only raises the arms to hold a carried glider. */
    public static void poseModel(PlayerModel<?> model, FlightRenderData d,
            float headPitch, float netHeadYaw) {
        if (!d.flying()) {
            // Arms raised overhead to hold the glider. The legs and head keep their vanilla pose.
            if (d.carriedGlider != null) setArm(model, -2.95f, 0.32f);
            return;
        }
        float t = d.ageInTicks;
        switch (d.mode) {
            case CANOPY -> canopy(model, d);
            case PARAGLIDER -> {
                if (d.ground) {
                    // Arms forward and out on the ground.
                    model.rightArm.xRot = 0.45f;
                    model.leftArm.xRot = 0.45f;
                    model.rightArm.zRot = 0.35f;
                    model.leftArm.zRot = -0.35f;
                } else {
                    toggles(model, d);
                    setLeg(model, -1.45f, 0.12f);
                }
            }
            case WINGSUIT -> {
                // A small speed-scaled tremble keeps the pose from looking frozen.
                float s = d.wingsSpread;
                // Full 0.015 amplitude at speed 40 and above. At speed 20 it is 0.0075.
                float flutter = Mth.sin(t * 2.1f) * 0.015f * Math.min(1f, d.speed / 40f);
                // Fully spread (s = 1) gives arm x 0.14 and z 1.35.
                setArm(model, 0.22f - s * 0.08f, 0.30f + 1.05f * s + flutter);
                setLeg(model, 0.08f, 0.06f + 0.30f * s);
                lookForward(model, headPitch, netHeadYaw);
            }
            case GLIDER -> {
                // Hands up on the bar, shifted sideways with the steering.
                float shift = d.steer * 0.18f;
                model.rightArm.xRot = -2.55f;
                model.leftArm.xRot = -2.55f;
                // The shift is added to both arms rather than mirrored, so both move the same way.
                // Steer 1 gives right 0.68 and left -0.32.
                model.rightArm.zRot = 0.50f + shift;
                model.leftArm.zRot = -0.50f + shift;
                model.rightArm.yRot = 0f;
                model.leftArm.yRot = 0f;
                setLeg(model, 0f, 0.03f);
                lookForward(model, headPitch, netHeadYaw);
            }
            case SNAGGED -> {
                setArm(model, -2.9f, 0.2f);
                float swing = Mth.sin(t * 0.08f) * 0.12f;
                model.rightLeg.xRot = 0.1f + swing;
                model.leftLeg.xRot = 0.1f - swing;
                model.rightLeg.zRot = 0.05f;
                model.leftLeg.zRot = -0.05f;
            }
            case FREEFALL -> freefall(model, d, t);
            default -> {}
        }
    }

    /** Freefall pose: spread belly-to-earth, blended toward a tracking pose
     *  and then toward a head-down pose. */
    private static void freefall(PlayerModel<?> model, FlightRenderData d, float t) {
        float tr = d.track;
        float hd = d.headDown;
        float armX = Mth.lerp(hd, Mth.lerp(tr, -0.55f, 0.22f), -0.08f);
        float armZ = Mth.lerp(hd, Mth.lerp(tr, 1.25f, 0.30f), 0.42f);
        float legX = Mth.lerp(hd, Mth.lerp(tr, 0.60f, 0.04f), 0.0f);
        float legZ = Mth.lerp(hd, Mth.lerp(tr, 0.32f, 0.06f), 0.12f);
        float flutter = Mth.sin(t * 1.9f) * 0.025f;
        setArm(model, armX + flutter, armZ);
        setLeg(model, legX, legZ);
        model.head.xRot = Mth.lerp(hd, -1.05f, 0.25f);
        model.head.yRot = 0f;
    }

    private static void canopy(PlayerModel<?> model, FlightRenderData d) {
        // Limbs start blending at inflation 0.2, before the body pitch starts at 0.3. Inflation
        // 0.6 gives open 0.5.
        float open = Mth.clamp((d.inflation - 0.2f) / 0.8f, 0f, 1f);
        if (open < 1f) {
            // While the canopy fills, blend from the freefall pose to the
            // steering grips.
            float tr = d.track;
            setArm(model, Mth.lerp(tr, -0.55f, 0.22f), Mth.lerp(tr, 1.25f, 0.30f));
            setLeg(model, Mth.lerp(tr, 0.60f, 0.04f), Mth.lerp(tr, 0.32f, 0.06f));
            // Remember the freefall pose before toggles overwrites the arms.
            float rx = model.rightArm.xRot, rz = model.rightArm.zRot;
            float lx = model.leftArm.xRot, lz = model.leftArm.zRot;
            float legX = model.rightLeg.xRot, legZ = model.rightLeg.zRot;
            toggles(model, d);
            model.rightArm.xRot = Mth.lerp(open, rx, model.rightArm.xRot);
            model.rightArm.zRot = Mth.lerp(open, rz, model.rightArm.zRot);
            model.leftArm.xRot = Mth.lerp(open, lx, model.leftArm.xRot);
            model.leftArm.zRot = Mth.lerp(open, lz, model.leftArm.zRot);
            setLeg(model, Mth.lerp(open, legX, -0.18f), Mth.lerp(open, legZ, 0.08f));
            // Chin comes up as the canopy takes your weight.
            model.head.xRot = Mth.lerp(open, -1.05f, model.head.xRot);
            return;
        }
        toggles(model, d);
        // A crouching model keeps whatever leg pose it already had.
        if (!model.crouching) {
            // Legs dangle forward with a slight swing.
            float dangle = Mth.sin(d.ageInTicks * 0.11f) * 0.04f;
            setLeg(model, -0.18f + dangle, 0.07f);
        }
    }

    /** Arms on the toggles: raised by default, lowered by brake pull, and
     *  blended toward the risers when control is negative. */
    private static void toggles(PlayerModel<?> model, FlightRenderData d) {
        float up = -2.75f;
        float flare = -0.45f;
        // No brake leaves the arm up at -2.75. Full brake lowers it to -0.45.
        model.rightArm.xRot = Mth.lerp(d.brakeRight(), up, flare);
        model.leftArm.xRot = Mth.lerp(d.brakeLeft(), up, flare);
        model.rightArm.zRot = Mth.lerp(d.brakeRight(), 0.22f, 0.35f);
        model.leftArm.zRot = -Mth.lerp(d.brakeLeft(), 0.22f, 0.35f);
        model.rightArm.yRot = 0f;
        model.leftArm.yRot = 0f;
        if (d.risers() > 0f) {
            float r = d.risers();
            // control -1 gives r = 1, which replaces the toggle pose with the riser pose.
            model.rightArm.xRot = Mth.lerp(r, model.rightArm.xRot, -2.2f);
            model.leftArm.xRot = Mth.lerp(r, model.leftArm.xRot, -2.2f);
        }
    }

    /** Head for prone wing poses: tilted up to look ahead, with a damped
     *  share of the mouse pitch and a clamped yaw. */
    private static void lookForward(PlayerModel<?> model, float headPitch, float netHeadYaw) {
        // Mouse pitch in degrees becomes radians at a 35% share. headPitch 90 gives -0.70, inside
        // the clamp.
        model.head.xRot = Mth.clamp(-1.25f + headPitch * Mth.DEG_TO_RAD * 0.35f, -1.9f, -0.6f);
        model.head.yRot = Mth.clamp(netHeadYaw * Mth.DEG_TO_RAD, -0.7f, 0.7f);
    }

    private static void setArm(PlayerModel<?> model, float x, float z) {
        model.rightArm.xRot = x;
        model.leftArm.xRot = x;
        model.rightArm.zRot = z;
        // The left side is mirrored by negating z, so one value spreads both limbs outward.
        model.leftArm.zRot = -z;
        model.rightArm.yRot = 0f;
        model.leftArm.yRot = 0f;
    }

    private static void setLeg(PlayerModel<?> model, float x, float z) {
        model.rightLeg.xRot = x;
        model.leftLeg.xRot = x;
        model.rightLeg.zRot = z;
        model.leftLeg.zRot = -z;
        model.rightLeg.yRot = 0f;
        model.leftLeg.yRot = 0f;
    }

    /** Where the craft pivots above the player origin (feet) in
     *  {@link #applyCraft}. */
    public static final float WINGSUIT_PIVOT_Y = 0.35f;
    public static final float GLIDER_HANG_Y = 1.9f;
}
