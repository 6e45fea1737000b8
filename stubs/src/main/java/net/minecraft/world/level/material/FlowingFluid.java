// Stand-in for Minecraft's FlowingFluid: only the members Updraft calls; flow itself is not simulated.
package net.minecraft.world.level.material;

public abstract class FlowingFluid extends Fluid {
    private final FluidState source = new FluidState(this, true);

    public FluidState getSource(boolean falling) {
        return source;
    }
}
