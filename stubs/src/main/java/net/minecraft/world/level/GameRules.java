// Stand-in for Minecraft's GameRules: only the members Updraft calls.
package net.minecraft.world.level;

import java.util.*;

public class GameRules {
    public static final Key<BooleanValue> RULE_DOENTITYDROPS = new Key<>(true);
    public static final Key<BooleanValue> RULE_DAYLIGHT = new Key<>(true);
    private final Map<Key<BooleanValue>, Boolean> values = new HashMap<>();

    /**
     * Nothing fills values, so each rule keeps its default, unlike Minecraft.
     */
    public boolean getBoolean(Key<BooleanValue> key) {
        return values.getOrDefault(key, key.defaultValue);
    }

    public static final class Key<T> {
        private final boolean defaultValue;

        private Key(boolean defaultValue) {
            this.defaultValue = defaultValue;
        }
    }

    public static class BooleanValue {}
}
