// Stand-in for Minecraft's AdvancementRequirements: only the members Updraft calls.
package net.minecraft.advancements;

import java.util.*;
import java.util.function.Predicate;
import com.mojang.serialization.Codec;

public record AdvancementRequirements(List<List<String>> requirements) {
    public static final Codec<AdvancementRequirements> CODEC =
            Codec.STRING.listOf().listOf().xmap(AdvancementRequirements::new, AdvancementRequirements::requirements);

    public static AdvancementRequirements allOf(Collection<String> criteria) {
        return new AdvancementRequirements(criteria.stream().map(List::of).toList());
    }

    public static AdvancementRequirements anyOf(Collection<String> criteria) {
        return new AdvancementRequirements(List.of(List.copyOf(criteria)));
    }

    /**
     * Empty requirements pass here, while the game's test returns false when there are none.
     */
    public boolean test(Predicate<String> done) {
        return requirements.stream().allMatch(group -> group.stream().anyMatch(done));
    }
}
