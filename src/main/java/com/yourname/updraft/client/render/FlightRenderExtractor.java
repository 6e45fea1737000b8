package com.yourname.updraft.client.render;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/** Derives a {@link FlightRenderData} for a player once per render frame and
 *  stashes it (plus the flight heading and head yaw) for the renderer to read. */
public final class FlightRenderExtractor {

    @Nullable
    private static FlightRenderData current;
    /**
     * NaN marks "not flying" for bodyRot and netHeadYaw.
     */
    private static float heading = Float.NaN;
    private static float headYaw;

    private FlightRenderExtractor() {}

    public static void begin(AbstractClientPlayer player, float partialTicks) {
        FlightRenderData data = FlightVisuals.build(player, partialTicks, player.tickCount + partialTicks);
        current = data;
        // The heading is only derived while flying. Otherwise NaN makes both rotations fall back
        // to vanilla.
        heading = data != null && data.flying() ? FlightVisuals.heading(player, partialTicks) : Float.NaN;
        headYaw = Mth.rotLerp(partialTicks, player.yHeadRotO, player.yHeadRot);
    }

    /**
     * Clears the state so the next player rendered does not read this one's data.
     */
    public static void end() {
        current = null;
        heading = Float.NaN;
    }

    /** Flight state for the current frame, or null. */
    @Nullable
    public static FlightRenderData current() {
        return current;
    }

    /** Body rotation: locked to the flight heading while flying; vanilla
     *  otherwise. */
    public static float bodyRot(float vanilla) {
        return Float.isNaN(heading) ? vanilla : heading;
    }

    /** Head yaw relative to the flight heading while flying, clamped to
     *  ±80 degrees; vanilla otherwise. */
    public static float netHeadYaw(float vanilla) {
        // wrapDegrees takes the short way round. Head 10 with heading 350 gives 20, not -340.
        return Float.isNaN(heading) ? vanilla : Mth.clamp(Mth.wrapDegrees(headYaw - heading), -80f, 80f);
    }
}
