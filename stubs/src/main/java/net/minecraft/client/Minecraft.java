// Stand-in for Minecraft's Minecraft: the client, joined to the integrated server like a local connection.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.attachment.AttachmentHolder;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.client.ClientCommandHandler;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.LocalConnection;

public class Minecraft {
    /**
     * Screens always get this fixed GUI size, while the game uses the window's scaled size.
     */
    public static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;
    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui();
    public final GameRenderer gameRenderer;
    public final ParticleEngine particleEngine = new ParticleEngine(null);
    @Nullable public LocalPlayer player;
    @Nullable public ClientLevel level;
    @Nullable public Screen screen;
    @Nullable public MultiPlayerGameMode gameMode;
    private final SoundManager soundManager = new SoundManager();
    private final DeltaTracker.Timer timer = new DeltaTracker.Timer();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final ItemColors itemColors = new ItemColors();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    @Nullable private MinecraftServer singleplayerServer;
    private boolean pause;

    public Minecraft() {
        instance = this;
        gameRenderer = new GameRenderer(this);
    }

    public static Minecraft getInstance() { return instance; }

    @Nullable public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    public void tell(Runnable task) {
        tasks.add(task);
    }

    public void setScreen(@Nullable Screen screen) {
        if (this.screen != null) this.screen.removed();
        // Opening a screen lets go of every key, as the game does.
        if (screen != null) for (KeyMapping key : options.keyMappings) key.setDown(false);
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public boolean hasSingleplayerServer() { return singleplayerServer != null; }

    public boolean isPaused() { return pause; }

    public DeltaTracker getTimer() { return timer; }

    public SoundManager getSoundManager() { return soundManager; }

    public RenderBuffers renderBuffers() { return renderBuffers; }

    public ItemColors getItemColors() { return itemColors; }

    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }

    /**
     * This is always the local player, while the game can return another entity the view is set
     * to, as when spectating.
     */
    @Nullable public Entity getCameraEntity() { return player; }

    // ---- The host's part: start, join, tick and draw ----

    public static Minecraft start(ModLoader loader, MinecraftServer server, ServerPlayer player) {
        Minecraft minecraft = new Minecraft();
        minecraft.loadClient(loader.modBus());
        minecraft.join(server, player);
        return minecraft;
    }

