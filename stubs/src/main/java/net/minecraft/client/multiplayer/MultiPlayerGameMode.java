// Stand-in for Minecraft's MultiPlayerGameMode: the player's actions, run on the client and then on the server as its packets would.
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class MultiPlayerGameMode {
    private final ClientPacketListener connection;

    public MultiPlayerGameMode(ClientPacketListener connection) {
        this.connection = connection;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        ServerPlayer player = connection.serverPlayer();
        if (player.containerMenu != null && player.containerMenu.containerId == containerId && !player.isSpectator()
                && player.containerMenu.stillValid(player) && player.containerMenu.clickMenuButton(player, buttonId)) {
            player.containerMenu.broadcastChanges();
        }
    }

    /**
     * When the client passes, the server's result is returned, where the real game mode returns
     * only the client's; no block right-click event is fired on this path.
     */
    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        InteractionResult client = useItemOn((Player) player, hand, hit);
        InteractionResult server = useItemOn(connection.serverPlayer(), hand, hit);
        return client.consumesAction() ? client : server;
    }

    public InteractionResult useItem(Player player, InteractionHand hand) {
        InteractionResult client = use(player, hand);
        InteractionResult server = use(connection.serverPlayer(), hand);
        return client.consumesAction() ? client : server;
    }

    /**
     * Calls the target's interact directly, skipping the held-item step the real game mode reaches
     * through the player's interactOn.
     */
    public InteractionResult interact(Player player, Entity target, InteractionHand hand) {
        InteractionResult client = target.interact(player, hand);
        ServerPlayer serverPlayer = connection.serverPlayer();
        Entity serverTarget = serverPlayer.level().getEntity(target.getId());
        InteractionResult server = serverTarget == null ? InteractionResult.PASS : serverTarget.interact(serverPlayer, hand);
        return client.consumesAction() ? client : server;
    }

    /**
     * Only the server player attacks; the real game mode also attacks on the client and resets the
     * attack strength timer.
     */
    public void attack(Player player, Entity target) {
        ServerPlayer serverPlayer = connection.serverPlayer();
        Entity serverTarget = serverPlayer.level().getEntity(target.getId());
        if (serverTarget != null) serverPlayer.attack(serverTarget);
    }

    private static InteractionResult useItemOn(Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.getItemInHand(hand);
        BlockState state = player.level().getBlockState(hit.getBlockPos());
        boolean bypass = player.isSecondaryUseActive() && (!player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty());
        if (!bypass) {
            ItemInteractionResult result = state.useItemOn(stack, player.level(), player, hand, hit);
            if (result.consumesAction()) return result.result();
            if (result == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult own = state.useWithoutItem(player.level(), player, hit);
                if (own.consumesAction()) return own;
            }
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(player, hand, hit));
    }

    private static InteractionResult use(Player player, InteractionHand hand) {
        PlayerInteractEvent.RightClickItem event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand));
        if (event.isCanceled()) return event.getCancellationResult();
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.use(player.level(), player, hand);
        if (result.getObject() != stack) player.setItemInHand(hand, result.getObject());
        return result.getResult();
    }
}
