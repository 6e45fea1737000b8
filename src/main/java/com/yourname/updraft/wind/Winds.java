package com.yourname.updraft.wind;

import com.yourname.updraft.Updraft;

import net.minecraft.core.Registry;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** The level data attachment holding each level's wind context, and each level's climate class. */
public final class Winds {
    /**
     * Built without a serializer, so contexts are not saved with the level, and each level gets
     * its own context on first get.
     */
    private static final AttachmentType<WindContext> CONTEXT = Registry.register(
        NeoForgeRegistries.ATTACHMENT_TYPES,
        Updraft.id("wind"),
        AttachmentType.builder((IAttachmentHolder holder) -> new WindContext((Level) holder)).build()
    );

    private Winds() {
    }

    public static void init() {
        // loads the class so the attachment type registers
    }

    /** The wind context for a level (created lazily). */
    public static WindContext get(Level level) {
        return level.getData(CONTEXT);
    }

    /** Climate class from the live dimension. */
    public static Climate climateOf(Level level) {
        if (level.dimension() == Level.OVERWORLD) {
            return Climate.OVERWORLD;
        }
        if (level.dimension() == Level.NETHER) {
            return Climate.NETHER;
        }
        if (level.dimension() == Level.END) {
            return Climate.END;
        }
        // other dimensions: open sky behaves like the overworld; the rest stay calm
        return level.dimensionType().hasSkyLight() && !level.dimensionType().hasCeiling() ? Climate.OVERWORLD : Climate.NONE;
    }
}
