/*
 * Bootstraps the mod. The constructor loads the common config, then attaches listeners to the mod
 * event bus. The first RegisterEvent delivered flips a static flag and runs initialize(), which
 * does every static init and server listener registration in one pass. Later RegisterEvents do
 * nothing. The data-pack registry event is handed to the wing and balloon registrations, and
 * networking is registered directly on the bus. id() builds resource locations in the mod's
 * namespace for the rest of the code.
 */
package com.yourname.updraft;

import com.yourname.updraft.advancement.UpdraftCriteria;
import com.yourname.updraft.block.LandingTargets;
import com.yourname.updraft.block.UpdraftBlocks;
import com.yourname.updraft.config.CommonConfig;
import com.yourname.updraft.config.ServerConfigSync;
import com.yourname.updraft.entity.UpdraftEntities;
import com.yourname.updraft.flight.JumpLog;
import com.yourname.updraft.flight.ServerFlight;
import com.yourname.updraft.flight.VanillaIntegration;
import com.yourname.updraft.gear.BalloonRecipe;
import com.yourname.updraft.gear.Balloons;
import com.yourname.updraft.gear.HarnessRecipe;
import com.yourname.updraft.gear.UpdraftComponents;
import com.yourname.updraft.gear.UpdraftItems;
import com.yourname.updraft.gear.Wings;
import com.yourname.updraft.network.UpdraftNetworking;
import com.yourname.updraft.registry.UpdraftParticles;
import com.yourname.updraft.registry.UpdraftSounds;
import com.yourname.updraft.wind.ServerWind;
import com.yourname.updraft.wind.Winds;
import com.yourname.updraft.worldgen.UpdraftWorldgen;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mod entry point. Loads the common config, runs all registrations <b>once, on the first
 * RegisterEvent</b>, and wires up the data-pack registries and networking.
 */
@Mod(Updraft.MOD_ID)
public class Updraft {

    public static final String MOD_ID = "updraft";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Guards initialize(). RegisterEvent fires once per registry, so without this flag the whole
     * pass would repeat and register everything again.
     */
    private static boolean initialized;

    public Updraft(IEventBus modBus) {
        // Runs in the constructor, before any listener can fire, so the config is already loaded
        // when initialize() runs.
        CommonConfig.load();
        modBus.addListener(RegisterEvent.class, event -> {
            if (!initialized) {
                initialized = true;
                initialize();
            }
        });
        modBus.addListener(DataPackRegistryEvent.NewRegistry.class, event -> {
            Wings.register(event);
            Balloons.register(event);
        });
        UpdraftNetworking.register(modBus);
    }

    /**
     * The init() methods shown in UpdraftCriteria and UpdraftBlocks have empty bodies. Calling
     * them only forces class initialisation, and the static fields of those classes perform the
     * actual Registry.register calls.
     */
    private static void initialize() {
        // One registration pass for everything.
        UpdraftSounds.init();
        UpdraftParticles.init();
        UpdraftComponents.init();
        JumpLog.init();
        UpdraftCriteria.init();
        UpdraftItems.init();
        HarnessRecipe.init();
        BalloonRecipe.init();
        UpdraftEntities.init();
        UpdraftBlocks.init();
        Winds.init();

        // Server-side event listeners.
        ServerWind.register();
        ServerFlight.register();
        LandingTargets.register();
        ServerConfigSync.register();
        VanillaIntegration.register();

        UpdraftWorldgen.init();
    }

    /**
     * Puts the path under the mod namespace, so id("wind_sock") gives updraft:wind_sock.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