    private void loadClient(IEventBus modBus) {
        modBus.post(new RegisterKeyMappingsEvent(options));
        modBus.post(new RegisterColorHandlersEvent.Item(itemColors));
        modBus.post(new RegisterParticleProvidersEvent(particleEngine));
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new RegisterGuiLayersEvent()).aboveAll().values().forEach(gui.layers()::add);
        Map<ModelLayerLocation, Supplier<LayerDefinition>> layers = new HashMap<>();
        // Only the two player layers are registered as vanilla models here, while the game
        // supplies a definition for every vanilla layer.
        layers.put(ModelLayers.PLAYER, () -> LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, false), 64, 64));
        layers.put(ModelLayers.PLAYER_SLIM, () -> LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, true), 64, 64));
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(layers));
        layers.forEach((location, definition) -> entityModels.register(location, definition.get()));
        Map<EntityType<?>, EntityRendererProvider<?>> entities = new HashMap<>();
        Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntities = new HashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterRenderers(entities, blockEntities));
        entityRenderDispatcher.createRenderers(entities, entityModels);
        blockEntityRenderDispatcher.createRenderers(blockEntities);
        modBus.post(new EntityRenderersEvent.AddLayers(entityRenderDispatcher.getSkinMap(),
                entityRenderDispatcher.context()));
        modBus.post(new FMLClientSetupEvent());
    }

    private void join(MinecraftServer server, ServerPlayer serverPlayer) {
        singleplayerServer = server;
        ClientPacketListener connection = new ClientPacketListener(this, serverPlayer);
        level = new ClientLevel(connection, serverPlayer.serverLevel());
        particleEngine.setLevel(level);
        player = new LocalPlayer(this, level, connection);
        player.moveTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), serverPlayer.getYRot(), serverPlayer.getXRot());
        level.addEntity(player);
        gameMode = new MultiPlayerGameMode(connection);
        LocalConnection.setClientMirror(this::clientCopyOf);
        LocalConnection.connect(serverPlayer, player);
        copyPlayerState();
        AttachmentHolder.syncAll(serverPlayer);
        AttachmentHolder.syncAll(serverPlayer.serverLevel());
        mirrorEntities();
        ClientCommandHandler.init();
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    public void disconnect() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        LocalConnection.disconnect();
        setScreen(null);
        soundManager.stop();
        particleEngine.setLevel(null);
        player = null; level = null; gameMode = null; singleplayerServer = null;
    }

    @Nullable private IAttachmentHolder clientCopyOf(IAttachmentHolder server) {
        if (level == null) return null;
        if (server == level.serverLevel()) return level;
        // A client copy's own data stays on the client, or it would sync into itself for ever.
        if (server instanceof Entity entity && !entity.level().isClientSide()) return level.getEntity(entity.getId());
        return null;
    }

    /**
     * The integrated server is ticked right after the client tick on the same thread, while the
     * game runs it on a thread of its own.
     */
    public void runTick() {
        tick();
        // A pause screen pauses the integrated server too.
        if (singleplayerServer != null && !pause) {
            singleplayerServer.tickServer();
            if (player != null) {
                mirrorEntities();
                copyPlayerState();
                openServerMenu();
            }
        }
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        while (!tasks.isEmpty()) tasks.poll().run();
        LocalConnection.deliverToClient();
        // A player who died sees the death screen, as in the game.
        if (screen == null && player != null && player.isDeadOrDying()) setScreen(new DeathScreen(null, false));
        pause = hasSingleplayerServer() && screen != null && screen.isPauseScreen();
        gui.tick();
        if (screen != null) screen.tick();
        if (level != null && !pause) {
            level.tick();
            level.tickEntities();
            particleEngine.tick();
        }
        soundManager.tick(pause);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public void renderFrame(float partialTick) {
        timer.setPartialTick(partialTick);
        renderBuffers.bufferSource().endBatch();
        gameRenderer.render(timer, true);
    }

    public void startUseItem() {
        Entity target = entityLookedAt();
        for (InteractionHand hand : InteractionHand.values()) {
            if (target != null && gameMode.interact(player, target, hand).consumesAction()) return;
            // An entity and then a block up to 4.5 away are both tried here, while the game tries
            // only the one target under the crosshair before using the item.
            if (player.pick(4.5, 1.0F, false) instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK
                    && gameMode.useItemOn(player, hand, hit).consumesAction()) return;
            if (gameMode.useItem(player, hand).consumesAction()) return;
        }
    }

    /**
     * Only entities are hit, while the game also starts breaking a targeted block.
     */
    public void startAttack() {
        Entity target = entityLookedAt();
        if (target != null) gameMode.attack(player, target);
    }

    /**
     * This returns the first entity in list order whose box the 3-block ray crosses, not the
     * nearest one as the game picks.
     */
    @Nullable private Entity entityLookedAt() {
        Vec3 eye = player.getEyePosition(), reach = eye.add(player.getViewVector(1.0F).scale(3.0));
        for (Entity entity : level.getEntities(player, player.getBoundingBox().inflate(4.0))) {
            if (entity.getBoundingBox().clip(eye, reach).isPresent()) return entity;
        }
        return null;
    }

    /**
     * Lines without a slash are dropped, while the game sends them as chat.
     */
    public void chat(String line) {
        if (line.startsWith("/")) ClientCommandHandler.runCommand(line.substring(1));
    }

    private void copyPlayerState() {
        ServerPlayer server = player.connection.serverPlayer();
        player.setHealth(server.getHealth());
        for (MobEffectInstance effect : player.getActiveEffects().toArray(new MobEffectInstance[0])) {
            if (!server.hasEffect(effect.getEffect())) player.removeEffect(effect.getEffect());
        }
        for (MobEffectInstance effect : server.getActiveEffects()) player.addEffect(new MobEffectInstance(
                effect.getEffect(), effect.getDuration(), effect.getAmplifier()));
        player.getAbilities().flying = server.getAbilities().flying;
        player.getAbilities().mayfly = server.getAbilities().mayfly;
        player.getAbilities().instabuild = server.getAbilities().instabuild;
        Inventory from = server.getInventory(), to = player.getInventory();
        // The selected hotbar slot is the one value copied from client to server, as the game's
        // carried-item packet does, while the rest is read straight from the server player.
        from.selected = to.selected;
        for (int i = 0; i < from.getContainerSize(); i++) {
            if (!ItemStack.matches(from.getItem(i), to.getItem(i))) to.setItem(i, from.getItem(i).copy());
        }
    }

    /**
     * Copies are made and updated by reading the server level, while the game uses spawn, move and
     * remove packets, and each copy keeps its server id, but the local player is matched by
     * identity instead.
     */
    private void mirrorEntities() {
        ServerPlayer serverPlayer = player.connection.serverPlayer();
        Set<Integer> present = new HashSet<>();
        present.add(player.getId());
        for (Entity server : level.serverLevel().getAllEntities()) {
            if (server == serverPlayer) continue;
            present.add(server.getId());
            Entity copy = level.getEntity(server.getId());
            // A new copy gets the values that differ from the defaults, a known one what changed since.
            List<SynchedEntityData.DataValue<?>> data = server.getEntityData() == null ? null
                    : copy == null ? server.getEntityData().getNonDefaultValues() : server.getEntityData().packDirty();
            if (copy == null) {
                copy = server instanceof Player other ? new RemotePlayer(level, other.getGameProfile()) : server.getType().create(level);
                if (copy == null) continue;
                copy.load(server.saveWithoutId(new CompoundTag()));
                copy.setId(server.getId());
                copy.setOldPosAndRot();
                level.addEntity(copy);
                AttachmentHolder.syncAll(server);
            } else {
                copy.lerpTo(server.getX(), server.getY(), server.getZ(), server.getYRot(), server.getXRot(), 3);
                copy.setDeltaMovement(server.getDeltaMovement());
            }
            if (copy instanceof LivingEntity living && server instanceof LivingEntity source) {
                living.setYHeadRot(source.getYHeadRot());
                living.setYBodyRot(source.yBodyRot);
                living.hurtTime = source.hurtTime;
                for (EquipmentSlot slot : EquipmentSlot.values()) {
                    if (!ItemStack.matches(source.getItemBySlot(slot), living.getItemBySlot(slot))) living.setItemSlot(slot, source.getItemBySlot(slot).copy());
                }
            }
            if (data != null) copy.getEntityData().assignValues(data);
        }
        for (Entity copy : level.getAllEntities()) {
            if (!present.contains(copy.getId())) level.removeEntity(copy.getId(), Entity.RemovalReason.DISCARDED);
        }
        for (Entity server : level.serverLevel().getAllEntities()) {
            Entity copy = server == serverPlayer ? player : level.getEntity(server.getId());
            Entity vehicle = server.getVehicle() == null ? null : level.getEntity(server.getVehicle().getId());
            if (copy != null && copy.getVehicle() != vehicle) {
                if (vehicle == null) copy.stopRiding();
                else copy.startRiding(vehicle, true);
            }
        }
    }

    /**
     * A menu the server opened is shown by reading the server player's menu, while the game waits
     * for an open-screen packet.
     */
    private void openServerMenu() {
        AbstractContainerMenu menu = player.connection.serverPlayer().containerMenu;
        if (menu != null && menu != player.containerMenu && menu.getType() != null
                && MenuScreens.open(menu, this, player.connection.serverPlayer().containerTitle)) {
            return;
        }
        if (menu == null && player.containerMenu != null && screen instanceof net.minecraft.client.gui.screens.inventory.MenuAccess<?>) {
            player.containerMenu = null;
            setScreen(null);
        }
    }
}
