// Stand-in for Minecraft's CriteriaTriggers: only the triggers Updraft's data uses.
package net.minecraft.advancements;

import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.advancements.critereon.RecipeUnlockedTrigger;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class CriteriaTriggers {
    public static final InventoryChangeTrigger INVENTORY_CHANGED =
            Registry.register(BuiltInRegistries.TRIGGER_TYPES,
            ResourceLocation.withDefaultNamespace("inventory_changed"), new InventoryChangeTrigger());
    public static final RecipeUnlockedTrigger RECIPE_UNLOCKED =
            Registry.register(BuiltInRegistries.TRIGGER_TYPES,
            ResourceLocation.withDefaultNamespace("recipe_unlocked"), new RecipeUnlockedTrigger());

    /**
     * This only loads the class, which registers the two triggers above out of the game's many.
     */
    public static void bootstrap() {}
}
