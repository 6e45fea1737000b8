// Stand-in for Minecraft's SynchedEntityData: only the members Updraft calls.
package net.minecraft.network.syncher;

import java.util.*;

@SuppressWarnings("unchecked")
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();

    private final SyncedDataHolder entity;
    private final Object[] values, defaults;
    private final EntityDataAccessor<?>[] accessors;
    private final boolean[] dirty;

    SynchedEntityData(SyncedDataHolder entity, EntityDataAccessor<?>[] accessors, Object[] defaults) {
        this.entity = entity;
        this.accessors = accessors;
        this.defaults = defaults;
        this.values = defaults.clone();
        this.dirty = new boolean[defaults.length];
    }

    // Ids follow on from the superclass's, so a subclass never reuses one.
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> owner, EntityDataSerializer<T> serializer) {
        // Ids have no upper limit here, unlike Minecraft, which throws above 254.
        int id = -1;
        for (Class<?> c = owner; c != null && id < 0; c = c.getSuperclass()) id = LAST_ID.getOrDefault(c, -2) + 1;
        id = Math.max(id, 0);
        LAST_ID.put(owner, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    public <T> T get(EntityDataAccessor<T> accessor) { return (T) values[accessor.id()]; }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        if (!Objects.equals(value, values[accessor.id()])) {
            values[accessor.id()] = value;
            dirty[accessor.id()] = true;
            entity.onSyncedDataUpdated(accessor);
        }
    }

    /**
     * Returns an empty list when every value is at its default, whereas Minecraft returns null.
     */
    public List<DataValue<?>> getNonDefaultValues() {
        List<DataValue<?>> out = new ArrayList<>();
        for (int i = 0; i < values.length; i++)
            if (!Objects.equals(values[i], defaults[i])) out.add(new DataValue<>(i, (EntityDataSerializer<Object>) accessors[i].serializer(), values[i]));
        return out;
    }

    // What changed since the last call, a return to the default included; null when nothing did.
    public List<DataValue<?>> packDirty() {
        List<DataValue<?>> out = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            if (dirty[i]) out.add(new DataValue<>(i, (EntityDataSerializer<Object>) accessors[i].serializer(), values[i]));
            dirty[i] = false;
        }
        return out.isEmpty() ? null : out;
    }

    public void assignValues(List<DataValue<?>> list) {
        // The serializer is not checked against the defined one here, unlike Minecraft, which
        // throws on a mismatch.
        for (DataValue<?> v : list) {
            values[v.id()] = v.value();
            entity.onSyncedDataUpdated(accessors[v.id()]);
        }
        entity.onSyncedDataUpdated(list);
    }

    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {
    }

    public static class Builder {
        private final SyncedDataHolder entity;
        private final Map<Integer, Object[]> items = new TreeMap<>();

        public Builder(SyncedDataHolder entity) { this.entity = entity; }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            items.put(accessor.id(), new Object[] {accessor, value});
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(entity, items.values().stream().map(o -> o[0]).toArray(EntityDataAccessor[]::new), items.values().stream().map(o -> o[1]).toArray());
        }
    }
}
