// Stand-in for Minecraft's GameRenderer: sets up the camera, draws the level's entities and the GUI into recorders.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public class GameRenderer {
    private static final double CONFIGURED_FOV = 70.0;
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private GuiGraphics lastGui;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Camera getMainCamera() { return mainCamera; }

    public void render(DeltaTracker deltaTracker, boolean renderLevel) {
        if (renderLevel && minecraft.level != null && minecraft.getCameraEntity() != null) renderLevel(deltaTracker);
        GuiGraphics graphics = new GuiGraphics(minecraft.font, Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(false);
        if (minecraft.level != null) minecraft.gui.render(graphics, deltaTracker);
        // The screen gets -1, -1 as the mouse position, not the real cursor.
        if (minecraft.screen != null) minecraft.screen.render(graphics, -1, -1, partialTick);
        lastGui = graphics;
    }

    /**
     * Only entities and block entities are drawn, and only the AFTER_ENTITIES stage event is
     * posted; the real renderer also draws terrain, sky and particles and posts the other stages.
     */
    public void renderLevel(DeltaTracker deltaTracker) {
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
        Entity view = minecraft.getCameraEntity();
        boolean detached = !minecraft.options.getCameraType().isFirstPerson();
        mainCamera.setup(minecraft.level, view, detached, minecraft.options.getCameraType().isMirrored(), partialTick);
        getFov(mainCamera, partialTick, true);
        PoseStack poseStack = new PoseStack();
        bobHurt(poseStack, partialTick);
        ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(
                this, mainCamera, partialTick, mainCamera.getYRot(), mainCamera.getXRot(), 0.0F));
        poseStack.mulPose(Axis.ZP.rotationDegrees(angles.getRoll()));
        poseStack.mulPose(Axis.XP.rotationDegrees(angles.getPitch()));
        poseStack.mulPose(Axis.YP.rotationDegrees(angles.getYaw() + 180.0F));

        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        Vec3 cam = mainCamera.getPosition();
        EntityRenderDispatcher dispatcher = minecraft.getEntityRenderDispatcher();
        for (Entity entity : minecraft.level.entitiesForRendering()) {
            // The camera's own entity is not drawn in first person.
            if (entity == view && !detached) continue;
            if (!entity.shouldRenderAtSqrDistance(entity.distanceToSqr(cam))) continue;
            double x = Mth.lerp(partialTick, entity.xo, entity.getX()) - cam.x;
            double y = Mth.lerp(partialTick, entity.yo, entity.getY()) - cam.y;
            double z = Mth.lerp(partialTick, entity.zo, entity.getZ()) - cam.z;
            dispatcher.render(entity, x, y, z, Mth.lerp(partialTick, entity.yRotO, entity.getYRot()), partialTick,
                    poseStack, buffers, dispatcher.getPackedLightCoords(entity, partialTick));
        }
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, poseStack,
                deltaTracker, mainCamera));
        for (BlockEntity blockEntity : minecraft.level.blockEntities()) {
            minecraft.getBlockEntityRenderDispatcher().render(blockEntity, partialTick, poseStack, buffers, cam);
        }
    }

    /**
     * The base FOV is 70 whether or not the setting is used; the real renderer takes the FOV
     * option and applies the player's FOV modifier.
     */
    public double getFov(Camera camera, float partialTick, boolean useFovSetting) {
        return NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(this, camera, partialTick,
                useFovSetting ? CONFIGURED_FOV : 70.0, useFovSetting)).getFOV();
    }

    private void bobHurt(PoseStack poseStack, float partialTicks) {
        if (minecraft.getCameraEntity() instanceof LivingEntity living) {
            float f = living.hurtTime - partialTicks;
            if (f < 0.0F || living.hurtDuration <= 0) return;
            f /= living.hurtDuration;
            f = Mth.sin(f * f * f * f * Mth.PI);
            float dir = living.getHurtDir();
            poseStack.mulPose(Axis.YP.rotationDegrees(-dir));
            poseStack.mulPose(Axis.ZP.rotationDegrees(-f * 14.0F));
            poseStack.mulPose(Axis.YP.rotationDegrees(dir));
        }
    }

    public GuiGraphics lastGui() { return lastGui; }
}
