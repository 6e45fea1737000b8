/*
 * Holds the bundled wing definitions and a lookup that prefers a datapack registry entry over
 * them. A static block fills an insertion-ordered map from wing ids to definitions, each built
 * from a physics WingSpec plus wear and visual values. register declares the datapack registry,
 * using one codec for both loading and network sync. get resolves an id against the level's
 * registry first, then the bundled map, then the freefall default.
 */
package com.yourname.updraft.gear;

import com.yourname.updraft.Updraft;
import com.yourname.updraft.physics.DefaultWings;
import com.yourname.updraft.physics.WingSpec;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;

/**
 * The wing definitions: a datapack registry plus bundled defaults.
 *
 * Each definition binds a WingSpec to a Wear handicap and a Visual appearance.
 * The bundled constants below are used whenever the registry has no entry.
 *
 * The registry is synced to clients with the same codec, so the renderer reads
 * the same definitions the physics uses.
 */
public final class Wings {

    private Wings() {}

    /** The datapacked Updraft wing registry. */
    public static final ResourceKey<Registry<WingDefinition>> REGISTRY =
            ResourceKey.createRegistryKey(Updraft.id("updraft_wing"));

    /**
     * FREEFALL is the last fallback in get, so its DEFAULTS entry must exist, or lookups of
     * unknown ids return null.
     */
    public static final ResourceLocation FREEFALL = Updraft.id("freefall");
    /**
     * These ids are the values passed to GearProfile.of in the item registrations, and each has a
     * bundled entry below.
     */
    public static final ResourceLocation ROUND_CANOPY = Updraft.id("round_canopy");
    public static final ResourceLocation SPORT_CANOPY = Updraft.id("sport_canopy");
    public static final ResourceLocation RESERVE_CANOPY = Updraft.id("reserve_canopy");
    public static final ResourceLocation BASE_CANOPY = Updraft.id("base_canopy");
    public static final ResourceLocation SWOOP_CANOPY = Updraft.id("swoop_canopy");
    public static final ResourceLocation TRACKING_SUIT = Updraft.id("tracking_suit");
    public static final ResourceLocation PRO_SUIT = Updraft.id("pro_suit");
    public static final ResourceLocation BAMBOO_GLIDER = Updraft.id("bamboo_glider");
    public static final ResourceLocation CANVAS_GLIDER = Updraft.id("canvas_glider");
    public static final ResourceLocation BREEZE_GLIDER = Updraft.id("breeze_glider");
    public static final ResourceLocation PARAGLIDER = Updraft.id("paraglider");
    public static final ResourceLocation PARAMOTOR = Updraft.id("paramotor");

    // Bundled fallback definitions, keyed by wing id.
    public static final Map<ResourceLocation, WingDefinition> DEFAULTS = new LinkedHashMap<>();

