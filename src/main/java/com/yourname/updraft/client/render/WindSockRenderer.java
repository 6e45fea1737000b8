package com.yourname.updraft.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.yourname.updraft.Updraft;
import com.yourname.updraft.block.WindSockBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * The wind sock: a sleeve of canvas hung from a pole, pointing where the wind goes and
 * drooping less the more it is filled.
 */
public class WindSockRenderer implements BlockEntityRenderer<WindSockBlockEntity>
{
    private static final ResourceLocation TEXTURE = Updraft.id("textures/entity/wind_sock.png");

    private static final QuadWriter.Region FULL = new QuadWriter.Region(0f, 0f, 64f, 64f);

    /** Rings along the sleeve's length and facets around it. */
    private static final int RINGS = 9, SIDES = 8;
    /**
     * Length of the sleeve's centre line in blocks, walked in nine steps of about 0.128.
     */
    private static final float LENGTH = 1.15f;
    /** Radius of the sleeve at its mouth. */
    private static final float MOUTH_RADIUS = 0.17f;
    /** Height of the pole's top and of the mouth. */
    private static final float TOP = 0.97f;
    /** How far the mouth sits from the pole, downwind. */
    private static final float ARM = 0.16f;

    private static final int METAL = 0xFFB8BEC4;

    /** Per-frame wind state, interpolated from the block entity. */
    static final class State
    {
        float yaw;
        float fill;
        float flap;
    }

    public WindSockRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public int getViewDistance() { return 96; }

    @Override
    public void render(WindSockBlockEntity sock, float partialTick, PoseStack poseStack,
        MultiBufferSource buffers, int light, int overlay)
    {
        State s = new State();
        // A NaN yaw field draws the sock at yaw 0 instead of interpolating.
        s.yaw = Float.isNaN(sock.yaw) ? 0f : sock.yaw(partialTick);
        s.fill = Mth.lerp(partialTick, sock.prevFill, sock.fill);
        s.flap = Mth.lerp(partialTick, sock.prevFlap, sock.flap);

        // Built once so the hoop is drawn around exactly the mouth the sleeve starts from.
        Shape shape = shape(s);

        QuadWriter.draw(poseStack, buffers, QuadWriter.renderType(TEXTURE),
            (pose, buffer) -> drawSock(new QuadWriter(pose, buffer, light), shape));

        QuadWriter.draw(poseStack, buffers,
            QuadWriter.renderType(FlightGearLayer.CANOPY_TEXTURE),
            (pose, buffer) -> drawHoop(new QuadWriter(pose, buffer, light), shape));
    }

    /** Ring centres, radii and cross axes along the sleeve, shared by the sock and the hoop. */
    private record Shape(float[][] centres, float[] radii, float[][] across, float lx, float lz, float[] mouth) {}

    private static Shape shape(State s)
    {
        // Yaw 0 points the sock toward +z; yaw π/2 toward -x.
        float dx = -Mth.sin(s.yaw), dz = Mth.cos(s.yaw);

        // Horizontal axis perpendicular to the wind.
        float lx = -dz, lz = dx;
        float fill = Mth.clamp(s.fill, 0f, 1f);
        // Empty droops about 1.3 radians (roughly 74 degrees) below horizontal; full only 0.06.
        float droop = Mth.lerp(fill, 1.3f, 0.06f) /* radians below horizontal; near-horizontal when full */;
        float[] mouth = QuadWriter.vec(0.5f + dx * ARM, TOP, 0.5f + dz * ARM);
        float[][] centres = new float[RINGS + 1][];
        float[] radii = new float[RINGS + 1];
        // Cloned so marching p down the sleeve leaves mouth in place.
        float[] p = mouth.clone();
        float step = LENGTH / RINGS;
        for (int i = 0; i <= RINGS; i++)
        {
            float t = i / (float) RINGS;
            centres[i] = p.clone();
            // When full the radius tapers from 0.17 at the mouth to about 0.094 at the tail; when
            // empty from about 0.094 to about 0.051.
            radii[i] = MOUTH_RADIUS * (1f - 0.45f * t)
                * (0.55f + 0.45f * Mth.clamp(fill * 1.6f - t * 0.6f, 0f, 1f));
            // The droop grows down the sleeve, more so the emptier it is.
            float angle = droop + (1f - fill) * t * 0.35f;
            // Sideways flapping across the wind, growing toward the tail.
            float wave = Mth.sin(s.flap * 0.6f - t * 5f) * (0.05f + 0.12f * fill) * t;
            // Wave is added sideways without renormalising, so a flapping segment is slightly
            // longer than step.
            p[0] += (dx * Mth.cos(angle) + lx * wave) * step;
            p[1] -= Mth.sin(angle) * step;
            p[2] += (dz * Mth.cos(angle) + lz * wave) * step;
        }

        // For each ring, the unit vector perpendicular to both the sleeve's direction at that
        // ring and the lateral axis.
        float[][] across = new float[RINGS + 1][];
        for (int i = 0; i <= RINGS; i++)
        {
            // Central difference inside the sleeve, one-sided at both ends.
            float[] a = centres[Math.max(0, i - 1)], b = centres[Math.min(RINGS, i + 1)];
            float tx = b[0] - a[0], ty = b[1] - a[1], tz = b[2] - a[2];
            // tangent × lateral
            float nx = ty * lz, ny = tz * lx - tx * lz, nz = -ty * lx;
            float len = Mth.sqrt(nx * nx + ny * ny + nz * nz);
            // A tangent parallel to the lateral axis falls back to straight up.
            across[i] = len < 1e-5f ? QuadWriter.vec(0f, 1f, 0f) : QuadWriter.vec(nx / len, ny / len, nz / len);
        }

        return new Shape(centres, radii, across, lx, lz, mouth);
    }

