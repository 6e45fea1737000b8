package com.yourname.updraft.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.BiConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Writes textured quads and lines into a vertex buffer. {@link #vertex} is the only place
 * that calls {@code addVertex}. Texture coordinates are given in pixels of a 64x64 sheet
 * through {@link Region}, with {@code (u0,v0)} the top-left corner.
 */
public final class QuadWriter
{
    /** Width and height of the texture sheet in pixels. */
    public static final float ATLAS = 64f;

    private final Matrix4f pose;
    private final Matrix3f normalMatrix;
    private final VertexConsumer buffer;
    private final int light;

    public QuadWriter(PoseStack.Pose pose, VertexConsumer buffer, int light)
    {
        this.pose = pose.pose();
        this.normalMatrix = pose.normal();
        this.buffer = buffer;
        this.light = light;
    }

    /** A pixel rectangle of the 64x64 sheet. */
    public record Region(float u0, float v0, float u1, float v1)
    {
        public float u(float s)
        {
            // Maps a 0..1 fraction onto the pixel span, then onto the 0..1 sheet; e.g. Region(16,
            // 0, 32, 16) with s = 0.5 gives (16 + 8) / 64 = 0.375.
            return (u0 + (u1 - u0) * s) / ATLAS;
        }

        public float v(float t)
        {
            return (v0 + (v1 - v0) * t) / ATLAS;
        }
    }

    /** Scratch for the normal computation and the vertex transform, reused on every call. */
    private final Vector3f p = new Vector3f();
    /**
     * Holds the already transformed normal that every vertex of the current quad reads, so it must
     * be set before emit runs.
     */
    private final Vector3f n = new Vector3f();
    private final float[] diagA = new float[3];
    private final float[] diagB = new float[3];

    /**
     * @param c00 is whichever corner owns {@code (u0, v0)}; the other three follow around the
     *            edge rather than crossing it.
     */
    public void quad(float[] c00, float[] c10, float[] c11, float[] c01, Region r,
        float s00, float t00, float s10, float t10, float s11, float t11, float s01, float t01,
        int argb)
    {
        // The normal is the cross product of the two diagonals.
        diagA[0] = c11[0] - c00[0]; diagA[1] = c11[1] - c00[1]; diagA[2] = c11[2] - c00[2];
        diagB[0] = c01[0] - c10[0]; diagB[1] = c01[1] - c10[1]; diagB[2] = c01[2] - c10[2];
        float nx = diagA[1] * diagB[2] - diagA[2] * diagB[1];
        float ny = diagA[2] * diagB[0] - diagA[0] * diagB[2];
        float nz = diagA[0] * diagB[1] - diagA[1] * diagB[0];
        float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        // Diagonals shorter than this in cross product fall back to a straight-up normal.
        if (len < 1e-7f)
        {
            nx = 0f; ny = 1f; nz = 0f; // The two diagonals were parallel — a zero-area quad. Don't divide by zero and emit garbage.
        }
        else
        {
            nx /= len; ny /= len; nz /= len;
        }
        // Both windings are emitted, so the normal is always turned to point upward.
        if (ny < 0f) { nx = -nx; ny = -ny; nz = -nz; }
        // Vertical quads (ny == 0) keep whichever horizontal sign the cross product gave.
        normalMatrix.transform(n.set(nx, ny, nz));
        emit(c00, c10, c11, c01, r, s00, t00, s10, t10, s11, t11, s01, t01, argb);
    }

    /**
     * The supplied normal must not be the zero vector, since it is normalised here.
     */
    public void quad(float[] c00, float[] c10, float[] c11, float[] c01, Region r,
        float s00, float t00, float s10, float t10, float s11, float t11, float s01, float t01,
        int argb, float nx, float ny, float nz)
    {
        // The caller supplies the normal, so no cross product is needed.
        normalMatrix.transform(n.set(nx, ny, nz).normalize());
        emit(c00, c10, c11, c01, r, s00, t00, s10, t10, s11, t11, s01, t01, argb);
    }

    /**
     * The back winding reuses the front's normal, so both sides are lit alike.
     */
    private void emit(float[] c00, float[] c10, float[] c11, float[] c01, Region r,
        float s00, float t00, float s10, float t10, float s11, float t11, float s01, float t01,
        int argb)
    {
        // The four corners must run around the quad's edge; a crossing order draws a bow-tie.
        vertex(c00, r.u(s00), r.v(t00), argb);
        vertex(c10, r.u(s10), r.v(t10), argb);
        vertex(c11, r.u(s11), r.v(t11), argb);
        vertex(c01, r.u(s01), r.v(t01), argb);
        // Both windings, so the quad is visible from either side.
        vertex(c01, r.u(s01), r.v(t01), argb);
        vertex(c11, r.u(s11), r.v(t11), argb);
        vertex(c10, r.u(s10), r.v(t10), argb);
        vertex(c00, r.u(s00), r.v(t00), argb);
    }

    /** The whole UV square mapped straight through — for geometry that is already rectilinear. */
    public void quad(float[] c00, float[] c10, float[] c11, float[] c01, Region r, int argb)
    {
        // c00 gets (0,0), c10 (1,0), c11 (1,1) and c01 (0,1), so u runs from c00 to c10 and v from
        // c00 to c01.
        quad(c00, c10, c11, c01, r, 0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f, argb);
    }

    private void vertex(float[] v, float u, float vv, int argb)
    {
        pose.transformPosition(v[0], v[1], v[2], p);
        // p is overwritten by every vertex, which is why its values are passed out at once.
        buffer.addVertex(p.x, p.y, p.z, argb, u, vv, OverlayTexture.NO_OVERLAY, light, n.x, n.y, n.z);
    }

    /**
     * A beam drawn as two flat ribbons crossed at right angles along the line from
     * {@code from} to {@code to}.
     */
    public void line(float[] from, float[] to, float width, Region r, int argb)
    {
        float dx = to[0] - from[0], dy = to[1] - from[1], dz = to[2] - from[2];
        float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        // A beam shorter than this draws nothing.
        if (len < 1e-5f) return;
        dx /= len; dy /= len; dz /= len;

        // A reference axis that is not close to parallel with the beam.
        float rx, ry, rz;
        // With |dy| < 0.9 the cross product with y has length at least sqrt(1 - 0.81) ≈ 0.44;
        // otherwise the one with x has length at least 0.9, so pl is never near zero.
        if (Math.abs(dy) < 0.9f) { rx = 0f; ry = 1f; rz = 0f; } // not parallel to the beam
        else                     { rx = 1f; ry = 0f; rz = 0f; } // it was — use x
        // perp = normalise(dir × ref)
        float px = dy * rz - dz * ry, py = dz * rx - dx * rz, pz = dx * ry - dy * rx;
        float pl = (float) Math.sqrt(px * px + py * py + pz * pz);
        px /= pl; py /= pl; pz /= pl;
        // The second width axis: dir × perp
        float qx = dy * pz - dz * py, qy = dz * px - dx * pz, qz = dx * py - dy * px;
        // Each ribbon spans h on either side of the centre line, the full width in all.
        float h = width * 0.5f;
        ribbon(from, to, px * h, py * h, pz * h, r, argb);
        ribbon(from, to, qx * h, qy * h, qz * h, r, argb);
    }

    /** Corner scratch for {@link #ribbon}, so its quads allocate nothing. */
    private final float[] r0 = new float[3];
    private final float[] r1 = new float[3];
    private final float[] r2 = new float[3];
    private final float[] r3 = new float[3];

    /**
     * u runs across the width at from, v along the beam from from to to.
     */
    private void ribbon(float[] from, float[] to, float ox, float oy, float oz, Region r, int argb)
    {
        set(r0, from[0] - ox, from[1] - oy, from[2] - oz);
        set(r1, from[0] + ox, from[1] + oy, from[2] + oz);
        set(r2, to[0] + ox, to[1] + oy, to[2] + oz);
        set(r3, to[0] - ox, to[1] - oy, to[2] - oz);
        quad(r0, r1, r2, r3, r, argb);
    }

    /** Writes the three components into {@code a} and returns it. */
    public static float[] set(float[] a, float x, float y, float z)
    {
        a[0] = x; a[1] = y; a[2] = z;
        return a;
    }

    /** A new three-component point. */
    public static float[] vec(float x, float y, float z)
    {
        return new float[] { x, y, z };
    }

    /** A new point linearly interpolated between {@code a} and {@code b}. */
    public static float[] lerp(float t, float[] a, float[] b)
    {
        // t is not clamped; values outside 0..1 extrapolate past a or b.
        return new float[] { a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t, a[2] + (b[2] - a[2]) * t };
    }

    /**
     * Scales each colour channel by {@code f}, clamped to 255, and returns the colour fully
     * opaque.
     */
    public static int shade(int argb, float f)
    {
        // The input alpha is dropped; e.g. 0x80FF8040 at f = 0.5 gives 0xFF804020, with 127.5
        // rounding to 128.
        int r = Math.min(255, Math.round(((argb >> 16) & 255) * f));
        int g = Math.min(255, Math.round(((argb >> 8) & 255) * f));
        int b = Math.min(255, Math.round((argb & 255) * f));
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /** Hands the current pose and the buffer for {@code type} to {@code geometry}. */
    public static void draw(PoseStack poseStack, MultiBufferSource buffers, RenderType type,
        BiConsumer<PoseStack.Pose, VertexConsumer> geometry)
    {
        // The pose is taken now, so geometry must draw before the stack is pushed or popped.
        geometry.accept(poseStack.last(), buffers.getBuffer(type));
    }

    /** The render type used for every texture drawn through this writer. */
    public static RenderType renderType(ResourceLocation texture)
    {
        // entityCutout draws alpha-tested, not blended, and culls back faces, which emit's double
        // winding gets round.
        return RenderType.entityCutout(texture);
    }
}
