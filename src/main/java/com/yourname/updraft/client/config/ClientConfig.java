/*
 * Holds the client settings as one shared instance whose public fields Gson reads from and writes
 * to updraft-client.json in the config directory. Until load() runs, get() returns built-in
 * defaults; load() then replaces the instance with the file's contents, repaired by sanitized(),
 * or with defaults if the file is missing or unreadable. load() always ends by calling save(), so
 * the file on disk matches the live instance afterwards. Other code reads the fields directly, and
 * the rollEnabled and shakeEnabled helpers combine each motion toggle with reducedMotion.
 */
package com.yourname.updraft.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.yourname.updraft.Updraft;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Client-only settings: HUD layout and units, camera feel, and audio/effect toggles.
 * Persisted to {@code <config>/updraft-client.json}.
 */
public final class ClientConfig {
    /**
     * Pretty printing writes indented JSON, one field per line.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE = "updraft-client.json";

    /**
     * Starts as defaults so that get() before load() returns usable values, never null.
     */
    private static ClientConfig instance = new ClientConfig();

    /**
     * Returns the live object, so callers that mutate its fields change the settings everyone
     * sees; save() is needed to persist them.
     */
    public static ClientConfig get() {
        return instance;
    }

    public static void load() {
        Path path = FMLPaths.CONFIGDIR.get().resolve(FILE);
        ClientConfig loaded = null;
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                // A null result, as Gson gives for empty input, falls through to defaults. Fields
                // absent from the JSON keep their field initializers, because Gson builds the
                // object through the implicit no-arg constructor.
                loaded = GSON.fromJson(reader, ClientConfig.class);
            } catch (IOException | JsonParseException e) {
                Updraft.LOGGER.warn("Could not read {}, using defaults: {}", path, e.getMessage());
            }
        }
        // Fields set to null or out of range in the file are repaired here rather than rejected;
        // any parse error discards the whole file.
        instance = loaded == null ? new ClientConfig() : loaded.sanitized();
        save(); // also writes fresh defaults on first run
    }

    /**
     * Failures are logged and swallowed, so the in-memory settings stay in effect even if nothing
     * reaches disk.
     */
    public static void save() {
        Path path = FMLPaths.CONFIGDIR.get().resolve(FILE);
        try {
            // Creates the config directory when it does not yet exist, so a first save can still
            // write the file.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(instance, writer);
            }
        } catch (IOException e) {
            Updraft.LOGGER.warn("Could not write {}: {}", path, e.getMessage());
        }
    }

    // ===== HUD =====
    public boolean hudEnabled = true;
    public HudAnchor hudAnchor = HudAnchor.TOP_LEFT;
    public int hudOffsetX = 6;
    public int hudOffsetY = 6;
    public double hudScale = 1.0;
    public SpeedUnit speedUnit = SpeedUnit.METERS_PER_SECOND;
    public AltitudeUnit altitudeUnit = AltitudeUnit.METERS;

    // ===== Camera =====
    public boolean cameraRoll = true;
    /** Strength of the camera roll, 0 to 1. */
    public double cameraRollStrength = 0.5;
    /** 0 = no FOV effect; 1 = full effect. */
    public double fovEffect = 1.0;
    public boolean speedShake = true;
    /** Turns off camera roll and speed shake. */
    public boolean reducedMotion = false;

    // ===== Sound =====
    public double windVolume = 1.0;
    public double varioVolume = 0.8;
    public boolean pullWarningBeeps = true;
    /** Extra margin (m) for the pull warning. */
    public double pullWarningMargin = 0.0;

    // ===== Effects =====
    public boolean windStreaks = true;
    public boolean thermalMotes = true;
    /** Height (m) for automatic deployment. */
    public double autoDeployHeight = 60.0;

    /** Hint ids already shown to this client. */
    public Set<String> seenHints = new HashSet<>();

    /**
     * reducedMotion overrides the individual toggles without changing them, so turning it off
     * restores the earlier choices.
     */
    public boolean rollEnabled() { return cameraRoll && !reducedMotion; }
    public boolean shakeEnabled() { return speedShake && !reducedMotion; }

    /**
     * Repairs this object in place and returns it. Null enums and the null set get their defaults;
     * every number is forced into its range.
     */
    private ClientConfig sanitized() {
        if (hudAnchor == null) hudAnchor = HudAnchor.TOP_LEFT;
        if (speedUnit == null) speedUnit = SpeedUnit.METERS_PER_SECOND;
        if (altitudeUnit == null) altitudeUnit = AltitudeUnit.METERS;
        if (seenHints == null) seenHints = new HashSet<>();
        hudScale = clamp(hudScale, 0.5, 3.0);
        cameraRollStrength = clamp(cameraRollStrength, 0.0, 1.0);
        fovEffect = clamp(fovEffect, 0.0, 1.0);
        windVolume = clamp(windVolume, 0.0, 1.0);
        varioVolume = clamp(varioVolume, 0.0, 1.0);
        pullWarningMargin = clamp(pullWarningMargin, 0.0, 300.0);
        autoDeployHeight = clamp(autoDeployHeight, 0.0, 200.0);
        // The int offsets go through the double clamp and are cast back, so 5000 becomes 4000 and
        // -3 becomes 0.
        hudOffsetX = (int) clamp(hudOffsetX, 0, 4000);
        hudOffsetY = (int) clamp(hudOffsetY, 0, 4000);
        return this;
    }

    private static double clamp(double v, double min, double max) {
        // NaN maps to the lower bound; otherwise the value is clamped to [min, max]. For example,
        // hudScale NaN becomes 0.5 and 5.0 becomes 3.0.
        return Double.isNaN(v) ? min : Math.max(min, Math.min(max, v));
    }

    /**
     * factor is relative to meters per second, which has 1.0; for example, 10 m/s times 3.6 gives
     * 36 km/h.
     */
    public enum SpeedUnit {
        METERS_PER_SECOND("m/s", 1.0),
        KILOMETERS_PER_HOUR("km/h", 3.6),
        MILES_PER_HOUR("mph", 2.2369363);

        public final String label;
        public final double factor;

        SpeedUnit(String label, double factor) {
            this.label = label;
            this.factor = factor;
        }
    }

    /**
     * factor is relative to meters, which has 1.0; for example, 100 m times 3.2808399 is about 328
     * ft.
     */
    public enum AltitudeUnit {
        METERS("m", 1.0),
        FEET("ft", 3.2808399);

        public final String label;
        public final double factor;

        AltitudeUnit(String label, double factor) {
            this.label = label;
            this.factor = factor;
        }
    }

    public enum HudAnchor {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }
}
