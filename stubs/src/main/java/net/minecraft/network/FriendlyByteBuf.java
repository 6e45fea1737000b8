// Stand-in for Minecraft's FriendlyByteBuf: a ByteBuf over another one, plus the helpers Updraft calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;
import net.minecraft.resources.ResourceLocation;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    public FriendlyByteBuf(ByteBuf source) { super(source); }

    public ResourceLocation readResourceLocation() { return ResourceLocation.STREAM_CODEC.decode(this); }

    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) {
        ResourceLocation.STREAM_CODEC.encode(this, id);
        return this;
    }
}
