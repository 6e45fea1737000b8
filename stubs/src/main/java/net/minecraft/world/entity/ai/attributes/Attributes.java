// Stand-in for Minecraft's Attributes: only the members Updraft calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Attributes {
    /**
     * These are plain Attributes with no bounds, unlike Minecraft's RangedAttribute entries, which
     * clamp values to a range.
     */
    public static final Holder<Attribute> ARMOR = register("generic.armor", new Attribute("attribute.name.generic.armor", 0.0));
    public static final Holder<Attribute> ATTACK_DAMAGE = register("generic.attack_damage", new Attribute("attribute.name.generic.attack_damage", 2.0));
    public static final Holder<Attribute> MAX_HEALTH = register("generic.max_health", new Attribute("attribute.name.generic.max_health", 20.0));
    public static final Holder<Attribute> MOVEMENT_SPEED = register("generic.movement_speed", new Attribute("attribute.name.generic.movement_speed", 0.7));

    private static Holder<Attribute> register(String name, Attribute attribute) {
        return Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE, ResourceLocation.withDefaultNamespace(name), attribute);
    }
}
