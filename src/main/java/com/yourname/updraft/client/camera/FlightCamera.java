package com.yourname.updraft.client.camera;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.yourname.updraft.client.config.ClientConfig;
import com.yourname.updraft.entity.HotAirBalloon;
import com.yourname.updraft.flight.FlightHolder;
import com.yourname.updraft.flight.FlightMode;
import com.yourname.updraft.flight.FlightSession;
import com.yourname.updraft.physics.DeployPhase;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.client.event.CalculateDetachedCameraDistanceEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Everything felt through the camera while airborne:
 * <ul>
 *   <li><b>Roll</b> — a fraction of the body's bank angle, applied as a camera roll.
 *       Damped so it eases in and out.</li>
 *   <li><b>Speed FOV</b> — eased in with airspeed.</li>
 *   <li><b>Wide third-person</b> — pulls the camera back to show the canopy/glider/suit.</li>
 *   <li><b>Deploy jolt</b> — a spring hit on the canopy g-load peak.</li>
 *   <li><b>Speed buzz</b> — subtle high-frequency shake at steep airspeeds.</li>
 * </ul>
 * Roll, FOV and shake are config-gated; reduced motion disables roll, shake and the jolt.
 */
public final class FlightCamera {

    // Damped state (one tick resolution)
    private static float prevRoll, roll;
    /**
     * fov and distance are multipliers and rest at 1; roll, shake and jolt rest at 0.
     */
    private static float prevFov = 1, fov = 1;
    private static float prevDistance = 1, distance = 1;
    private static float prevShake, shake;
    private static float prevJolt, jolt, joltVelocity;
    /**
     * The previous tick's canopy g-load. Only a rise above this fires a jolt. It is reset to 0
     * whenever the canopy is not inflating or open.
     */
    private static double lastAeroG;

    private static int age;

    private FlightCamera() {}

    /**
     * rollRadians() already negates the roll, so subtracting it here adds the roll in degrees.
     */
    public static void register() {
        // Adds the interpolated flight roll (in degrees) to the camera roll.
        NeoForge.EVENT_BUS.addListener(ViewportEvent.ComputeCameraAngles.class,
                event -> event.setRoll(event.getRoll() - rollRadians() * (float) (180.0 / Math.PI)));
        // Only the world FOV; the held-item pass keeps its own. The vanilla FOV-effects option
        // scales the flight's FOV as it scales vanilla's.
        NeoForge.EVENT_BUS.addListener(ViewportEvent.ComputeFov.class, event -> {
            if (event.usedConfiguredFov()) {
                event.setFOV(event.getFOV() * fovModifier(
                        Minecraft.getInstance().options.fovEffectScale().get().floatValue()));
            }
        });
        NeoForge.EVENT_BUS.addListener(CalculateDetachedCameraDistanceEvent.class,
                event -> event.setDistance(event.getDistance() * distanceFactor()));
    }

