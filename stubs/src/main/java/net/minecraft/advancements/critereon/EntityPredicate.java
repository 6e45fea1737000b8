// Stand-in for Minecraft's EntityPredicate: only the members Updraft calls.
package net.minecraft.advancements.critereon;

import com.mojang.serialization.Codec;

public record EntityPredicate() {
    // Player predicates are read but not evaluated: every one matches any player.
    public static final Codec<ContextAwarePredicate> ADVANCEMENT_CODEC = Codec.unit(ContextAwarePredicate.ANY);
}
