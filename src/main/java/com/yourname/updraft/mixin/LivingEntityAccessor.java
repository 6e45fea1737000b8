/*
 * Mixin accessor that lets mod code read a living entity's jumping flag without reflection.
 */
package com.yourname.updraft.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Read access to {@link LivingEntity#jumping}. */
@Mixin(LivingEntity.class)
public interface LivingEntityAccessor {

    @Accessor("jumping")
    boolean updraft$isJumping();
}
