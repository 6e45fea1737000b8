// Stand-in for Minecraft's CollisionContext: only the members Updraft calls; no shape here depends on who asks.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() {};

    static CollisionContext empty() {
        return EMPTY;
    }

    static CollisionContext of(Entity entity) {
        return EMPTY;
    }
}
