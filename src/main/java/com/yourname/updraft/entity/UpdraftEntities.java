/*
 * Registers the hot air balloon entity type in the built-in entity type registry from a static
 * field initializer, so registration happens when the class is first loaded; init has an empty
 * body and exists only to trigger that load. The key is created first because both the registry
 * call and the builder's name string use it.
 */
package com.yourname.updraft.entity;

import com.yourname.updraft.Updraft;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/** Entity types registered by Updraft. */
public final class UpdraftEntities {
    private static final ResourceKey<EntityType<?>> HOT_AIR_BALLOON_KEY = ResourceKey.create(Registries.ENTITY_TYPE,
            Updraft.id("hot_air_balloon"));

    /**
     * The balloon is 1.6 wide and 1.1 tall with eyes at 0.9. Clients within a tracking range of 16
     * receive it, and an update interval of 1 sends position updates every tick.
     */
    public static final EntityType<HotAirBalloon> HOT_AIR_BALLOON = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            HOT_AIR_BALLOON_KEY,
            EntityType.Builder.of(HotAirBalloon::new, MobCategory.MISC)
                    .sized(1.6f, 1.1f).eyeHeight(0.9f)
                    .clientTrackingRange(16).updateInterval(1)
                    .build(HOT_AIR_BALLOON_KEY.location().toString()));

    private UpdraftEntities() {}

    /** Forces class loading so the entity types above get registered. */
    public static void init() {}
}
