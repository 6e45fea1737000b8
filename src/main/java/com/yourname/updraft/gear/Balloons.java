package com.yourname.updraft.gear;

import com.yourname.updraft.Updraft;
import com.yourname.updraft.physics.BalloonModel;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;

/**
 * The balloon types, as a data-pack registry. Resolved from the level; the in-code default is
 * used when the registry or its entry is missing.
 */
public final class Balloons {

    public static final ResourceKey<Registry<BalloonDefinition>> REGISTRY =
            ResourceKey.createRegistryKey(Updraft.id("updraft_balloon"));

    public static final ResourceLocation HOT_AIR_BALLOON = Updraft.id("hot_air_balloon");

    /**
     * get() reads HOT_AIR_BALLOON from here as its last resort, so that entry must stay.
     */
    public static final Map<ResourceLocation, BalloonDefinition> DEFAULTS = new LinkedHashMap<>();
    static {
        DEFAULTS.put(HOT_AIR_BALLOON, new BalloonDefinition(
                BalloonModel.Tuning.DEFAULT, 24_000, 4.0, 4, 4.6, 10.5, 12));
    }

    private Balloons() {}

    public static void register(DataPackRegistryEvent.NewRegistry event) {
        // Passing the codec again as the network codec syncs the registry to clients, so get()
        // returns the same definition on both sides.
        event.dataPackRegistry(REGISTRY, BalloonDefinition.CODEC, BalloonDefinition.CODEC);
    }

    /** The hot-air balloon definition for the level, or the default. */
    public static BalloonDefinition get(Level level) {
        // A null level, a missing registry or a missing entry all fall back to DEFAULTS.
        if (level != null) {
            Registry<BalloonDefinition> registry = level.registryAccess().registry(REGISTRY).orElse(null);
            if (registry != null) {
                BalloonDefinition def = registry.get(HOT_AIR_BALLOON);
                if (def != null) return def;
            }
        }
        return DEFAULTS.get(HOT_AIR_BALLOON);
    }
}
