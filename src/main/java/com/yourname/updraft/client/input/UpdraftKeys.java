/*
 * Holds two static key mappings, deploy defaulting to R and cutaway to V, under one shared
 * category. register must be given the key-mapping registration event so both mappings are known
 * to the game before anything reads them.
 */
package com.yourname.updraft.client.input;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

/** Key mappings for deploying and cutting away. */
public final class UpdraftKeys {

    public static final String CATEGORY = "key.category.updraft.updraft";

    public static final KeyMapping DEPLOY =
            new KeyMapping("key.updraft.deploy", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_R, CATEGORY);

    public static final KeyMapping CUTAWAY =
            new KeyMapping("key.updraft.cutaway", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V, CATEGORY);

    private UpdraftKeys() {}

    public static void register(RegisterKeyMappingsEvent event) {
        event.register(DEPLOY);
        event.register(CUTAWAY);
    }
}
