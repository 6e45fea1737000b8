// Stand-in for Minecraft's EntityDataAccessor: only the members Updraft calls.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
