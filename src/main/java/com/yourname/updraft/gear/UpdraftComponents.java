package com.yourname.updraft.gear;

import com.mojang.serialization.Codec;
import com.yourname.updraft.Updraft;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Unit;

/**
 * Gear state stored as data components:
 *  <ul>
 *    <li>{@link #GEAR} — what a flyable item IS: wing + reserve profile ids.</li>
 *    <li>{@link #RIG} — a rig's packing state.</li>
 *    <li>{@link #COLORS} — canopy colours (optional).</li>
 *    <li>{@link #WET} — wetness, 0..1000000.</li>
 *  </ul>
 */
public final class UpdraftComponents {

    public static final DataComponentType<GearProfile> GEAR =
            register("gear", GearProfile.CODEC, GearProfile.STREAM_CODEC);

    public static final DataComponentType<RigState> RIG =
            register("rig", RigState.CODEC, RigState.STREAM_CODEC);

    public static final DataComponentType<CanopyColors> COLORS =
            register("colors", CanopyColors.CODEC, CanopyColors.STREAM_CODEC);

    public static final DataComponentType<Integer> WET =
            register("wet", Codec.intRange(0, 1_000_000), ByteBufCodecs.VAR_INT);

    /** Marker: this chestplate has been rigged at a Smithing Table. */
    public static final DataComponentType<Unit> HARNESSED =
            register("harnessed", Unit.CODEC,
                    StreamCodec.unit(Unit.INSTANCE));

    /** Burner fuel, in ticks (hot-air balloon); the range holds the balloon's full tank. */
    public static final DataComponentType<Integer> FUEL =
            register("fuel", Codec.intRange(0, 24_000), ByteBufCodecs.VAR_INT);

    private UpdraftComponents() {}

    private static <T> DataComponentType<T> register(
            String name, Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
        // Every component is both saved and synced to clients, under the mod's namespace.
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Updraft.id(name),
                DataComponentType.<T>builder()
                        .persistent(codec)
                        .networkSynchronized(streamCodec)
                        .build());
    }

    public static void init() { /* classload registers components */ }
}
