// Stand-in for Minecraft's FluidState: only the members Updraft calls.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;

public final class FluidState {
    private final Fluid fluid;
    private final boolean source;

    FluidState(Fluid fluid, boolean source) {
        this.fluid = fluid;
        this.source = source;
    }

    public Fluid getType() { return fluid; }
    public boolean isEmpty() { return fluid == Fluids.EMPTY; }
    public int getAmount() { return source ? 8 : 0; }
    // Full height under more of the same fluid, else the fluid's own surface height.
    public float getHeight(BlockGetter level, BlockPos pos) {
        return !isEmpty() && fluid.isSame(level.getFluidState(pos.above()).getType()) ? 1.0f : getOwnHeight();
    }

    public float getOwnHeight() { return getAmount() / 9.0f; }
    public boolean is(TagKey<Fluid> tag) { return fluid.is(tag); }
    public boolean is(Fluid other) { return fluid == other; }
}
