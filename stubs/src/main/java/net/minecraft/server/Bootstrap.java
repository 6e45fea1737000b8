// Stand-in for Minecraft's Bootstrap: registers the vanilla content the stand-in has, before any mod loads.
package net.minecraft.server;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;
import net.neoforged.neoforge.common.world.BiomeModifiers;

public class Bootstrap {
    public static void bootStrap() {
        // Only touches these classes so their static fields register, unlike vanilla, which sets a
        // once-only flag and then checks that the registries are complete.
        Blocks.AIR.getClass();
        Items.AIR.getClass();
        RecipeType.CRAFTING.getClass();
        RecipeSerializer.SHAPELESS_RECIPE.getClass();
        CriteriaTriggers.bootstrap();
        GameEvent.ENTITY_PLACE.getClass();
        PlacementModifierType.RARITY_FILTER.getClass();
        BiomeModifiers.AddFeaturesBiomeModifier.CODEC.getClass();
    }
}
