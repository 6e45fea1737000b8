// Stand-in for Minecraft's CubeDefinition: one box of a part, with its texture offset.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public final class CubeDefinition {
    private final float x, y, z, w, h, d, u, v;
    private final boolean mirror;
    private final CubeDeformation grow;

    CubeDefinition(int u, int v, float x, float y, float z, float w, float h, float d, CubeDeformation grow, boolean mirror) {
        this.u = u; this.v = v; this.x = x; this.y = y; this.z = z;
        this.w = w; this.h = h; this.d = d; this.grow = grow; this.mirror = mirror;
    }

    public ModelPart.Cube bake(int texWidth, int texHeight) {
        // One grow for all axes and an unscaled texture size, while Minecraft grows each axis
        // separately and scales the texture.
        return new ModelPart.Cube((int) u, (int) v, x, y, z, w, h, d, grow.grow,
                mirror, texWidth, texHeight);
    }
}
