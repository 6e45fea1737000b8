/*
 * Builds three player-shaped model layers and registers them under their own locations. The rig
 * and harness layers start from a mesh holding every player part with no cubes, at the player
 * model's pivots, and hang their own boxes as children of body or leg parts so those boxes follow
 * the parent's pose. The wingsuit layer instead reuses the game's full player mesh, slightly
 * inflated. Meshes are built only when the registration event invokes the factory references.
 */
package com.yourname.updraft.client.render;

import com.yourname.updraft.Updraft;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * {@link LayerDefinition} factories for the rig, harness and wingsuit model layers, and their
 * registration.
 */
public final class UpdraftModels
{
    public static final ModelLayerLocation RIG =
        new ModelLayerLocation(Updraft.id("rig"), "main");

    public static final ModelLayerLocation HARNESS =
        new ModelLayerLocation(Updraft.id("harness"), "main");

    public static final ModelLayerLocation WINGSUIT =
        new ModelLayerLocation(Updraft.id("wingsuit"), "main");
    private UpdraftModels()
    {
    }

    /**
     * Passes the factories as method references, so no mesh is created here; each is built when
     * the event calls it.
     */
    public static void register(EntityRenderersEvent.RegisterLayerDefinitions event)
    {
        event.registerLayerDefinition(RIG, UpdraftModels::rig);
        event.registerLayerDefinition(HARNESS, UpdraftModels::harness);
        event.registerLayerDefinition(WINGSUIT, UpdraftModels::wingsuit);
    }

    /** Every player model part, empty, at the player model's pivots. */
    private static MeshDefinition emptyPlayerMesh()
    {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Cube lists stay empty, so these parts draw nothing themselves; they exist so children
        // sit at matching pivots, such as arms at x=±5, y=2 and legs at x=±1.9, y=12.
        for (String part : new String[] { "head", "hat", "body", "ear", "cloak", "jacket" })
        {
            root.addOrReplaceChild(part, CubeListBuilder.create(), PartPose.ZERO);
        }
        for (String part : new String[] { "right_arm", "right_sleeve" })
        {
            root.addOrReplaceChild(part, CubeListBuilder.create(), PartPose.offset(-5.0F, 2.0F, 0.0F));
        }
        for (String part : new String[] { "left_arm", "left_sleeve" })
        {
            root.addOrReplaceChild(part, CubeListBuilder.create(), PartPose.offset(5.0F, 2.0F, 0.0F));
        }
        for (String part : new String[] { "right_leg", "right_pants" })
        {
            root.addOrReplaceChild(part, CubeListBuilder.create(), PartPose.offset(-1.9F, 12.0F, 0.0F));
        }
        for (String part : new String[] { "left_leg", "left_pants" })
        {
            root.addOrReplaceChild(part, CubeListBuilder.create(), PartPose.offset(1.9F, 12.0F, 0.0F));
        }
        return mesh;
    }

    private static LayerDefinition rig()
    {
        MeshDefinition mesh = emptyPlayerMesh();
        PartDefinition root = mesh.getRoot();
        // The box spans z from -6.05 to -2.05, and the π turn about Y maps (x, z) to (-x, -z). It
        // lands at z 2.05 to 6.05, just behind the body's back face at z=2, while x -4..4 stays
        // centred.
        root.getChild("body").addOrReplaceChild(
            "container",
            CubeListBuilder.create().texOffs(0, 0).addBox(-4.0F, 0.5F, -6.05F, 8.0F, 10.0F, 4.0F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, (float) Math.PI, 0.0F));
        return LayerDefinition.create(mesh, 64, 32);
    }

    private static LayerDefinition harness()
    {
        MeshDefinition mesh = emptyPlayerMesh();
        PartDefinition root = mesh.getRoot();
        // The 9x5 footprint from -4.5 and -2.5 overhangs the body's 8x4 footprint by 0.5 on every
        // side, at heights 4.5 to 6.5.
        root.getChild("body").addOrReplaceChild(
            "chest_strap",
            CubeListBuilder.create().texOffs(32, 0).addBox(-4.5F, 4.5F, -2.5F, 9.0F, 2.0F, 5.0F),
            PartPose.ZERO);
        root.getChild("right_leg").addOrReplaceChild(
            "right_strap",
            CubeListBuilder.create().texOffs(32, 8).addBox(-2.5F, 0.5F, -2.5F, 5.0F, 2.0F, 5.0F),
            PartPose.ZERO);
        // Shares the right strap's texture offset but mirrored, so the same pixels are flipped
        // across x for the opposite leg.
        root.getChild("left_leg").addOrReplaceChild(
            "left_strap",
            CubeListBuilder.create().texOffs(32, 8).mirror().addBox(-2.5F, 0.5F, -2.5F, 5.0F, 2.0F, 5.0F),
            PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 32);
    }

    /** A plain inflated player mesh on a 64x64 sheet, not the 64x32 layout the other two use. */
    private static LayerDefinition wingsuit()
    {
        // Every box grows by 0.30 in each direction, so it sits just outside the player's skin;
        // false asks for the wide-arm layout.
        return LayerDefinition.create(PlayerModel.createMesh(new CubeDeformation(0.30F), false), 64, 64);
    }
}
