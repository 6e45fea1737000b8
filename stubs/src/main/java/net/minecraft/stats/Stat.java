// Stand-in for Minecraft's Stat: only the members Updraft calls.
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value) {}
