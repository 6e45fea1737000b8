/*
 * Builds a scrolling options screen in five sections. Client options write straight into the live
 * ClientConfig, while server options write into a private copy of CommonConfig made through a JSON
 * round trip. Every option callback sets the changed flag. When the screen closes, removed() saves
 * the client config. It then acts on the server copy only if something changed, the player may
 * edit, and the copy's JSON differs from the snapshot taken at open: with a connection that has
 * the config channel it sends the copy, and with no connection it applies and saves it locally.
 * Each option reads its starting value once, when it is built.
 */
package com.yourname.updraft.client.config;

import com.mojang.serialization.Codec;
import com.yourname.updraft.config.CommonConfig;
import com.yourname.updraft.network.ConfigPayload;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.Options;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The in-game settings screen: client sections edit the client config directly;
 * server sections edit a working copy that is sent to the server when the screen
 * closes, if it changed and the player may edit it (singleplayer hosts and
 * permission level 2).
 */
public class UpdraftConfigScreen extends OptionsSubScreen {
    /**
     * Holds the same object ClientConfig.get() returns, so client edits take effect immediately,
     * before the screen closes.
     */
    private final ClientConfig client = ClientConfig.get();
    /**
     * Serializing and parsing back gives an independent copy, so server edits never touch the
     * active CommonConfig until removed() decides what to do.
     */
    private final CommonConfig server = CommonConfig.fromJson(CommonConfig.get().toJson());
    /** The working copy as opened, so a close that left the server options alone sends nothing. */
    private final String opened = server.toJson();
    /**
     * Set by any option's change callback, client or server; it is never reset, so it only tells
     * removed() that some option was touched.
     */
    private boolean changed;

    public UpdraftConfigScreen(Screen lastScreen) {
        super(lastScreen, Minecraft.getInstance().options,
                Component.translatable("options.updraft.title"));
    }

    /**
     * Returns true outside a world, for the singleplayer host, or for a player with permission
     * level 2; removed() asks again at close rather than reusing the value from build time.
     */
    private boolean mayEditServer() {
        if (minecraft.player == null) return true; // not in a world: edits apply locally
        return minecraft.hasSingleplayerServer() || minecraft.player.hasPermissions(2);
    }

