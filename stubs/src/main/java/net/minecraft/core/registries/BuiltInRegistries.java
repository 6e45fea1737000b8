// Stand-in for Minecraft's BuiltInRegistries: only the members Updraft calls.
package net.minecraft.core.registries;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    public static final Registry<Registry<?>> REGISTRY = new MappedRegistry<>(Registries.key("root"));

    public static final Registry<SoundEvent> SOUND_EVENT = registerSimple(Registries.key("sound_event"));
    public static final Registry<MobEffect> MOB_EFFECT = registerSimple(Registries.key("mob_effect"));
    /**
     * These are plain registries, so an unknown id gives null; in Minecraft BLOCK, ITEM and
     * ENTITY_TYPE are defaulted registries and give their default entry instead.
     */
    public static final Registry<Block> BLOCK = registerSimple(Registries.BLOCK);
    public static final Registry<EntityType<?>> ENTITY_TYPE = registerSimple(Registries.ENTITY_TYPE);
    public static final Registry<Item> ITEM = registerSimple(Registries.ITEM);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = registerSimple(Registries.key("particle_type"));
    public static final Registry<GameEvent> GAME_EVENT = registerSimple(Registries.key("game_event"));
    public static final Registry<RecipeType<?>> RECIPE_TYPE = registerSimple(Registries.key("recipe_type"));
    public static final Registry<Attribute> ATTRIBUTE = registerSimple(Registries.key("attribute"));
    public static final Registry<PlacementModifierType<?>> PLACEMENT_MODIFIER_TYPE = registerSimple(Registries.key("worldgen/placement_modifier_type"));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = registerSimple(Registries.key("block_entity_type"));
    public static final Registry<Feature<?>> FEATURE = registerSimple(Registries.key("worldgen/feature"));
    public static final Registry<MenuType<?>> MENU = registerSimple(Registries.key("menu"));
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = registerSimple(Registries.key("recipe_serializer"));
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = registerSimple(Registries.key("data_component_type"));
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = registerSimple(Registries.CREATIVE_MODE_TAB);
    public static final Registry<CriterionTrigger<?>> TRIGGER_TYPES = registerSimple(Registries.key("trigger_type"));

    public static <T> Registry<T> registerSimple(ResourceKey<? extends Registry<T>> key) {
        return Registry.register(REGISTRY, key.location(), new MappedRegistry<>(key));
    }
}
