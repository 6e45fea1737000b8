package com.yourname.updraft.registry;

import com.yourname.updraft.Updraft;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

/**
 * The mod's damage types. They live in a data-pack registry, so the keys are used at run time and
 * the types themselves only by data generation, which writes them out with their tags. Neither is
 * tagged as fall damage: fall damage is cancelled around flights, and these land right after one.
 */
public final class UpdraftDamageTypes {
    public static final ResourceKey<DamageType> HARD_LANDING =
            ResourceKey.create(Registries.DAMAGE_TYPE, Updraft.id("hard_landing"));
    public static final ResourceKey<DamageType> FREEFALL_IMPACT =
            ResourceKey.create(Registries.DAMAGE_TYPE, Updraft.id("freefall_impact"));

    /** The message ids name the language file's death.attack.updraft.* lines. */
    public static final DamageType HARD_LANDING_TYPE = new DamageType("updraft.hard_landing", 0.0F);
    public static final DamageType FREEFALL_IMPACT_TYPE = new DamageType("updraft.freefall_impact", 0.0F);

    private UpdraftDamageTypes() {
    }
}
