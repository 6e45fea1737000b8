// Stand-in for Minecraft's InputConstants: only the members Updraft calls.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM, MOUSE }
}
