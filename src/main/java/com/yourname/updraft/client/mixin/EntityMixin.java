package com.yourname.updraft.client.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.yourname.updraft.client.render.FlightVisuals;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Grows the player's culling box to cover the wing while it is equipped.
 *
 * <p>The wing is drawn outside the entity's own model, so without this it can
 * be culled while still on screen. The box only ever <em>grows</em>.</p>
 */
@Mixin(Entity.class)
public abstract class EntityMixin {

    /** Pad and lift the box enough to contain the wing mesh. */
    @ModifyReturnValue(method = "getBoundingBoxForCulling", at = @At("RETURN"))
    private AABB updraft$includeWing(AABB box) {
        // The cast goes through Object because the mixin class is not an Entity at compile time.
        Entity self = (Entity) (Object) this;
        // Only client-side players with a wing get the larger box. Every other entity, and every
        // server-side copy, keeps the box unchanged.
        if (self instanceof Player
                && self.level().isClientSide()
                && FlightVisuals.hasWing(self)) {

            // Widen by 7 blocks on each horizontal side and extend 9 blocks upward.
            return box.inflate(7.0, 0.0, 7.0).expandTowards(0.0, 9.0, 0.0);
        }
        return box;
    }
}
