// Stand-in for Minecraft's CriterionTrigger: only the members Updraft calls.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;

public interface CriterionTrigger<T extends CriterionTriggerInstance> {
    Codec<T> codec();

    default Criterion<T> createCriterion(T instance) { return new Criterion<>(this, instance); }
}
