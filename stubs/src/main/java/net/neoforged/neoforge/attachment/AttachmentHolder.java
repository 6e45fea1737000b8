// Stand-in for NeoForge's AttachmentHolder (Entity, Level and BlockEntity extend it): data kept per holder, saved, synced.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.DynamicOps;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.LocalConnection;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import java.util.*;

@SuppressWarnings("unchecked")
public abstract class AttachmentHolder implements IAttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @Override public final boolean hasData(AttachmentType<?> type) { return attachments.containsKey(type); }

    @Override public final <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.defaultValue.apply(this));
    }

    @Override public final <T> T setData(AttachmentType<T> type, T data) {
        T old = (T) attachments.put(type, data);
        sync(type, data);
        return old;
    }

    @Override public final <T> T removeData(AttachmentType<T> type) {
        T old = (T) attachments.remove(type);
        if (old != null) sync(type, null);
        return old;
    }

    // Decoded into the client's copy of this holder when delivered; a holder with no copy there drops it.
    private <T> void sync(AttachmentType<T> type, T value) {
        ServerPlayer to = LocalConnection.serverPlayer();
        if (type.syncCodec == null || to == null || !type.syncPredicate.test(this, to)) return;
        LocalConnection.sendToClient(to, buf -> {
            buf.writeBoolean(value != null);
            if (value != null) type.syncCodec.encode(buf, value);
        }, buf -> {
            T received = buf.readBoolean() ? type.syncCodec.decode(buf) : null;
            IAttachmentHolder mirror = LocalConnection.clientMirror(this);
            if (mirror != null && received != null) mirror.setData(type, received);
            else if (mirror != null) mirror.removeData(type);
        });
    }

    public static void syncAll(AttachmentHolder holder) {
        List.copyOf(holder.attachments.entrySet()).forEach(e -> holder.sync((AttachmentType<Object>) e.getKey(), e.getValue()));
    }

    private static DynamicOps<Tag> ops(HolderLookup.Provider provider) {
        return provider == null ? NbtOps.INSTANCE : RegistryOps.create(NbtOps.INSTANCE, provider);
    }

    public final CompoundTag serializeAttachments(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        attachments.forEach((type, value) -> {
            if (type.serializer != null) tag.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(),
                    ((AttachmentType<Object>) type).serializer.encodeStart(ops(provider), value).getOrThrow());
        });
        return tag.isEmpty() ? null : tag;
    }

    public final void deserializeAttachments(HolderLookup.Provider provider, CompoundTag tag) {
        for (String key : tag.getAllKeys()) {
            AttachmentType<Object> type = (AttachmentType<Object>) NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
            if (type != null && type.serializer != null) attachments.put(type, type.serializer.parse(ops(provider), tag.get(key)).getOrThrow());
        }
    }

    public static void copyOnDeath(AttachmentHolder from, AttachmentHolder to) {
        from.attachments.forEach((type, value) -> {
            AttachmentType<Object> t = (AttachmentType<Object>) type;
            if (t.copyOnDeath) to.setData(t, t.serializer.parse(NbtOps.INSTANCE, t.serializer.encodeStart(NbtOps.INSTANCE, value).getOrThrow()).getOrThrow());
        });
    }
}
