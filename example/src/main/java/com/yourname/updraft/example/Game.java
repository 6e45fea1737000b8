/*
 * Runs a text-driven game session: each line read from standard input, minus blanks and '#'
 * comments, is echoed as "> line" and run as one command against an integrated server and a client
 * joined to it as the player "Pilot". Any runtime error prints as "! error" and the loop goes on,
 * so one bad line does not end a script. With exactly "--data <dir>" as arguments it runs data
 * generation on the mod bus instead and returns. Commands act on both the client player and the
 * server player; the server player is looked up fresh for each command and tick because a respawn
 * replaces it. Each tick prints newly arrived chat lines, a changed action-bar message and newly
 * completed advancements, using three fields to print each only once.
 */
package com.yourname.updraft.example;

import com.yourname.updraft.Updraft;
import com.yourname.updraft.client.UpdraftClient;
import com.yourname.updraft.flight.FlightHolder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * The game loop a person plays from a terminal: one integrated server and one client joined to
 * it, driven by typed lines. Runs inside the mixin class loader (see {@link Main}).
 */
public final class Game {

    private final Minecraft client;
    private final MinecraftServer server;
    /**
     * Index of the first chat line not yet printed; tick prints from here to the list's end and
     * leaves it equal to the list size.
     */
    private int printedMessages;
    /**
     * Compared by identity, so the same overlay object is printed once but a new one with equal
     * text prints again.
     */
    private Component lastOverlay;
    /**
     * Advancement ids already printed; Set.add returning false on a repeat keeps each from
     * printing twice.
     */
    private final Set<ResourceLocation> granted = new HashSet<>();

    /**
     * The server starts first because the client is built from it and from the player the server
     * adds.
     */
    private Game(ModLoader loader) {
        server = MinecraftServer.start(loader);
        client = Minecraft.start(loader, server, server.addPlayer("Pilot"));
    }

    public static void run(String[] args) throws Exception {
        ModLoader loader = ModLoader.load(Dist.CLIENT, Updraft.class, UpdraftClient.class);
        if (args.length == 2 && args[0].equals("--data")) {
            Main.run(loader.modBus(), Path.of(args[1]));
            return;
        }
        Game game = new Game(loader);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // Number parsing errors, missing arguments (array index errors) and a null screen all
            // surface here as RuntimeExceptions and print without stopping the session.
            try {
                game.command(line);
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
        }
    }

