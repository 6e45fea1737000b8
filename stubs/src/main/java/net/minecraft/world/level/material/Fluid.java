// Stand-in for Minecraft's Fluid: only the members Updraft calls.
package net.minecraft.world.level.material;

import java.util.*;
import net.minecraft.tags.TagKey;

public abstract class Fluid {
    // Vanilla tag memberships the stand-in binds itself (it has no vanilla data pack); see Fluids.
    final Set<TagKey<Fluid>> builtInTags = new HashSet<>();
    private final FluidState defaultFluidState = new FluidState(this, false);

    protected Fluid() {}

    public final FluidState defaultFluidState() {
        return defaultFluidState;
    }

    public boolean isSame(Fluid other) {
        return other == this;
    }

    public boolean is(TagKey<Fluid> tag) {
        return builtInTags.contains(tag);
    }
}
