// Stand-in for NeoForge's RegisterGuiLayersEvent: only the members Updraft calls.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final Map<ResourceLocation, LayeredDraw.Layer> aboveAll = new LinkedHashMap<>();

    /**
     * A repeated id replaces the earlier layer here, where NeoForge throws.
     */
    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        aboveAll.put(id, layer);
    }

    public Map<ResourceLocation, LayeredDraw.Layer> aboveAll() { return aboveAll; }
}
