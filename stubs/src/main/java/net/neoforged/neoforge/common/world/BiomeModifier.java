// Stand-in for NeoForge's BiomeModifier: only the members Updraft calls.
package net.neoforged.neoforge.common.world;

import com.mojang.serialization.*;
import java.util.function.Function;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public interface BiomeModifier {
    Codec<BiomeModifier> DIRECT_CODEC = NeoForgeRegistries.BIOME_MODIFIER_SERIALIZERS.byNameCodec()
            .dispatch(BiomeModifier::codec, Function.identity());

    MapCodec<? extends BiomeModifier> codec();
}