    /** The point at {@code angle} on the ring of radius {@code r} around {@code c}, in the plane of the lateral axis and {@code axis}. */
    private static float[] ring(float[] c, float r, float angle, float lx, float lz, float[] axis)
    {
        float cos = Mth.cos(angle) * r, sin = Mth.sin(angle) * r;
        return QuadWriter.vec(c[0] + lx * cos + axis[0] * sin,
            c[1] + axis[1] * sin,
            c[2] + lz * cos + axis[2] * sin);
    }

    private static void drawSock(QuadWriter w, Shape shape)
    {
        float[][] centres = shape.centres();
        float[] radii = shape.radii();
        float lx = shape.lx(), lz = shape.lz();
        for (int i = 0; i < RINGS; i++)
        {
            // u runs down the sleeve and v around it, so FULL spreads one copy of the texture over
            // the whole sleeve.
            float u0 = i / (float) RINGS, u1 = (i + 1) / (float) RINGS;
            for (int j = 0; j < SIDES; j++)
            {
                float a0 = Mth.TWO_PI * j / SIDES, a1 = Mth.TWO_PI * (j + 1) / SIDES;
                float v0 = j / (float) SIDES, v1 = (j + 1) / (float) SIDES;

                float[][] n = shape.across();
                // Corners go i→i+1 at a0, then back at a1, around the facet's edge; quad turns
                // each facet's normal upward, underside facets included.
                w.quad(
                    ring(centres[i], radii[i], a0, lx, lz, n[i]),
                    ring(centres[i + 1], radii[i + 1], a0, lx, lz, n[i + 1]),
                    ring(centres[i + 1], radii[i + 1], a1, lx, lz, n[i + 1]),
                    ring(centres[i], radii[i], a1, lx, lz, n[i]),
                    FULL, u0, v0, u1, v0, u1, v1, u0, v1, 0xFFFFFFFF);
            }
        }
    }

    /** A metal hoop just outside the mouth ring, and the arm joining it to the pole. */
    private static void drawHoop(QuadWriter w, Shape shape)
    {
        float[] mouth = shape.mouth();
        float[] radii = shape.radii();
        float lx = shape.lx(), lz = shape.lz();
        int segments = 8;
        for (int j = 0; j < segments; j++)
        {
            float a0 = Mth.TWO_PI * j / segments, a1 = Mth.TWO_PI * (j + 1) / segments;
            float[] rn = shape.across()[0];
            // The hoop reuses the mouth ring's axes and sits 0.01 outside its radius so it shows
            // clear of the canvas.
            w.line(ring(mouth, radii[0] + 0.01f, a0, lx, lz, rn),
                ring(mouth, radii[0] + 0.01f, a1, lx, lz, rn),
                0.025f, CanopyGeometry.TUBE, METAL);
        }
        // The arm from the pole's top to the mouth.
        w.line(QuadWriter.vec(0.5f, TOP, 0.5f), mouth, 0.04f, CanopyGeometry.TUBE, METAL);
    }
}
