package com.yourname.updraft.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Renders the pilot's wing in first person, and hands each third-person player render its flight data. */
public final class FirstPersonWing {
    private FirstPersonWing() {
    }

    /**
     * Listens on {@link RenderLevelStageEvent} and draws once the level's entities are done.
     */
    public static void register() {
        NeoForge.EVENT_BUS.addListener(RenderLevelStageEvent.class, event -> {
            // The event fires once per stage each frame; drawing only at AFTER_ENTITIES keeps the
            // wing to one draw per frame, after the world's entities.
            if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
                return;
            }
            render(event);
        });
        // Third person: every player render gets its flight data. LOWEST runs only when no other
        // listener cancelled Pre, so the Post that a cancelled Pre skips always pairs with it.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, RenderPlayerEvent.Pre.class, event ->
                FlightRenderExtractor.begin((AbstractClientPlayer) event.getEntity(), event.getPartialTick()));
        NeoForge.EVENT_BUS.addListener(RenderPlayerEvent.Post.class, event -> FlightRenderExtractor.end());
    }

    private static void render(RenderLevelStageEvent event) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        MultiBufferSource.BufferSource buffers = client.renderBuffers().bufferSource();
        // Third person is left to FlightGearLayer, so this path draws only in first person, only
        // with a wing, and never for an invisible player.
        if (player == null || !client.options.getCameraType().isFirstPerson() || !FlightVisuals.hasWing(player) || player.isInvisible()) {
            return;
        }

        float partialTicks = event.getPartialTick().getGameTimeDeltaPartialTick(false);

        // The wing rides the player's model, so the player model sets the pilot's arm pose
        EntityRenderDispatcher dispatcher = client.getEntityRenderDispatcher();
        // The wing reads its attachment points from the player renderer's live model, so without a
        // PlayerRenderer there is nothing to anchor to.
        if (!(dispatcher.getRenderer(player) instanceof PlayerRenderer playerRenderer)) {
            return;
        }

        // begin and end are paired by try/finally, so the extractor is closed on the early return
        // below and on any exception.
        FlightRenderExtractor.begin(player, partialTicks);
        try {
            FlightRenderData data = FlightRenderExtractor.current();
            if (data == null || !FlightGearLayer.hasWingToDraw(data)) {
                return;
            }

            PlayerModel<AbstractClientPlayer> model = playerRenderer.getModel();
            float headPitch = player.getViewXRot(partialTicks);
            float bodyRot = FlightRenderExtractor.bodyRot(net.minecraft.util.Mth.rotLerp(partialTicks, player.yBodyRotO, player.yBodyRot));
            // Limb swing and head yaw are zero so the arms hold their flight pose rather than a
            // walk cycle, and the hands and risers the wing reads sit where the pilot holds them.
            model.setupAnim(player, 0, 0, player.tickCount + partialTicks, 0, headPitch);

            PoseStack poseStack = event.getPoseStack();
            Vec3 cameraPos = event.getCamera().getPosition();
            double x = net.minecraft.util.Mth.lerp(partialTicks, player.xo, player.getX());
            double y = net.minecraft.util.Mth.lerp(partialTicks, player.yo, player.getY());
            double z = net.minecraft.util.Mth.lerp(partialTicks, player.zo, player.getZ());
            float scale = player.getScale();

            poseStack.pushPose();
            // The pose stack at this stage is relative to the camera, so the player's
            // tick-interpolated position is taken relative to the camera position.
            poseStack.translate(x - cameraPos.x, y - cameraPos.y, z - cameraPos.z);
            poseStack.scale(scale, scale, scale);
            // 180 minus the body yaw turns the stack to face the way the player's body does.
            poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - bodyRot));
            // Apply the craft orientation so the wing follows the body's pitch and bank
            if (data.flying()) {
                FlightPoses.applyCraft(data, poseStack);
            }
            FlightGearLayer.submitWing(poseStack, buffers, dispatcher.getPackedLightCoords(player, partialTicks), data, model, true);
            poseStack.popPose();
        } finally {
            FlightRenderExtractor.end();
        }
    }
}
