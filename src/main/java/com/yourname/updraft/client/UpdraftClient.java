/*
 * Client-only startup for the mod. The constructor loads the client config, registers the config
 * screen factory and attaches mod-bus listeners that hand each loading-time registration event
 * (keys, models, colors, particles, menus, renderers, player layers, GUI layers, data generation)
 * to a static method. Client setup then queues initialize, which attaches game-bus listeners and
 * one per-tick listener that drives HUD, camera, sound, particle and hint updates in a fixed
 * order.
 */
package com.yourname.updraft.client;

import com.yourname.updraft.Updraft;
import com.yourname.updraft.block.UpdraftBlocks;
import com.yourname.updraft.client.camera.FlightCamera;
import com.yourname.updraft.client.command.UpdraftClientCommands;
import com.yourname.updraft.client.config.ClientConfig;
import com.yourname.updraft.client.config.ClientConfigSync;
import com.yourname.updraft.client.config.UpdraftConfigScreen;
import com.yourname.updraft.client.datagen.UpdraftDataGenerator;
import com.yourname.updraft.client.flight.ClientFlight;
import com.yourname.updraft.client.gear.GearTooltips;
import com.yourname.updraft.client.gear.OnboardingHints;
import com.yourname.updraft.client.gui.JumpLogbook;
import com.yourname.updraft.client.gui.RiggingTableScreen;
import com.yourname.updraft.client.hud.DebugOverlay;
import com.yourname.updraft.client.hud.FlightHud;
import com.yourname.updraft.client.input.UpdraftKeys;
import com.yourname.updraft.client.particle.FlightParticles;
import com.yourname.updraft.client.render.FirstPersonWing;
import com.yourname.updraft.client.render.FlightGearLayer;
import com.yourname.updraft.client.render.FlightVisuals;
import com.yourname.updraft.client.render.GearColorTint;
import com.yourname.updraft.client.render.HotAirBalloonRenderer;
import com.yourname.updraft.client.render.UpdraftModels;
import com.yourname.updraft.client.render.WindSockRenderer;
import com.yourname.updraft.client.sound.BalloonSounds;
import com.yourname.updraft.client.sound.FlightSounds;
import com.yourname.updraft.client.wind.ClientWind;
import com.yourname.updraft.entity.UpdraftEntities;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/** Client-side mod entry point: keybinds, renderers, data generation and client listeners. */
@Mod(value = "updraft", dist = Dist.CLIENT)
public class UpdraftClient {

    public UpdraftClient(IEventBus modBus, ModContainer container) {
        // Loads the config before any listener is attached, so it is in place before the
        // registration events below fire.
        ClientConfig.load();
        // The factory ignores the mod argument and builds a fresh screen on each request, given
        // the screen it was opened from.
        container.registerExtensionPoint(IConfigScreenFactory.class,
                (IConfigScreenFactory) (mod, parent) -> new UpdraftConfigScreen(parent));

        // These listeners go on the mod bus, which carries the loading-time registration events,
        // not on NeoForge.EVENT_BUS.
        modBus.addListener(RegisterKeyMappingsEvent.class, UpdraftKeys::register);
        modBus.addListener(EntityRenderersEvent.RegisterLayerDefinitions.class, UpdraftModels::register);
        modBus.addListener(RegisterColorHandlersEvent.Item.class, GearColorTint::register);
        modBus.addListener(RegisterParticleProvidersEvent.class, FlightParticles::registerProviders);
        // Binds the rigging table menu type to its screen constructor, so opening that menu on the
        // client shows a RiggingTableScreen.
        modBus.addListener(RegisterMenuScreensEvent.class,
                event -> event.register(UpdraftBlocks.RIGGING_TABLE_MENU, RiggingTableScreen::new));
        // One block entity renderer for the wind sock and one entity renderer for the hot air
        // balloon.
        modBus.addListener(EntityRenderersEvent.RegisterRenderers.class, event -> {
            event.registerBlockEntityRenderer(UpdraftBlocks.WIND_SOCK_ENTITY, WindSockRenderer::new);
            event.registerEntityRenderer(UpdraftEntities.HOT_AIR_BALLOON, HotAirBalloonRenderer::new);
        });
        // Add the flight gear layer to every player skin renderer.
        modBus.addListener(EntityRenderersEvent.AddLayers.class, event -> {
            // The event supplies one renderer per skin model, for example the wide and slim arm
            // models. The instanceof check skips any renderer that is not a PlayerRenderer instead
            // of failing the cast.
            for (PlayerSkin.Model skin : event.getSkins()) {
                EntityRenderer<?> renderer = event.getSkin(skin);
                if (renderer instanceof PlayerRenderer player) {
                    player.addLayer(new FlightGearLayer(player, event.getEntityModels()));
                }
            }
        });
        modBus.addListener(RegisterGuiLayersEvent.class, event -> {
            // Each layer registered above all goes on top of the ones before it, so the debug
            // overlay draws over the flight HUD.
            event.registerAboveAll(Updraft.id("flight_hud"), FlightHud::render);
            event.registerAboveAll(Updraft.id("debug_overlay"), DebugOverlay::render);
        });
        // Only runs when data generation is launched, not during normal play.
        modBus.addListener(GatherDataEvent.class, UpdraftDataGenerator::gather);

        // enqueueWork runs initialize on the main thread after the setup event, instead of on the
        // thread that dispatches it.
        modBus.addListener(FMLClientSetupEvent.class,
                event -> event.enqueueWork(UpdraftClient::initialize));
    }

    /**
     * Runs once, after every mod-bus registration event above has already fired; it attaches
     * listeners to the game event bus.
     */
    private static void initialize() {
        ClientConfigSync.register();
        ClientWind.register();
        ClientFlight.register();
        UpdraftClientCommands.register();
        GearTooltips.register();
        JumpLogbook.register();
        FlightVisuals.register();
        FirstPersonWing.register();
        FlightCamera.register();

        // Post fires after the client's own tick. FlightCamera.tick copies its current values into
        // the previous ones before computing new targets, so the render-time interpolation always
        // has two consecutive ticks to blend between.
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, event -> {
            Minecraft client = Minecraft.getInstance();
            DebugOverlay.tick(client);
            FlightHud.tick(client);
            FlightCamera.tick(client);
            FlightSounds.tick(client);
            BalloonSounds.tick(client);
            FlightParticles.tick(client);
            OnboardingHints.tick(client);
        });
    }
}
