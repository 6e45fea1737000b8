// Stand-in for Minecraft's ClientLevel: the client's view of the server level over the local connection.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ClientPacketListener connection;
    private final Level serverLevel;
    private final List<AbstractClientPlayer> players = new ArrayList<>();

    public ClientLevel(ClientPacketListener connection, Level serverLevel) {
        super(serverLevel.dimension(), true, serverLevel);
        this.connection = connection; this.serverLevel = serverLevel;
    }

    public Level serverLevel() { return serverLevel; }

    @Override
    public RegistryAccess registryAccess() { return serverLevel.registryAccess(); }

    public void addEntity(Entity entity) {
        addFreshEntity(entity);
        if (entity instanceof AbstractClientPlayer player && !players.contains(player)) players.add(player);
    }

    public void removeEntity(int id, Entity.RemovalReason reason) {
        Entity entity = getEntity(id);
        if (entity != null) {
            entity.remove(reason);
            players.remove(entity);
        }
    }

    @Override
    public List<AbstractClientPlayer> players() { return players; }

    public Iterable<Entity> entitiesForRendering() { return getAllEntities(); }

    /**
     * Time is copied from the server level each tick, while the real client level keeps its own
     * clock and corrects it from server packets.
     */
    public void tick() {
        gameTime = serverLevel.getGameTime();
        setDayTime(serverLevel.getDayTime());
        blockEntities();
        tickBlockEntities();
    }

    public void tickEntities() {
        for (Entity entity : List.copyOf(getAllEntities())) {
            if (!entity.isRemoved() && !entity.isPassenger()) {
                entity.setOldPosAndRot();
                entity.tickCount++;
                entity.tick();
                for (Entity passenger : List.copyOf(entity.getPassengers())) tickPassenger(entity, passenger);
            }
        }
    }

    private void tickPassenger(Entity vehicle, Entity passenger) {
        if (passenger.isRemoved() || passenger.getVehicle() != vehicle) {
            passenger.stopRiding();
            return;
        }
        passenger.setOldPosAndRot();
        passenger.tickCount++;
        passenger.rideTick();
        for (Entity next : List.copyOf(passenger.getPassengers())) tickPassenger(passenger, next);
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xd, double yd, double zd) {
        // Particles go straight to the engine, skipping the distance and particle-setting limits
        // the real level applies first.
        Minecraft.getInstance().particleEngine.createParticle(particle, x, y, z, xd, yd, zd);
    }

    @Override
    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        if (except == Minecraft.getInstance().player) playLocalSound(x, y, z, sound, source, volume, pitch, false);
    }

    @Override
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
                               float pitch, boolean distanceDelay) {
        // distanceDelay is ignored here; the real level delays the sound of far sources by their
        // distance.
        Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound.getLocation(), source, volume, pitch,
                random, false, 0, SoundInstance.Attenuation.LINEAR, x, y, z, false));
    }
}
