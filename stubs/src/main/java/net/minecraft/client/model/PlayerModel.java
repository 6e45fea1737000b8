// Stand-in for Minecraft's PlayerModel: only the members Updraft calls.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    public final ModelPart leftSleeve;
    public final ModelPart rightSleeve;
    public final ModelPart leftPants;
    public final ModelPart rightPants;
    public final ModelPart jacket;

    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        leftSleeve = root.getChild("left_sleeve");
        rightSleeve = root.getChild("right_sleeve");
        leftPants = root.getChild("left_pants");
        rightPants = root.getChild("right_pants");
        jacket = root.getChild("jacket");
    }

    public static MeshDefinition createMesh(CubeDeformation grow, boolean slim) {
        MeshDefinition mesh = HumanoidModel.createMesh(grow, 0);
        PartDefinition root = mesh.getRoot();
        CubeDeformation outer = grow.extend(0.25F);
        float armY = slim ? 2.5F : 2;
        int armW = slim ? 3 : 4;
        box(root, "ear", 24, 0, false, -3, -6, -1, 6, 6, 1, grow, 0, 0);
        box(root, "cloak", 0, 0, false, -5, 0, -1, 10, 16, 1, grow, 0, 0);
        box(root, "left_arm", 32, 48, false, -1, -2, -2, armW, 12, 4, grow, 5, armY);
        box(root, "right_arm", 40, 16, false, 1 - armW, -2, -2, armW, 12, 4, grow, -5, armY);
        box(root, "left_sleeve", 48, 48, false, -1, -2, -2, armW, 12, 4, outer, 5, armY);
        box(root, "right_sleeve", 40, 32, false, 1 - armW, -2, -2, armW, 12, 4, outer, -5, armY);
        box(root, "left_leg", 16, 48, false, -2, 0, -2, 4, 12, 4, grow, 1.9F, 12);
        box(root, "left_pants", 0, 48, false, -2, 0, -2, 4, 12, 4, outer, 1.9F, 12);
        box(root, "right_pants", 0, 32, false, -2, 0, -2, 4, 12, 4, outer, -1.9F, 12);
        box(root, "jacket", 16, 32, false, -4, 0, -2, 8, 12, 4, outer, 0, 0);
        return mesh;
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                          float headPitch) {
        super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        leftPants.copyFrom(leftLeg);
        rightPants.copyFrom(rightLeg);
        leftSleeve.copyFrom(leftArm);
        rightSleeve.copyFrom(rightArm);
        jacket.copyFrom(body);
    }

    @Override
    protected Iterable<ModelPart> parts() {
        List<ModelPart> parts = new ArrayList<>();
        super.parts().forEach(parts::add);
        parts.addAll(List.of(leftPants, rightPants, leftSleeve, rightSleeve, jacket));
        return parts;
    }
}
