// Stand-in for Minecraft's PlacementModifier: only the members Updraft calls.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Declares no getPositions, unlike Minecraft's class.
 */
public abstract class PlacementModifier {
    public static final Codec<PlacementModifier> CODEC = BuiltInRegistries.PLACEMENT_MODIFIER_TYPE.byNameCodec()
            .dispatch(PlacementModifier::type, PlacementModifierType::codec);

    public abstract PlacementModifierType<?> type();
}
