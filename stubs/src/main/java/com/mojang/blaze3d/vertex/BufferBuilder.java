// Stand-in for Minecraft's BufferBuilder: records the vertices written to it instead of filling GPU memory.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    public static final class Vertex {
        public float x, y, z, u, v, nx, ny, nz;
        public int color = 0xFFFFFFFF, overlay, light;
    }

    private final List<Vertex> vertices = new ArrayList<>();

    private Vertex current() {
        return vertices.get(vertices.size() - 1);
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        Vertex v = new Vertex();
        v.x = x; v.y = y; v.z = z;
        vertices.add(v);
        return this;
    }

    @Override
    public VertexConsumer setColor(int r, int g, int b, int a) {
        current().color = (a & 255) << 24 | (r & 255) << 16 | (g & 255) << 8 | (b & 255);
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        Vertex c = current();
        c.u = u; c.v = v;
        return this;
    }

    @Override
    public VertexConsumer setUv1(int u, int v) {
        current().overlay = u | v << 16;
        return this;
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        current().light = u | v << 16;
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        Vertex c = current();
        c.nx = x; c.ny = y; c.nz = z;
        return this;
    }

    /**
     * This accessor exists only in this stub, since the public BufferBuilder has none. It returns
     * the live list that addVertex appends to.
     */
    public List<Vertex> vertices() { return vertices; }
}
