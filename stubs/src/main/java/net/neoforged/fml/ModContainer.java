// Stand-in for FML's ModContainer: its event bus and its extension points.
package net.neoforged.fml;

import net.neoforged.bus.api.IEventBus;

import java.util.*;

public class ModContainer {
    private final IEventBus eventBus;
    private final Map<Class<?>, IExtensionPoint> extensionPoints = new HashMap<>();

    public ModContainer(IEventBus eventBus) { this.eventBus = eventBus; }

    public IEventBus getEventBus() { return eventBus; }

    public <T extends IExtensionPoint> void registerExtensionPoint(Class<T> point, T extension) { extensionPoints.put(point, extension); }

    public <T extends IExtensionPoint> Optional<T> getCustomExtension(Class<T> point) { return Optional.ofNullable(point.cast(extensionPoints.get(point))); }
}
