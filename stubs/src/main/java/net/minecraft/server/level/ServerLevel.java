// Stand-in for Minecraft's ServerLevel: only the members Updraft calls, with the host's flat world.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level implements WorldGenLevel {
    public static final int SURFACE_Y = 64;
    private final MinecraftServer server;
    private final long seed;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension, false);
        this.server = server;
        this.seed = seed;
    }

    @Override
    protected BlockState generateBlock(int x, int y, int z) {
        int top = generatedTop(x, z);
        if (y > top || y < getMinBuildHeight()) return Blocks.AIR.defaultBlockState();
        if (y == getMinBuildHeight()) return Blocks.BEDROCK.defaultBlockState();
        return y == top ? Blocks.GRASS_BLOCK.defaultBlockState()
                : y > top - 4 ? Blocks.DIRT.defaultBlockState() : Blocks.STONE.defaultBlockState();
    }

    @Override
    protected int generatedTop(int x, int z) {
        double d = Math.sqrt((x - 32.0) * (x - 32.0) + (z - 32.0) * (z - 32.0));
        // Gives flat ground at 64 with one hill centred on (32, 32), not vanilla generation. For
        // example, d = 0 gives 84, and d = 6 gives 64 + round(20·cos(π/4)) = 78.
        return SURFACE_Y + (d < 12 ? (int) Math.round(20 * Math.cos(d / 12 * Math.PI / 2)) : 0);
    }

    @Override
    public RegistryAccess registryAccess() { return server == null ? RegistryAccess.EMPTY : server.registryAccess(); }

    @Override
    public ServerLevel getLevel() { return this; }

    @Override
    public MinecraftServer getServer() { return server; }
    public long getSeed() { return seed; }
    /**
     * Fixed at (0, 64, 0), not read from level data.
     */
    public BlockPos getSharedSpawnPos() { return new BlockPos(0, SURFACE_Y, 0); }

    @Override
    public List<ServerPlayer> players() {
        return server == null ? List.of() : server.getPlayerList().getPlayers().stream().filter(p -> p.level() == this).toList();
    }

    // As the /weather command; the levels jump to the new weather and the timers are not kept.
    public void setWeatherParameters(int clearTime, int rainTime, boolean raining, boolean thundering) {
        rainLevel = raining ? 1 : 0;
        thunderLevel = thundering ? 1 : 0;
    }

    public void addFreshEntityWithPassengers(Entity entity) {
        addFreshEntity(entity);
        entity.getPassengers().forEach(this::addFreshEntityWithPassengers);
    }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        // Count, offsets and speed are ignored, and every player in the level is counted. Vanilla
        // counts only nearby players who were sent the packet.
        emit("particles", type, x, y, z);
        return players().size();
    }

    public @Nullable Entity getEntity(UUID id) {
        return getAllEntities().stream().filter(entity -> entity.getUUID().equals(id)).findFirst().orElse(null);
    }

    public void tick() {
        tickTime();
        tickBlockEntities();
        for (Entity entity : getAllEntities()) {
            if (!entity.isRemoved() && !entity.isPassenger()) {
                entity.setOldPosAndRot();
                entity.tickCount++;
                entity.tick();
                tickPassengers(entity);
            }
        }
    }

    private void tickPassengers(Entity vehicle) {
        for (Entity passenger : List.copyOf(vehicle.getPassengers())) {
            if (!passenger.isRemoved() && passenger.getVehicle() == vehicle) {
                passenger.setOldPosAndRot();
                passenger.tickCount++;
                passenger.rideTick();
                tickPassengers(passenger);
            }
        }
    }
}
