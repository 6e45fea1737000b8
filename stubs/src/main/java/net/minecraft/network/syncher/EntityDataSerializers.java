// Stand-in for Minecraft's EntityDataSerializers: only the members Updraft calls.
package net.minecraft.network.syncher;

import net.minecraft.network.codec.ByteBufCodecs;

public final class EntityDataSerializers {
    private EntityDataSerializers() {}

    /**
     * Unlike vanilla, these serializers are not registered under numeric ids.
     */
    public static final EntityDataSerializer<Byte> BYTE = () -> ByteBufCodecs.BYTE;
    public static final EntityDataSerializer<Integer> INT = () -> ByteBufCodecs.VAR_INT;
    public static final EntityDataSerializer<Float> FLOAT = () -> ByteBufCodecs.FLOAT;
    public static final EntityDataSerializer<Boolean> BOOLEAN = () -> ByteBufCodecs.BOOL;
}
