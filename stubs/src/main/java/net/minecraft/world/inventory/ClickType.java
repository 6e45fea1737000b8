// Stand-in for Minecraft's ClickType: only the members Updraft calls.
package net.minecraft.world.inventory;

public enum ClickType { PICKUP, QUICK_MOVE }
