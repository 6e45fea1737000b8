// Stand-in for Minecraft's Fluids: only the members Updraft calls.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;

/**
 * Has no flowing variants, unlike Minecraft's Fluids.
 */
public class Fluids {
    public static final Fluid EMPTY = new Fluid() {};
    public static final FlowingFluid WATER = source(FluidTags.WATER);
    public static final FlowingFluid LAVA = source(FluidTags.LAVA);

    private static FlowingFluid source(net.minecraft.tags.TagKey<Fluid> tag) {
        FlowingFluid fluid = new FlowingFluid() {};
        fluid.builtInTags.add(tag);
        return fluid;
    }
}