    @Override
    protected void addOptions() {
        // Nothing can be added before the parent has created the list.
        if (list == null) return;
        header(Component.translatable("options.updraft.header.hud"));
        list.addSmall(
                bool("hud", () -> client.hudEnabled, v -> client.hudEnabled = v),
                choice("hud_anchor", ClientConfig.HudAnchor.values(), () -> client.hudAnchor,
                        v -> client.hudAnchor = v),
                slider("hud_scale", 0.5, 3.0, 0.25, "%.2f×", () -> client.hudScale,
                        v -> client.hudScale = v),
                choice("speed_unit", ClientConfig.SpeedUnit.values(), () -> client.speedUnit,
                        v -> client.speedUnit = v),
                choice("altitude_unit", ClientConfig.AltitudeUnit.values(), () -> client.altitudeUnit,
                        v -> client.altitudeUnit = v));

        header(Component.translatable("options.updraft.header.camera"));
        list.addSmall(
                bool("camera_roll", () -> client.cameraRoll, v -> client.cameraRoll = v),
                slider("camera_roll_strength", 0.0, 1.0, 0.05, "%.0f%%", 100.0,
                        () -> client.cameraRollStrength, v -> client.cameraRollStrength = v),
                slider("fov_effect", 0.0, 1.0, 0.05, "%.0f%%", 100.0,
                        () -> client.fovEffect, v -> client.fovEffect = v),
                bool("speed_shake", () -> client.speedShake, v -> client.speedShake = v),
                bool("reduced_motion", () -> client.reducedMotion, v -> client.reducedMotion = v));

        header(Component.translatable("options.updraft.header.sound"));
        list.addSmall(
                slider("wind_volume", 0.0, 1.0, 0.05, "%.0f%%", 100.0,
                        () -> client.windVolume, v -> client.windVolume = v),
                slider("vario_volume", 0.0, 1.0, 0.05, "%.0f%%", 100.0,
                        () -> client.varioVolume, v -> client.varioVolume = v),
                bool("pull_beeps", () -> client.pullWarningBeeps, v -> client.pullWarningBeeps = v),
                slider("pull_margin", 0.0, 150.0, 5.0, "+%.0f m",
                        () -> client.pullWarningMargin, v -> client.pullWarningMargin = v));

        header(Component.translatable("options.updraft.header.effects"));
        list.addSmall(
                bool("wind_streaks", () -> client.windStreaks, v -> client.windStreaks = v),
                bool("thermal_motes", () -> client.thermalMotes, v -> client.thermalMotes = v),
                slider("auto_deploy_height", 0.0, 200.0, 5.0, "%.0f m",
                        () -> client.autoDeployHeight, v -> client.autoDeployHeight = v));
        // Clears the seen-hint set on the live config and greys out the button so it fires once
        // per screen; the cleared set reaches disk through ClientConfig.save() on close. The null
        // second widget gives the button a row of its own.
        list.addSmall(Button.builder(Component.translatable("options.updraft.reset_hints"), b -> {
            client.seenHints.clear();
            b.active = false;
        }).build(), null);

        // Decided once, when the list is built; the header and greyed widgets keep that state even
        // if permissions change while the screen is open.
        boolean editable = mayEditServer();
        header(Component.translatable(editable
                ? "options.updraft.header.server"
                : "options.updraft.header.server_locked"));
        // Kept in an array so that the same instances can be looked up after adding them.
        // fieldPackSeconds is an int, so its slider reads it as a double and writes back
        // Math.round of the slider value.
        OptionInstance<?>[] serverOptions = new OptionInstance<?>[]{
                choice("preset", CommonConfig.Preset.values(), () -> server.preset,
                        v -> server.preset = v),
                bool("malfunctions", () -> server.malfunctions, v -> server.malfunctions = v),
                slider("landing_damage", 0.0, 3.0, 0.05, "%.2f×",
                        () -> server.landingDamageMultiplier, v -> server.landingDamageMultiplier = v),
                slider("wind_strength", 0.0, 3.0, 0.05, "%.2f×",
                        () -> server.windStrength, v -> server.windStrength = v),
                slider("thermal_strength", 0.0, 3.0, 0.05, "%.2f×",
                        () -> server.thermalStrength, v -> server.thermalStrength = v),
                slider("turbulence", 0.0, 3.0, 0.05, "%.2f×",
                        () -> server.turbulence, v -> server.turbulence = v),
                slider("gear_wear", 0.0, 3.0, 0.05, "%.2f×",
                        () -> server.gearDurability, v -> server.gearDurability = v),
                choice("phantoms", CommonConfig.PhantomMode.values(), () -> server.phantoms,
                        v -> server.phantoms = v),
                bool("field_packing", () -> server.fieldPacking, v -> server.fieldPacking = v),
                slider("field_pack_seconds", 2.0, 30.0, 1.0, "%.0f s",
                        () -> (double) server.fieldPackSeconds,
                        v -> server.fieldPackSeconds = (int) Math.round(v)),
                bool("tree_snags", () -> server.treeSnags, v -> server.treeSnags = v),
                bool("wind_charge_boost", () -> server.windChargeBoost, v -> server.windChargeBoost = v),
        };
        list.addSmall(serverOptions);
        if (!editable) {
            // Shown read-only for players without permission to edit.
            for (OptionInstance<?> option : serverOptions) {
                // Maps each option back to its widget; deactivated widgets still show the current
                // values but cannot be changed.
                AbstractWidget widget = list.findOption(option);
                if (widget != null) widget.active = false;
            }
        }
    }

