// Stand-in for Minecraft's AdvancementType: only the members Updraft calls.
package net.minecraft.advancements;

import java.util.Locale;
import com.mojang.serialization.Codec;

public enum AdvancementType {
    TASK("has made the advancement"), CHALLENGE("has completed the challenge"), GOAL("has reached the goal");

    /**
     * Unknown frames throw here, while the game's codec reports an error.
     */
    public static final Codec<AdvancementType> CODEC = Codec.STRING.xmap(
            name -> valueOf(name.toUpperCase(Locale.ROOT)), type -> type.name().toLowerCase(Locale.ROOT));
    private final String announcement;

    AdvancementType(String announcement) { this.announcement = announcement; }
    public String announcement() { return announcement; }
}
