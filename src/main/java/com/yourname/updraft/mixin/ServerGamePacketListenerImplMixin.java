package com.yourname.updraft.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.yourname.updraft.flight.ServerFlight;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Lets the server's movement checks stand down for an exempt flight: it counts as elytra flight,
 * so it is never "floating" and gets the looser speed check.
 */
@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerGamePacketListenerImplMixin {

    @Shadow
    public ServerPlayer player;

    @ModifyExpressionValue(method = "handleMovePlayer",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/server/level/ServerPlayer;isFallFlying()Z"))
    private boolean updraft$exemptFlight(boolean fallFlying) {
        return fallFlying || ServerFlight.exemptsMovementChecks(this.player);
    }
}
