// Stand-in for Minecraft's Leashable: only the members Updraft calls.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Items;
import org.jetbrains.annotations.Nullable;

public interface Leashable {
    String LEASH_TAG = "leash";

    @Nullable
    LeashData getLeashData();

    void setLeashData(@Nullable LeashData leashData);

    default boolean isLeashed() { return getLeashData() != null && getLeashData().leashHolder != null; }
    default boolean canHaveALeashAttachedToIt() { return !isLeashed(); }

    @Nullable
    default LeashData readLeashData(CompoundTag tag) {
        // Only the holder-UUID compound is read; vanilla also restores a fence-knot position
        // stored as an int array, which gives null here.
        return tag.contains(LEASH_TAG, 10) ? new LeashData(tag.getCompound(LEASH_TAG).getUUID("UUID")) : null;
    }

    default void writeLeashData(CompoundTag tag, @Nullable LeashData data) {
        UUID id = data == null ? null : data.leashHolder != null ? data.leashHolder.getUUID() : data.delayedLeashInfo;
        if (id != null) {
            CompoundTag leash = new CompoundTag();
            leash.putUUID("UUID", id);
            tag.put(LEASH_TAG, leash);
        }
    }

    @Nullable
    default Entity getLeashHolder() {
        LeashData data = getLeashData();
        return data == null ? null : data.leashHolder;
    }

    /**
     * The broadcast flag is ignored; vanilla sends a leash packet to clients.
     */
    default void setLeashedTo(Entity holder, boolean broadcast) {
        setLeashData(new LeashData(holder));
        if (this instanceof Entity self && self.isPassenger()) self.stopRiding();
    }

    default void dropLeash(boolean broadcast, boolean dropItem) {
        LeashData data = getLeashData();
        if (data != null && data.leashHolder != null) {
            setLeashData(null);
            if (dropItem && this instanceof Entity self && self.level() instanceof ServerLevel) {
                self.spawnAtLocation(Items.LEAD);
            }
        }
    }

    default boolean handleLeashAtDistance(Entity holder, float distance) { return true; }

    static <E extends Entity & Leashable> void tickLeash(E entity) {
        LeashData data = entity.getLeashData();
        if (data != null && data.delayedLeashInfo != null && entity.level() instanceof ServerLevel level) {
            Entity holder = level.getEntity(data.delayedLeashInfo);
            if (holder != null) {
                entity.setLeashedTo(holder, true);
            } else if (entity.tickCount > 100) {
                entity.spawnAtLocation(Items.LEAD);
                entity.setLeashData(null);
            }
        }
        data = entity.getLeashData();
        if (data == null || data.leashHolder == null) return;
        if (!entity.isAlive() || !data.leashHolder.isAlive()) {
            entity.dropLeash(true, true);
            return;
        }
        Entity holder = data.leashHolder;
        if (holder.level() == entity.level()) {
            float distance = entity.distanceTo(holder);
            if (!entity.handleLeashAtDistance(holder, distance)) return;
            // Past 10 blocks the leash breaks as in vanilla, but nothing pulls the entity back
            // between 6 and 10.
            if (distance > 10.0F) entity.dropLeash(true, true);
        }
    }

    final class LeashData {
        @Nullable public Entity leashHolder;
        @Nullable UUID delayedLeashInfo;

        LeashData(Entity holder) { this.leashHolder = holder; }

        LeashData(UUID holderId) { this.delayedLeashInfo = holderId; }
    }
}