    @Override
    public void removed() {
        // Runs on every close, whether or not anything changed.
        ClientConfig.save();
        // changed is also set by client-only options, so the working copy is compared as well:
        // only edited server options are sent.
        if (!changed || !mayEditServer() || server.toJson().equals(opened)) return;
        // Sends only if the server has registered the config channel. With a connection but no
        // channel, the edits are dropped. With no connection, they are applied locally instead.
        if (minecraft.getConnection() != null && minecraft.getConnection().hasChannel(ConfigPayload.TYPE)) {
            PacketDistributor.sendToServer(new ConfigPayload(server.toJson()));
        } else if (minecraft.getConnection() == null) {
            // No connection: apply and persist the config locally.
            CommonConfig.set(server);
            CommonConfig.save();
        }
    }

    // --- Option builders -------------------------------------------------------------

    private static String key(String name) {
        return "options.updraft." + name;
    }

    private OptionInstance<Boolean> bool(String name, Supplier<Boolean> get, Consumer<Boolean> set) {
        // The initial value comes from get.get() when this method is called, and the callback
        // writes through set and marks the screen changed.
        return OptionInstance.createBoolean(key(name),
                OptionInstance.cachedConstantTooltip(Component.translatable(key(name) + ".tooltip")),
                get.get(), value -> {
                    set.accept(value);
                    changed = true;
                });
    }

    private <E extends Enum<E>> OptionInstance<E> choice(String name, E[] values,
                                                         Supplier<E> get, Consumer<E> set) {
        // Stores an enum as its ordinal; decoding wraps with floorMod, so with four anchors 5 maps
        // to index 1 and -1 to index 3, never throwing.
        Codec<E> codec = Codec.INT.xmap(i -> values[Math.floorMod(i, values.length)], Enum::ordinal);
        // Each value's label key is the option key plus the lowercased constant name, for example
        // options.updraft.hud_anchor.top_left.
        return new OptionInstance<>(key(name),
                OptionInstance.cachedConstantTooltip(Component.translatable(key(name) + ".tooltip")),
                (caption, value) -> Component.translatable(key(name) + "."
                        + value.name().toLowerCase(Locale.ROOT)),
                new OptionInstance.Enum<>(List.copyOf(Arrays.asList(values)), codec),
                get.get(), value -> {
                    set.accept(value);
                    changed = true;
                });
    }

    // Section headers are full-width StringWidgets added to the list.
    private void header(Component text) {
        // A centered 310-pixel text row; the null partner keeps it alone on its row.
        list.addSmall(new StringWidget(310, 20, text, font).alignCenter(), null);
    }

    private OptionInstance<Double> slider(String name, double min, double max, double step,
                                          String format, Supplier<Double> get, Consumer<Double> set) {
        // A displayScale of 1.0 shows the stored value unchanged.
        return slider(name, min, max, step, format, 1.0, get, set);
    }

    /** {@code displayScale} converts the stored value to what the label shows (0-1 → %). */
    private OptionInstance<Double> slider(String name, double min, double max, double step,
                                          String format, double displayScale,
                                          Supplier<Double> get, Consumer<Double> set) {
        // The label multiplies by displayScale before formatting; for example, 0.35 with a scale
        // of 100 and "%.0f%%" reads "35%".
        return new OptionInstance<>(key(name),
                OptionInstance.cachedConstantTooltip(Component.translatable(key(name) + ".tooltip")),
                (caption, value) -> Options.genericValueLabel(caption, Component.literal(String.format(
                        Locale.ROOT, format, value * displayScale))),
                // Normalized codec: drag position maps onto [min, max], snapped to the step.
                OptionInstance.UnitDouble.INSTANCE.xmap(
                        t -> Math.round((min + t * (max - min)) / step) * step,
                        v -> (Math.min(max, Math.max(min, v)) - min) / (max - min)),
                get.get(), value -> {
                    // Stores the snapped value and marks the screen changed, for client and server
                    // sliders alike.
                    set.accept(value);
                    changed = true;
                });
    }
}
