/*
 * Shows one-time action-bar hints that teach each flight mode, checking the player's gear in a
 * fixed order: rig, wingsuit, glider, paramotor or paraglider, then altimeter. show records each
 * hint id in ClientConfig.seenHints, saves it, displays the hint, and starts a shared cooldown.
 * The cooldown keeps later checks in the same tick from firing and pauses all checks for 100
 * calls, so two hints never overlap.
 */
package com.yourname.updraft.client.gear;

import com.yourname.updraft.client.config.ClientConfig;
import com.yourname.updraft.client.input.UpdraftKeys;
import com.yourname.updraft.gear.GearLookup;
import com.yourname.updraft.gear.GearType;
import com.yourname.updraft.gear.ParamotorItem;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Ambient client hints that teach a flight mode. Hints mention the player's current key
 * bindings and show once per mode.
 */
public final class OnboardingHints {
    /**
     * Calls of tick left before hints are checked again; 0 means free. It is static, so it is
     * shared by every hint and lasts across calls.
     */
    private static int cooldown;

    private OnboardingHints() {}

    public static void tick(Minecraft client) {
        LocalPlayer player = client.player;
        // With no player or with a screen open, the method returns before the countdown, so the
        // pause only runs down during play.
        if (player == null || client.screen != null) return;
        if (cooldown > 0) {
            cooldown--;
            return;
        }
        // Gear checks run only on every 10th player tick once the cooldown has ended.
        if (player.tickCount % 10 != 0) return;
        Options o = client.options;
        if (!GearLookup.rig(player).isEmpty()) {
            show(player, GearType.RIG.id(), Component.translatable("hint.updraft.rig",
                    key(UpdraftKeys.DEPLOY), key(o.keyDown)));
        }
        // A hint that was already seen returns from show without setting the cooldown, so the next
        // check can still fire in the same tick.
        if (cooldown == 0 && !GearLookup.wingsuit(player).isEmpty()) {
            show(player, GearType.WINGSUIT.id(), Component.translatable(
                    "hint.updraft.wingsuit", key(o.keyJump)));
        }
        if (cooldown == 0 && !GearLookup.glider(player).isEmpty()) {
            show(player, GearType.HANG_GLIDER.id(), Component.translatable(
                    "hint.updraft.hang_glider", key(o.keyJump)));
        }
        // Paramotors are found through the paraglider lookup, so they are tested first and get
        // their own "paramotor" id; otherwise the plain paraglider hint would cover them.
        ItemStack pack = GearLookup.paraglider(player);
        if (cooldown == 0 && pack.getItem() instanceof ParamotorItem) {
            show(player, "paramotor", Component.translatable("hint.updraft.paramotor",
                    key(UpdraftKeys.DEPLOY), key(o.keyUp), key(o.keyJump)));
        } else if (cooldown == 0 && !pack.isEmpty()) {
            show(player, GearType.PARAGLIDER.id(), Component.translatable(
                    "hint.updraft.paraglider", key(UpdraftKeys.DEPLOY)));
        }
        if (cooldown == 0 && GearLookup.carries(player, GearType.ALTIMETER)) {
            show(player, GearType.ALTIMETER.id(), Component.translatable(
                    "hint.updraft.altimeter"));
        }
    }

    private static void show(LocalPlayer player, String id, Component hint) {
        ClientConfig config = ClientConfig.get();
        // Once an id is in seenHints, that hint is never shown again.
        if (config.seenHints.contains(id)) return;
        config.seenHints.add(id);
        ClientConfig.save();
        // Passing true sends the message to the action bar instead of chat.
        player.displayClientMessage(hint.copy().withStyle(ChatFormatting.AQUA), true);
        // Starts the 100-call pause that the cooldown checks in tick rely on.
        cooldown = 100;
    }

    private static Component key(KeyMapping mapping) {
        return mapping.getTranslatedKeyMessage().copy().withStyle(ChatFormatting.YELLOW);
    }
}
