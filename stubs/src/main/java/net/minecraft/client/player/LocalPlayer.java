// Stand-in for Minecraft's LocalPlayer: the player the keys move; its moves go to the server over the local connection.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener connection;
    protected final Minecraft minecraft;
    public final KeyboardInput input;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection) {
        super(level, connection.serverPlayer().getGameProfile());
        this.minecraft = minecraft;
        this.input = new KeyboardInput(minecraft.options); this.connection = connection;
        setId(connection.serverPlayer().getId());
        setUUID(connection.serverPlayer().getUUID());
    }

    @Override
    public boolean isLocalPlayer() { return true; }

    /**
     * Position, sprint and shift reach the server every tick here, unlike the real player, which
     * sends them only on change or after a set count of ticks.
     */
    @Override
    public void tick() {
        super.tick();
        // A passenger sends its look and keys for the vehicle instead of a position.
        if (isPassenger()) {
            connection.serverPlayer().setYRot(getYRot());
            connection.serverPlayer().setXRot(getXRot());
            connection.serverPlayer().setPlayerInput(xxa, zza, input.jumping, input.shiftKeyDown);
        } else {
            connection.sendPosition(this);
        }
    }

    @Override
    public void aiStep() {
        boolean jumpWasDown = input.jumping;
        input.tick(isCrouching(), 0.3F);
        // Starting a sprint here needs no food, unlike the real player.
        if (minecraft.options.keySprint.isDown() && input.forwardImpulse > 0 && !isUsingItem()) setSprinting(true);
        if (isSprinting() && (input.forwardImpulse <= 0 || horizontalCollision)) setSprinting(false);
        if (input.jumping && !jumpWasDown && !onGround() && !isPassenger() && !isFallFlying() && !getAbilities().flying
                && tryToStartFallFlying()) {
            connection.startFallFlying();
        }
        setShiftKeyDown(input.shiftKeyDown);
        super.aiStep();
    }

    @Override
    protected void serverAiStep() {
        super.serverAiStep();
        xxa = input.leftImpulse; zza = input.forwardImpulse; jumping = input.jumping;
    }

    @Override
    public boolean isEffectiveAi() { return true; }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        if (actionBar) minecraft.gui.setOverlayMessage(message, false);
        else minecraft.gui.getChat().addMessage(message);
    }

    @Override
    public void closeContainer() {
        connection.serverPlayer().closeContainer();
        super.closeContainer();
        minecraft.setScreen(null);
    }

    public void respawn() {
        connection.send(new ServerboundClientCommandPacket(ServerboundClientCommandPacket.Action.PERFORM_RESPAWN));
    }

    @Override
    public boolean hasPermissions(int level) {
        return connection.serverPlayer().hasPermissions(level);
    }
}
