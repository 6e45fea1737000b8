package com.yourname.updraft.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.yourname.updraft.Updraft;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Server gameplay config, stored as a single JSON file under config/.
 */
public final class CommonConfig {
    public enum Preset { ARCADE, BALANCED, REALISTIC }
    public enum PhantomMode { VANILLA, HUNT_HIGH_FLYERS }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE = "updraft-common.json";

    /**
     * Starts with defaults so get() never returns null before load() runs.
     */
    private static CommonConfig instance = new CommonConfig();

    public static CommonConfig get() { return instance; }

    public Preset preset = Preset.BALANCED;
    public boolean malfunctions = true;
    public double landingDamageMultiplier = 1.0;
    public double windStrength = 1.0;
    public double thermalStrength = 1.0;
    public double turbulence = 1.0;
    public double gearDurability = 1.0;
    /** Phantoms hunt high fliers by default; vanilla behavior is available as an option. */
    public PhantomMode phantoms = PhantomMode.HUNT_HIGH_FLYERS;

    /** Dimension ids where gliding is permitted; empty means "all dimensions". */
    public List<String> allowedDimensions = new ArrayList<>();

    /** Whether field packing is enabled, and how many seconds it takes. */
    public boolean fieldPacking = true;
    public int fieldPackSeconds = 8;

    // ---- trees ----

    /** Whether tree snags are enabled. */
    public boolean treeSnags = true;

    /** Whether wind charges give a boost. */
    public boolean windChargeBoost = true;

    /**
     * A missing or unreadable file falls back to defaults. Either way the result is written back,
     * so the file lists every field with in-range values.
     */
    public static void load() {
        Path file = FMLPaths.CONFIGDIR.get().resolve(FILE);
        CommonConfig parsed = null;
        if (Files.exists(file)) {
            try (Reader r = Files.newBufferedReader(file)) {
                parsed = GSON.fromJson(r, CommonConfig.class);
            } catch (IOException | JsonParseException e) {
                Updraft.LOGGER.warn("Could not read {}, using defaults: {}", file, e.getMessage());
            }
        }
        // Gson yields null for an empty file, which also falls back to defaults.
        instance = parsed == null ? new CommonConfig() : parsed.sanitized();
        save();
    }

    /** Serializes this config for transport to clients. */
    public String toJson() { return GSON.toJson(this); }

    /** Deserializes a config posted by a client (null if the text is not a valid config). */
    public static CommonConfig fromJson(String json) {
        try {
            CommonConfig c = GSON.fromJson(json, CommonConfig.class);
            return c == null ? null : c.sanitized();
        } catch (JsonParseException e) {
            Updraft.LOGGER.warn("Ignoring invalid Updraft config: {}", e.getMessage());
            return null;
        }
    }

    /** Installs a config in memory; call save() to persist it. */
    public static void set(CommonConfig config) { instance = config; }

    public static void save() {
        Path file = FMLPaths.CONFIGDIR.get().resolve(FILE);
        try {
            Files.createDirectories(file.getParent());
            try (Writer w = Files.newBufferedWriter(file)) { GSON.toJson(instance, w); }
        } catch (IOException e) {
            Updraft.LOGGER.warn("Could not write {}: {}", file, e.getMessage());
        }
    }

    /**
     * Gson keeps field initializers for absent keys but writes an explicit JSON null through, so
     * nulls are reset here. Out-of-range numbers are clamped, e.g. windStrength 4.2 becomes 3.0.
     */
    private CommonConfig sanitized() {
        if (this.preset == null) this.preset = Preset.BALANCED;
        if (this.phantoms == null) this.phantoms = PhantomMode.HUNT_HIGH_FLYERS;
        if (this.allowedDimensions == null) this.allowedDimensions = new ArrayList<>();
        this.landingDamageMultiplier = clamp(this.landingDamageMultiplier, 0.0, 5.0);
        this.windStrength = clamp(this.windStrength, 0.0, 3.0);
        this.thermalStrength = clamp(this.thermalStrength, 0.0, 3.0);
        this.turbulence = clamp(this.turbulence, 0.0, 3.0);
        this.gearDurability = clamp(this.gearDurability, 0.0, 5.0);
        // Clamped to 1..60 seconds: 0 becomes 1 and 90 becomes 60.
        this.fieldPackSeconds = (int) clamp(this.fieldPackSeconds, 1.0, 60.0);
        return this;
    }

    private static double clamp(double v, double min, double max) {
        // NaN fails every comparison inside min/max, so it is mapped to the lower bound
        // explicitly.
        return Double.isNaN(v) ? min : Math.max(min, Math.min(max, v));
    }

    /** True if the given dimension id is allowed for gliding under this config. */
    public boolean isDimensionAllowed(String dimensionId) {
        // Removing the last entry opens every dimension rather than closing all of them.
        return allowedDimensions.isEmpty() || allowedDimensions.contains(dimensionId);
    }

    /** The global landing-damage knob, scaled by the difficulty preset. */
    public double effectiveLandingDamage() {
        // These switches have no default, so adding a Preset constant fails to compile until every
        // switch handles it. For example, a multiplier of 2.0 under REALISTIC gives 2.6.
        return landingDamageMultiplier * switch (preset) {
            case ARCADE -> 0.5;
            case BALANCED -> 1.0;
            case REALISTIC -> 1.3;
        };
    }

    /** The wind strength, scaled by the difficulty preset. */
    public double effectiveWind() {
        // Applied after clamping, so the result can exceed 3.0: 3.0 under REALISTIC gives 3.45.
        return windStrength * switch (preset) {
            case ARCADE -> 0.8;
            case BALANCED -> 1.0;
            case REALISTIC -> 1.15;
        };
    }

    /** The preset-scaled durability cost multiplier. */
    public double effectiveWear() {
        return gearDurability * switch (preset) {
            case ARCADE -> 0.5;
            case BALANCED -> 1.0;
            case REALISTIC -> 1.25;
        };
    }

    /** Stronger grace for arcade, slightly less for realistic. */
    public double forgivenessBonus() {
        return switch (preset) {
            case ARCADE -> 1.3;
            case BALANCED -> 1.0;
            case REALISTIC -> 0.9;
        };
    }

    /** Base malfunction chance under the preset; zero when malfunctions are off. */
    public double baseMalfunctionChance() {
        if (!malfunctions) return 0.0;
        // ARCADE gives zero even when malfunctions are enabled.
        return switch (preset) {
            case ARCADE -> 0.0;
            case BALANCED -> 0.004;
            case REALISTIC -> 0.02;
        };
    }

}
