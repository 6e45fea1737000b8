package com.yourname.updraft.client.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.yourname.updraft.client.camera.FlightCamera;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Wires the flight-sensation view effects into the camera.
 *
 * It lands at every return of {@code bobHurt}, scaled by the screen effect scale option.
 */
@Mixin(GameRenderer.class)
public abstract class GameRendererMixin {

    /**
     * RETURN runs after the vanilla hurt bob, so the flight effects stack on the same pose stack
     * after it, and also on the early return taken whenever the player is not hurt.
     */
    @Inject(method = "bobHurt", at = @At("RETURN"))
    private void updraft$flightEffects(PoseStack poseStack, float partialTicks, CallbackInfo ci) {
        // The player's screen effect scale option is passed on so FlightCamera can scale its
        // effects by it.
        float screenShake = Minecraft.getInstance().options.screenEffectScale().get().floatValue();
        FlightCamera.applyViewEffects(poseStack, screenShake);
    }
}
