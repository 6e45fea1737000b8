// Stand-in for NeoForge's AttachmentType: only the members Updraft calls.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;

import java.util.function.*;

/**
 * The builder sets fields on one shared AttachmentType, so build() returns it and later builder
 * calls still change it, while NeoForge's build() makes a new type.
 */
public final class AttachmentType<T> {
    final Function<IAttachmentHolder, T> defaultValue;
    Codec<T> serializer;
    boolean copyOnDeath;
    BiPredicate<IAttachmentHolder, ServerPlayer> syncPredicate;
    StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec;

    private AttachmentType(Function<IAttachmentHolder, T> defaultValue) { this.defaultValue = defaultValue; }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) { return new Builder<>(h -> defaultValue.get()); }

    public static <T> Builder<T> builder(Function<IAttachmentHolder, T> defaultValue) { return new Builder<>(defaultValue); }

    public static class Builder<T> {
        private final AttachmentType<T> type;

        private Builder(Function<IAttachmentHolder, T> defaultValue) { this.type = new AttachmentType<>(defaultValue); }

        public Builder<T> serialize(Codec<T> codec) { type.serializer = codec; return this; }
        public Builder<T> copyOnDeath() { type.copyOnDeath = true; return this; }

        public Builder<T> sync(BiPredicate<IAttachmentHolder, ServerPlayer> predicate, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
            type.syncPredicate = predicate;
            type.syncCodec = codec;
            return this;
        }

        public AttachmentType<T> build() { return type; }
    }
}
