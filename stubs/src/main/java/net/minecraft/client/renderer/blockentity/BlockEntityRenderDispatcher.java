// Stand-in for Minecraft's BlockEntityRenderDispatcher: the block entity renderers, built from the registered providers.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

public class BlockEntityRenderDispatcher {
    private Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = Map.of();

    public void createRenderers(Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers) {
        BlockEntityRendererProvider.Context context = new BlockEntityRendererProvider.Context();
        Map<BlockEntityType<?>, BlockEntityRenderer<?>> made = new HashMap<>();
        providers.forEach((type, provider) -> made.put(type, provider.create(context)));
        renderers = made;
    }

    @Nullable @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
        return (BlockEntityRenderer<E>) renderers.get(blockEntity.getType());
    }

    public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack poseStack,
                                               MultiBufferSource bufferSource, Vec3 cameraPos) {
        BlockEntityRenderer<E> renderer = getRenderer(blockEntity);
        if (renderer == null || !renderer.shouldRender(blockEntity, cameraPos)) return;
        BlockPos pos = blockEntity.getBlockPos();
        poseStack.pushPose();
        poseStack.translate(pos.getX() - cameraPos.x, pos.getY() - cameraPos.y, pos.getZ() - cameraPos.z);
        // Light is approximated: block light is always 0, and sky light is 15 or 0 by whether the
        // block above can see the sky; Minecraft reads both levels from the world's light data.
        int sky = blockEntity.getLevel() != null && blockEntity.getLevel().canSeeSky(pos.above()) ? 15 : 0;
        renderer.render(blockEntity, partialTick, poseStack, bufferSource, LightTexture.pack(0, sky), OverlayTexture.NO_OVERLAY);
        poseStack.popPose();
    }
}
