package com.yourname.updraft.mixin;

import com.yourname.updraft.flight.FlightController;
import com.yourname.updraft.flight.ServerFlight;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Drives the flight tick from the player's own movement, on the client and on the server. */
@Mixin(Player.class)
public abstract class PlayerMixin {

    /** One flight tick; when it handled the move, vanilla travel is skipped. */
    @Inject(method = "travel", at = @At("HEAD"), cancellable = true)
    private void updraft$flight(Vec3 travelVector, CallbackInfo ci) {
        if (FlightController.travel((Player) (Object) this)) {
            ci.cancel();
        }
    }

    /** No elytra take-off while an Updraft flight is active. */
    @Inject(method = "tryToStartFallFlying", at = @At("HEAD"), cancellable = true)
    private void updraft$noElytra(CallbackInfoReturnable<Boolean> cir) {
        if (!ServerFlight.allowsElytra((Player) (Object) this)) {
            cir.setReturnValue(false);
        }
    }
}