    private void command(String line) {
        String[] a = line.split("\\s+");
        LocalPlayer player = client.player;
        ServerPlayer serverPlayer = serverPlayer();
        // Any line starting with '/' takes the "/" case whatever its first word, and the whole
        // line goes to the client chat unchanged.
        switch (line.startsWith("/") ? "/" : a[0]) {
            case "tick" -> {
                // "tick 5" runs five ticks; no count runs one; zero or a negative count runs none.
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
                    tick();
                }
            }
            case "press", "release" -> key(a[1]).setDown(a[0].equals("press"));
            // The key is held down across exactly one tick, then released.
            case "tap" -> {
                key(a[1]).setDown(true);
                tick();
                key(a[1]).setDown(false);
            }
            case "look" -> {
                player.setYRot(Float.parseFloat(a[1]));
                player.setXRot(Float.parseFloat(a[2]));
            }
            case "tp" -> {
                double x = Double.parseDouble(a[1]), y = Double.parseDouble(a[2]), z = Double.parseDouble(a[3]);
                // Both sides are moved so client and server positions agree without waiting for a
                // sync.
                serverPlayer.teleportTo(x, y, z);
                player.teleportTo(x, y, z);
            }
            case "give" -> give(a, serverPlayer);
            // "setblock x y z block" reads the position from a[1..3] and the block name from a[4].
            case "setblock" -> server.overworld().setBlock(pos(a, 1),
                    BuiltInRegistries.BLOCK.get(id(BuiltInRegistries.BLOCK, a[4])).defaultBlockState(), 3);
            case "place" -> {
                ServerLevel level = server.overworld();
                @SuppressWarnings("unchecked")
                Feature<NoneFeatureConfiguration> feature =
                        (Feature<NoneFeatureConfiguration>) BuiltInRegistries.FEATURE.get(id(BuiltInRegistries.FEATURE, a[1]));
                // World generation hands features the level's generator; here it only knows the sea.
                ChunkGenerator generator = new ChunkGenerator() {
                    @Override
                    public int getSeaLevel() {
                        return level.getSeaLevel();
                    }
                };
                // "place feature x y z": the feature name is a[1] and the position starts at a[2].
                feature.place(NoneFeatureConfiguration.INSTANCE, level, generator, level.getRandom(), pos(a, 2));
            }
            case "use" -> client.startUseItem();
            case "attack" -> client.startAttack();
            case "/" -> client.chat(line);
            case "screen" -> screen();
            case "click" -> {
                // The index is the one the "screen" command prints for each child; the click lands
                // at the widget's centre with button 0.
                GuiEventListener widget = client.screen.children().get(Integer.parseInt(a[1]));
                double[] c = centre(widget);
                client.screen.mouseClicked(c[0], c[1], 0);
            }
            // Scrolls vertically by a[1] at the screen's centre.
            case "scroll" -> client.screen.mouseScrolled(client.screen.width / 2.0, client.screen.height / 2.0, 0,
                    Double.parseDouble(a[1]));
            case "hud" -> {
                // A frame is rendered first so the GUI text list reflects the current state.
                client.renderFrame(1.0F);
                client.gameRenderer.lastGui().texts().forEach(t -> System.out.println("  " + t));
            }
            case "render" -> {
                client.renderFrame(1.0F);
                client.renderBuffers().bufferSource().buffers().forEach((type, buffer) ->
                        System.out.println("  " + type + ": " + buffer.vertices().size() + " vertices"));
            }
            case "state" -> state(player, serverPlayer);
            case "inv" -> {
                // Lists only non-empty slots as "slot: count id".
                for (int i = 0; i < serverPlayer.getInventory().getContainerSize(); i++) {
                    ItemStack stack = serverPlayer.getInventory().getItem(i);
                    if (!stack.isEmpty()) {
                        System.out.println("  " + i + ": " + stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
                    }
                }
            }
            default -> System.out.println("! unknown command: " + a[0]);
        }
    }

    /**
     * One game tick. Chat and action-bar lines the client shows print as they arrive; the server's
     * messages to the player print from the server.
     */
    private void tick() {
        // Client tick first, then the chat, overlay and advancement state it produced are read.
        client.runTick();
        List<Component> messages = client.gui.getChat().messages();
        for (; printedMessages < messages.size(); printedMessages++) {
            System.out.println("[chat] " + messages.get(printedMessages).getString());
        }
        Component overlay = client.gui.overlayMessage();
        if (overlay != null && overlay != lastOverlay) {
            System.out.println("[actionbar] " + overlay.getString());
        }
        lastOverlay = overlay;
        // The client would show a toast for each advancement granted.
        for (AdvancementHolder advancement : server.getAdvancements().getAllAdvancements()) {
            // The display check skips advancements with no display; granted.add runs last, so an
            // advancement is recorded only once it is done.
            if (advancement.value().display().isPresent() && serverPlayer().getAdvancements().isDone(advancement)
                    && granted.add(advancement.id())) {
                System.out.println("[advancement] " + advancement.value().display().get().title().getString());
            }
        }
    }

    /** The server's player for the client's: a new one after each respawn. */
    private ServerPlayer serverPlayer() {
        return client.player.connection.serverPlayer();
    }

