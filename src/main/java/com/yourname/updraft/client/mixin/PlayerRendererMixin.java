package com.yourname.updraft.client.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.yourname.updraft.client.render.FlightPoses;
import com.yourname.updraft.client.render.FlightRenderExtractor;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Turns a flying player's body to the flight heading, then applies the craft's bank and pitch,
 * before the renderer's flip and scale that {@code FlightGearLayer} undoes.
 */
@Mixin(PlayerRenderer.class)
public abstract class PlayerRendererMixin {

    private static final String SETUP =
            "setupRotations(Lnet/minecraft/client/player/AbstractClientPlayer;Lcom/mojang/blaze3d/vertex/PoseStack;FFFF)V";

    /** The float arguments are bob, body yaw, partial tick and scale: ordinal 1 is the body yaw. */
    @ModifyVariable(method = SETUP, at = @At("HEAD"), argsOnly = true, ordinal = 1)
    private float updraft$flightBodyRot(float yBodyRot) {
        return FlightRenderExtractor.bodyRot(yBodyRot);
    }

    @Inject(method = SETUP, at = @At("TAIL"))
    private void updraft$flightBody(AbstractClientPlayer player, PoseStack poseStack, float bob, float yBodyRot,
            float partialTick, float scale, CallbackInfo ci) {
        FlightPoses.rotateBody(FlightRenderExtractor.current(), poseStack);
    }
}