    public static void tick(Minecraft client) {
        // Snapshot before updating so prev and current are exactly one tick apart for partial-tick
        // interpolation.
        prevRoll = roll;
        prevFov = fov;
        prevDistance = distance;
        prevShake = shake;
        prevJolt = jolt;
        age++;

        LocalPlayer player = client.player;
        ClientConfig config = ClientConfig.get();
        FlightSession s = player == null ? null : FlightHolder.of(player);
        boolean active = s != null && s.mode.active();

        float targetRoll = 0;
        float targetFov = 1;
        float targetDistance = 1;
        float targetShake = 0;

        if (active) {
            double speed = s.state.airspeed;
            float rollMax = switch (s.mode) {
                case CANOPY, PARAGLIDER -> 0.35f;   // a canopy carries less bank than a body
                case WINGSUIT, GLIDER -> 0.50f;
                default -> 0.0f;
            };
            if (config.cameraRoll && !config.reducedMotion) {
                // bank is in radians. For example, 0.5 rad is 28.6°; with a wingsuit (0.5) at
                // strength 1 that gives a 14.3° camera roll.
                targetRoll = (float) Math.toDegrees(s.state.bank) * rollMax * (float) config.cameraRollStrength;
            }
            // FOV: +0..18% with airspeed, scaled by the configured FOV effect.
            targetFov = 1f + (float) (config.fovEffect * 0.18 * Mth.clamp((speed - 12) / 50, 0, 1));

            // Wide third person: pull the camera back to show the gear.
            targetDistance = switch (s.mode) {
                case WINGSUIT -> 1.3f;
                case GLIDER -> 1.9f;
                case PARAGLIDER -> 2.8f;
                case SNAGGED, CANOPY -> 2.1f;
                default -> 1.15f;
            };

            if (config.speedShake && !config.reducedMotion) {
                // Zero at or below speed 35, full strength from 70.
                targetShake = (float) Mth.clamp((speed - 35) / 35, 0, 1);
            }

            // Deploy jolt: when the g-load on the canopy rises past 1.6 g.
            if (s.mode == FlightMode.CANOPY
                    && (s.state.phase == DeployPhase.INFLATING || s.state.phase == DeployPhase.OPEN)) {
                double g = s.state.aeroG;
                if (g > 1.6 && g > lastAeroG && !config.reducedMotion) {
                    // Impulse scales with the g rise, capped at 2.5. For example, going from 1.2 g
                    // to 2.2 g adds 1.0 × 1.6 = 1.6. lastAeroG still updates under reduced motion.
                    joltVelocity += (float) Math.min(2.5, (g - lastAeroG) * 1.6);
                }
                lastAeroG = g;
            } else {
                lastAeroG = 0;
            }
        } else {
            lastAeroG = 0;
            // Balloon basket: pull back a little so you can see the envelope.
            if (player != null && player.getVehicle() instanceof HotAirBalloon) {
                targetDistance = 3.4f;
            }
        }

        // The camera distance eases out slowly in flight and returns faster afterwards.
        roll = Mth.lerp(0.18f, roll, targetRoll);
        fov = Mth.lerp(0.15f, fov, targetFov);
        distance = Mth.lerp(active ? 0.06f : 0.15f, distance, targetDistance);
        shake = Mth.lerp(0.2f, shake, targetShake);

        // Damped spring for the jolt: pull toward 0, with retained velocity for overshoot.
        joltVelocity += -0.35f * jolt - 0.3f * joltVelocity;
        jolt += joltVelocity;
        // Snapping to exactly 0 lets applyViewEffects skip the nod once the spring has settled.
        if (Math.abs(jolt) < 0.001f && Math.abs(joltVelocity) < 0.001f) {
            jolt = 0;
            joltVelocity = 0;
        }
    }

    private static float partial() {
        return Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true);
    }

    /** Interpolated camera roll in radians (the negated, scaled bank). */
    public static float rollRadians() {
        return -Mth.lerp(partial(), prevRoll, roll) * (float) (Math.PI / 180);
    }

    public static float fovModifier(float effectScale) {
        // effectScale 0 leaves the FOV unchanged and 1 applies it fully. For example, at 0.5 a fov
        // of 1.18 becomes 1.09.
        return Mth.lerp(effectScale, 1f, Mth.lerp(partial(), prevFov, fov));
    }

    /** Multiplier for how far the third-person camera zooms out. */
    public static float distanceFactor() {
        return Mth.lerp(partial(), prevDistance, distance);
    }

    /**
     * Applies a jolt nod (about +X) and a shake-gated buzz wobble
     * (X and Y only — about the roll axis this would ADD to the bank instead of wobbling it).
     */
    public static void applyViewEffects(PoseStack poseStack, float screenEffectScale) {
        float p = partial();
        float currentJolt = Mth.lerp(p, prevJolt, jolt);
        // 3° per jolt unit: a jolt of 1.12 nods 3.36°.
        if (currentJolt != 0) poseStack.mulPose(Axis.XP.rotationDegrees(currentJolt * 3f));

        float amount = Mth.lerp(p, prevShake, shake) * screenEffectScale;
        if (amount > 0.001f) {
            float t = age + p;
            // Each axis mixes two unrelated frequencies so the wobble does not look periodic. The
            // sine weights sum to 1, so pitch peaks at 0.35° and yaw at 0.25° times the amount.
            float pitch = (Mth.sin(t * 1.9f) * 0.6f + Mth.sin(t * 3.7f + 1.3f) * 0.4f) * 0.35f * amount;
            float yaw = (Mth.sin(t * 2.3f + 0.7f) * 0.6f + Mth.sin(t * 4.1f + 2.1f) * 0.4f) * 0.25f * amount;
            poseStack.mulPose(Axis.XP.rotationDegrees(pitch));
            poseStack.mulPose(Axis.YP.rotationDegrees(yaw));
        }
    }
}
