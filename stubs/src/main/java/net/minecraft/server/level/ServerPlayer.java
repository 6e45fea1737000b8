// Stand-in for Minecraft's ServerPlayer: only the members Updraft calls.
package net.minecraft.server.level;

import java.util.*;
import com.mojang.authlib.GameProfile;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.*;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.*;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.LocalConnection;
import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    @Nullable
    public ServerGamePacketListenerImpl connection;
    // The open menu's title, which the game sends with the open-screen packet.
    public Component containerTitle;
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);
    private final ServerStatsCounter stats = new ServerStatsCounter();
    private final List<String> received = new ArrayList<>();
    private List<ItemStack> lastInventory = List.of();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.getSharedSpawnPos(), 0.0F, profile);
        this.server = server;
    }

    @Override
    public boolean isCreative() { return false; }

    @Override
    public boolean isSpectator() { return false; }
    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        OptionalInt id = super.openMenu(provider);
        if (id.isPresent()) containerTitle = provider.getDisplayName();
        return id;
    }

    @Override
    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        super.closeContainer();
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    @Override
    public MinecraftServer getServer() { return server; }
    public PlayerAdvancements getAdvancements() { return advancements; }
    public ServerStatsCounter getStats() { return stats; }

    @Override
    public void awardStat(Stat<?> stat, int amount) { stats.increment(stat, amount); }
    /**
     * Messages are only recorded and printed; nothing reaches a client.
     */
    public void sendSystemMessage(Component message) { received("[chat] " + message.getString()); }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        received((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }

    public void received(String line) {
        received.add(line);
        System.out.println(line);
    }

    public List<String> received() { return received; }

    @Override
    public boolean hasPermissions(int level) { return server.getProfilePermissions(getGameProfile()) >= level; }

    // The game sends the new position to the player's client, which moves there.
    @Override
    public void teleportTo(double x, double y, double z) {
        super.teleportTo(x, y, z);
        if (connection != null) connection.teleport(x, y, z, getYRot(), getXRot());
    }

    // A player its client moves: vanilla puts it back where the client last said after its own tick.
    private boolean remote() { return LocalConnection.serverPlayer() == this; }

    @Override
    public void tick() {
        double x = getX(), y = getY(), z = getZ();
        super.tick();
        if (remote()) absMoveTo(x, y, z, getYRot(), getXRot());
        checkInventory();
    }

    // Vanilla listens to the inventory menu's slots; here a changed inventory is noticed once a tick.
    private void checkInventory() {
        Inventory inventory = getInventory();
        List<ItemStack> now = new ArrayList<>();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) now.add(inventory.getItem(slot).copy());
        boolean same = now.size() == lastInventory.size();
        for (int slot = 0; same && slot < now.size(); slot++) same = ItemStack.matches(now.get(slot), lastInventory.get(slot));
        lastInventory = now;
        if (!same) CriteriaTriggers.INVENTORY_CHANGED.trigger(this, inventory, ItemStack.EMPTY);
    }

    // The riding client's steering keys, as its player-input packet brings them.
    public void setPlayerInput(float xxa, float zza, boolean jumping, boolean sneaking) {
        if (!isPassenger()) return;
        this.xxa = xxa;
        this.zza = zza;
        this.jumping = jumping;
        setShiftKeyDown(sneaking);
    }

    public void doCheckFallDamage(double dx, double dy, double dz, boolean onGround) {
        BlockPos below = BlockPos.containing(getX(), getY() - 0.2, getZ());
        if (remote()) super.checkFallDamage(dy, onGround, level().getBlockState(below), below);
    }

    // A client-moved player's falls are judged from its client's moves only.
    @Override
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (!remote()) super.checkFallDamage(y, onGround, state, pos);
    }
}
