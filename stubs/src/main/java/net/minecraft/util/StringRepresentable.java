// Stand-in for Minecraft's StringRepresentable: only the members Updraft calls.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Arrays;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> fromEnum(Supplier<E[]> values) { return new EnumCodec<>(values.get()); }

    record EnumCodec<E extends Enum<E> & StringRepresentable>(E[] values) implements Codec<E> {
        /**
         * Always writes the name, even for compressed ops, where Minecraft's enum codec writes the
         * ordinal.
         */
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, E value) { return DataResult.success(ops.createString(value.getSerializedName())); }

        @Override public <T> DataResult<E> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input).flatMap(s -> Arrays.stream(values).filter(e -> e.getSerializedName().equals(s)).findFirst()
                    .map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown element name: " + s)));
        }
    }
}