    /**
     * "give item [count] [slot]": a slot made only of digits is an inventory index, any other is
     * an equipment slot name; for example "give sport_rig 1 chest" puts one rig in
     * EquipmentSlot.CHEST, and "give x 3 5" puts three in inventory slot 5.
     */
    private void give(String[] a, ServerPlayer serverPlayer) {
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id(BuiltInRegistries.ITEM, a[1])), a.length > 2 ? Integer.parseInt(a[2]) : 1);
        if (a.length > 3 && !a[3].chars().allMatch(Character::isDigit)) {
            serverPlayer.setItemSlot(EquipmentSlot.valueOf(a[3].toUpperCase(Locale.ROOT)), stack);
        } else if (a.length > 3) {
            serverPlayer.getInventory().setItem(Integer.parseInt(a[3]), stack);
        } else {
            // With no slot the stack goes wherever the inventory's add places it.
            serverPlayer.getInventory().add(stack);
        }
    }

    /**
     * Prints the screen's class and title, then each child with the index that "click" takes.
     */
    private void screen() {
        Screen screen = client.screen;
        if (screen == null) {
            System.out.println("  no screen");
            return;
        }
        System.out.println("  " + screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"");
        List<? extends GuiEventListener> children = screen.children();
        for (int i = 0; i < children.size(); i++) {
            System.out.println("  " + i + ": " + describe(children.get(i)));
        }
    }

    private void state(LocalPlayer player, ServerPlayer serverPlayer) {
        // Delta movement is per tick; times 20 ticks per second gives m/s, so 0.5 blocks per tick
        // prints 10.00.
        System.out.printf(Locale.ROOT, "  pos %.2f %.2f %.2f  velocity %.2f %.2f %.2f m/s%n", player.getX(), player.getY(),
                player.getZ(), player.getDeltaMovement().x * 20, player.getDeltaMovement().y * 20, player.getDeltaMovement().z * 20);
        System.out.printf(Locale.ROOT, "  health %.1f  flight %s  on ground %s%n", serverPlayer.getHealth(),
                FlightHolder.of(player).mode, player.onGround());
        for (MobEffectInstance effect : serverPlayer.getActiveEffects()) {
            System.out.println("  effect " + effect.getEffect().unwrapKey().map(k -> k.location().toString()).orElse("?") + " " + effect.getDuration());
        }
    }

    /** A key by the name the game gives it, e.g. forward, jump, or one of the mod's ("deploy"). */
    private KeyMapping key(String name) {
        // Fixed short names come first; each registered mapping is then added under the text after
        // its name's last dot only if that name is free, so "key.updraft.deploy" becomes "deploy"
        // and cannot replace "jump". The TreeMap keeps the error message's key list sorted.
        Map<String, KeyMapping> keys = new TreeMap<>(Map.of("forward", client.options.keyUp, "back", client.options.keyDown,
                "left", client.options.keyLeft, "right", client.options.keyRight, "jump", client.options.keyJump,
                "sneak", client.options.keyShift, "sprint", client.options.keySprint, "use", client.options.keyUse,
                "attack", client.options.keyAttack));
        for (KeyMapping mapping : client.options.keyMappings) {
            keys.putIfAbsent(mapping.getName().substring(mapping.getName().lastIndexOf('.') + 1), mapping);
        }
        KeyMapping key = keys.get(name);
        if (key == null) {
            throw new IllegalArgumentException("no key " + name + "; keys: " + keys.keySet());
        }
        return key;
    }

    private static String describe(GuiEventListener widget) {
        // Widgets show their message text and a hidden mark; other listeners show only their class
        // name.
        return widget instanceof net.minecraft.client.gui.components.AbstractWidget w
                ? w.getClass().getSimpleName() + " \"" + w.getMessage().getString() + "\"" + (w.visible ? "" : " (hidden)")
                : widget.getClass().getSimpleName();
    }

    private static double[] centre(GuiEventListener widget) {
        // A listener that is not an AbstractWidget throws ClassCastException here, which the
        // command loop prints.
        net.minecraft.client.gui.components.AbstractWidget w = (net.minecraft.client.gui.components.AbstractWidget) widget;
        return new double[] {w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0};
    }

    private static BlockPos pos(String[] a, int from) {
        // Reads three integers starting at index from, e.g. from 2 reads a[2], a[3], a[4].
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    /** A name without a namespace is the mod's when the mod has it, else the game's. */
    private static ResourceLocation id(Registry<?> registry, String name) {
        // A name with a namespace is parsed as given.
        if (name.contains(":")) {
            return ResourceLocation.parse(name);
        }
        ResourceLocation own = Updraft.id(name);
        // The mod's id wins only if this registry has it; for example a block name the mod does
        // not register resolves in the default namespace.
        return registry.containsKey(own) ? own : ResourceLocation.withDefaultNamespace(name);
    }
}
