// Stand-in for Minecraft's HumanoidModel: only the members Updraft calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart head;
    public final ModelPart hat;
    public final ModelPart body;
    public final ModelPart rightArm;
    public final ModelPart leftArm;
    public final ModelPart rightLeg;
    public final ModelPart leftLeg;
    public boolean crouching;

    public HumanoidModel(ModelPart root) {
        head = root.getChild("head");
        hat = root.getChild("hat");
        body = root.getChild("body");
        rightArm = root.getChild("right_arm");
        leftArm = root.getChild("left_arm");
        rightLeg = root.getChild("right_leg");
        leftLeg = root.getChild("left_leg");
    }

    public static MeshDefinition createMesh(CubeDeformation grow, float yOffset) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        box(root, "head", 0, 0, false, -4, -8, -4, 8, 8, 8, grow, 0, yOffset);
        box(root, "hat", 32, 0, false, -4, -8, -4, 8, 8, 8, grow.extend(0.5F), 0, yOffset);
        box(root, "body", 16, 16, false, -4, 0, -2, 8, 12, 4, grow, 0, yOffset);
        box(root, "right_arm", 40, 16, false, -3, -2, -2, 4, 12, 4, grow, -5, 2 + yOffset);
        box(root, "left_arm", 40, 16, true, -1, -2, -2, 4, 12, 4, grow, 5, 2 + yOffset);
        box(root, "right_leg", 0, 16, false, -2, 0, -2, 4, 12, 4, grow, -1.9F, 12 + yOffset);
        box(root, "left_leg", 0, 16, true, -2, 0, -2, 4, 12, 4, grow, 1.9F, 12 + yOffset);
        return mesh;
    }

    static void box(PartDefinition root, String name, int u, int v, boolean mirror, float bx, float by, float bz,
                    float w, float h, float d, CubeDeformation grow, float x, float y) {
        CubeListBuilder cubes = CubeListBuilder.create().texOffs(u, v);
        root.addOrReplaceChild(name, (mirror ? cubes.mirror() : cubes).addBox(bx, by, bz, w, h, d, grow), PartPose.offset(x, y, 0));
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                          float headPitch) {
        head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        head.xRot = headPitch * Mth.DEG_TO_RAD;
        body.yRot = 0;
        rightArm.xRot = Mth.cos(limbSwing * 0.6662F + Mth.PI) * limbSwingAmount;
        leftArm.xRot = Mth.cos(limbSwing * 0.6662F) * limbSwingAmount;
        rightArm.yRot = leftArm.yRot = rightArm.zRot = leftArm.zRot = 0;
        rightLeg.xRot = Mth.cos(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;
        leftLeg.xRot = Mth.cos(limbSwing * 0.6662F + Mth.PI) * 1.4F * limbSwingAmount;
        rightLeg.yRot = leftLeg.yRot = rightLeg.zRot = leftLeg.zRot = 0;
        if (crouching) {
            body.xRot = 0.5F;
            rightArm.xRot += 0.4F;
            leftArm.xRot += 0.4F;
            rightLeg.z = leftLeg.z = 4.2F;
            rightLeg.y = leftLeg.y = 12.2F;
            head.y = 4.2F; body.y = 3.2F;
            leftArm.y = rightArm.y = 5.2F;
        } else {
            body.xRot = 0;
            rightLeg.z = leftLeg.z = 0;
            rightLeg.y = leftLeg.y = 12;
            head.y = 0; body.y = 0;
            leftArm.y = rightArm.y = 2;
        }
        hat.copyFrom(head);
    }

    protected Iterable<ModelPart> parts() {
        return List.of(head, hat, body, rightArm, leftArm, rightLeg, leftLeg);
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, int color) {
        for (ModelPart part : parts()) part.render(poseStack, buffer, light, overlay, color);
    }
}