    static {
        // The id constants are declared above this block, so they are already set when it runs;
        // the map keeps this insertion order.
        put(FREEFALL, DefaultWings.FREEFALL,
                new WingDefinition.Wear(0, 0.0, 0.0),
                new WingDefinition.Visual(WingDefinition.Style.NONE, 1.0, 1.0, 1, 0.0));
        put(ROUND_CANOPY, DefaultWings.ROUND_CANOPY,
                new WingDefinition.Wear(1, 1.5, 0.6),
                new WingDefinition.Visual(WingDefinition.Style.ROUND, 7.0, 7.0, 16, 6.5));
        put(SPORT_CANOPY, DefaultWings.SPORT_CANOPY,
                new WingDefinition.Wear(2, 2.0, 1.0),
                new WingDefinition.Visual(WingDefinition.Style.RAM_AIR, 8.0, 3.0, 9, 4.8));
        put(RESERVE_CANOPY, DefaultWings.RESERVE_CANOPY,
                new WingDefinition.Wear(2, 2.0, 0.0),
                new WingDefinition.Visual(WingDefinition.Style.RAM_AIR, 7.4, 2.8, 7, 4.5));
        put(BASE_CANOPY, DefaultWings.BASE_CANOPY,
                new WingDefinition.Wear(2, 2.0, 0.8),
                new WingDefinition.Visual(WingDefinition.Style.RAM_AIR, 8.6, 3.3, 9, 4.8));
        put(SWOOP_CANOPY, DefaultWings.SWOOP_CANOPY,
                new WingDefinition.Wear(2, 2.5, 1.2),
                new WingDefinition.Visual(WingDefinition.Style.RAM_AIR, 6.6, 2.4, 9, 4.2));
        put(TRACKING_SUIT, DefaultWings.TRACKING_SUIT,
                new WingDefinition.Wear(0, 3.0, 0.0),
                new WingDefinition.Visual(WingDefinition.Style.NONE, 1.6, 0.9, 1, 0.0));
        put(PRO_SUIT, DefaultWings.PRO_SUIT,
                new WingDefinition.Wear(0, 3.0, 0.0),
                new WingDefinition.Visual(WingDefinition.Style.NONE, 1.9, 1.0, 1, 0.0));
        put(BAMBOO_GLIDER, DefaultWings.BAMBOO_GLIDER,
                new WingDefinition.Wear(0, 8.0, 0.0),
                new WingDefinition.Visual(WingDefinition.Style.DELTA, 8.0, 3.4, 1, 0.0));
        put(CANVAS_GLIDER, DefaultWings.CANVAS_GLIDER,
                new WingDefinition.Wear(0, 4.0, 0.0),
                new WingDefinition.Visual(WingDefinition.Style.DELTA, 9.0, 3.6, 1, 0.0));
        put(BREEZE_GLIDER, DefaultWings.BREEZE_GLIDER,
                new WingDefinition.Wear(0, 2.5, 0.0),
                new WingDefinition.Visual(WingDefinition.Style.DELTA, 10.0, 3.4, 1, 0.0));
        // The paramotor reuses the paraglider's visual values but has its own WingSpec and its own
        // second wear value.
        put(PARAGLIDER, DefaultWings.PARAGLIDER,
                new WingDefinition.Wear(1, 2.0, 0.0),
                new WingDefinition.Visual(WingDefinition.Style.PARAGLIDER, 11.0, 2.6, 21, 7.0));
        put(PARAMOTOR, DefaultWings.PARAMOTOR,
                new WingDefinition.Wear(1, 2.5, 0.0),
                new WingDefinition.Visual(WingDefinition.Style.PARAGLIDER, 11.0, 2.6, 21, 7.0));
    }

    /**
     * A repeated id replaces the earlier definition, and the LinkedHashMap keeps the first
     * insertion position.
     */
    private static void put(ResourceLocation id, WingSpec spec,
                            WingDefinition.Wear wear, WingDefinition.Visual visual) {
        DEFAULTS.put(id, WingDefinition.of(spec, wear, visual));
    }

    /** Called from the NewRegistry event. */
    public static void register(DataPackRegistryEvent.NewRegistry event) {
        // The same codec serves as both the data codec and the network codec, which is what sends
        // the entries to clients.
        event.dataPackRegistry(REGISTRY, WingDefinition.CODEC, WingDefinition.CODEC);
    }

    /** Looks up a definition by id, falling back to the bundled default. */
    public static WingDefinition get(Level level, ResourceLocation id) {
        // A null level or id skips the registry and goes straight to the bundled fallback.
        if (id != null && level != null) {
            // The Optional is empty when the level's registry access does not contain this
            // registry, and orElse turns that into null.
            Registry<WingDefinition> registry = level.registryAccess()
                    .registry(REGISTRY).orElse(null);
            if (registry != null) {
                // An id absent from the datapack registry gives null here, and lookup falls
                // through to the bundled map.
                WingDefinition def = registry.get(id);
                if (def != null) return def;
            }
        }
        // For example, a datapack entry for paraglider wins; without one the bundled paraglider
        // entry is returned; an unknown or null id yields the freefall definition.
        WingDefinition fallback = id == null ? null : DEFAULTS.get(id);
        return fallback != null ? fallback : DEFAULTS.get(FREEFALL);
    }

    /** The body's native definition (datapack lookup with bundled fallback). */
    public static WingDefinition body(Level level) {
        // A direct FREEFALL lookup, so a datapack may override the body's definition too.
        return get(level, FREEFALL);
    }
}
