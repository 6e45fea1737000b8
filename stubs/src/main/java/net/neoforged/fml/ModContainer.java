// Stand-in for FML's ModContainer: keeps the mod's extension points.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;

public class ModContainer {
    private final Map<Class<?>, IExtensionPoint> extensionPoints = new HashMap<>();

    public <T extends IExtensionPoint> void registerExtensionPoint(Class<T> point, T extension) { extensionPoints.put(point, extension); }

    public <T extends IExtensionPoint> T getExtensionPoint(Class<T> point) { return point.cast(extensionPoints.get(point)); }
}
