// Stand-in for Minecraft's ChatFormatting: only the members Updraft calls.
package net.minecraft;

public enum ChatFormatting {
    DARK_AQUA, DARK_RED, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED, YELLOW, WHITE
}
