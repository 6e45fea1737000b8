package com.yourname.updraft.client.mixin;

import com.yourname.updraft.client.render.FlightPoses;
import com.yourname.updraft.client.render.FlightRenderData;
import com.yourname.updraft.client.render.FlightRenderExtractor;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Puts the flight pose into the player model's own animation, so the worn gear models and the
 * first-person wing, which re-pose through {@code setupAnim}, follow it.
 */
@Mixin(PlayerModel.class)
public abstract class PlayerModelMixin {

    private static final String SETUP = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V";

    /** The float arguments are limb swing, its amount, age, head yaw and pitch: ordinal 3 is the head yaw. */
    @ModifyVariable(method = SETUP, at = @At("HEAD"), argsOnly = true, ordinal = 3)
    private float updraft$flightHeadYaw(float netHeadYaw) {
        return FlightRenderExtractor.netHeadYaw(netHeadYaw);
    }

    /** After vanilla's pose and before the sleeves, pants and jacket copy the limbs. */
    @Inject(method = SETUP, at = @At(value = "INVOKE", shift = At.Shift.AFTER,
            target = "Lnet/minecraft/client/model/HumanoidModel;setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V"))
    private void updraft$flightPose(LivingEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch, CallbackInfo ci) {
        FlightRenderData data = FlightRenderExtractor.current();
        if (data != null) {
            PlayerModel<?> model = (PlayerModel<?>) (Object) this;
            FlightPoses.poseModel(model, data, headPitch, netHeadYaw);
            // HumanoidModel copied the hat from the head before the flight pose moved the head.
            model.hat.copyFrom(model.head);
        }
    }
}
