// Stand-in host class (FML's mod loading): builds the mod bus, constructs the @Mod classes and posts the loading events.
package net.neoforged.fml;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

public final class ModLoader {
    private static ModLoader loaded;
    private final IEventBus modBus = BusBuilder.builder().build();
    private final Dist dist;
    private final ModContainer container = new ModContainer();

    private ModLoader(Dist dist) { this.dist = dist; }

    // Mods load once per game: a second call (another test class in the same JVM) gets the first loader.
    public static synchronized ModLoader load(Dist dist, Class<?>... modClasses) {
        if (loaded != null) return loaded;
        Bootstrap.bootStrap(); // vanilla content first, as the game does
        ModLoader loader = loaded = new ModLoader(dist);
        for (Class<?> c : modClasses) {
            Mod mod = c.getAnnotation(Mod.class);
            if (Arrays.asList(mod.dist()).contains(dist)) construct(c, loader.modBus, loader.container, dist);
        }
        NeoForgeRegistries.ATTACHMENT_TYPES.key(); // puts the NeoForge registries into the root registry
        for (Registry<?> registry : BuiltInRegistries.REGISTRY.stream().toList()) loader.modBus.post(new RegisterEvent(registry.key()));
        loader.modBus.post(new DataPackRegistryEvent.NewRegistry());
        loader.modBus.post(new RegisterPayloadHandlersEvent());
        return loader;
    }

    private static void construct(Class<?> c, IEventBus bus, ModContainer container, Dist dist) {
        for (Constructor<?> ctor : c.getConstructors()) {
            Object[] args = Arrays.stream(ctor.getParameterTypes())
                    .map(p -> p == IEventBus.class ? bus : p == ModContainer.class ? container : p == Dist.class ? dist : null).toArray();
            if (Arrays.asList(args).contains(null)) continue;
            try {
                ctor.newInstance(args);
                return;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to construct mod " + c.getName(), e instanceof InvocationTargetException t ? t.getCause() : e);
            }
        }
        throw new IllegalStateException(c + " has no public constructor taking IEventBus, ModContainer or Dist");
    }

    public IEventBus modBus() { return modBus; }

    public Dist dist() { return dist; }

    // The mods share one bus and one container (the mod's classes all carry its one id).
    public ModContainer container() { return container; }
}
