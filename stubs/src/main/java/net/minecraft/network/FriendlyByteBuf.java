// Stand-in for Minecraft's FriendlyByteBuf: a ByteBuf over another one (sharing its indices), plus the helpers Updraft calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.SwappedByteBuf;
import net.minecraft.resources.ResourceLocation;

import java.nio.ByteOrder;

// netty's only public full delegate is SwappedByteBuf; swapping a little-endian view back gives big-endian, as vanilla.
@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends SwappedByteBuf {
    public FriendlyByteBuf(ByteBuf source) { super(source.order(ByteOrder.LITTLE_ENDIAN)); }

    public ResourceLocation readResourceLocation() { return ResourceLocation.STREAM_CODEC.decode(this); }

    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) {
        ResourceLocation.STREAM_CODEC.encode(this, id);
        return this;
    }
}
