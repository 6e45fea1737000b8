// Stand-in for Minecraft's GenerationStep: only the members Updraft calls.
package net.minecraft.world.level.levelgen;

import java.util.Locale;
import net.minecraft.util.StringRepresentable;

public class GenerationStep {
    public enum Decoration implements StringRepresentable {
        /**
         * Two of vanilla's eleven steps, so ordinals differ.
         */
        SURFACE_STRUCTURES, VEGETAL_DECORATION;

        public static final StringRepresentable.EnumCodec<Decoration> CODEC = StringRepresentable.fromEnum(Decoration::values);

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
