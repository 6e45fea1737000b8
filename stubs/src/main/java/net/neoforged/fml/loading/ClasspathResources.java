// Stand-in host helper (FML's resource finder): lists the files under a folder of every class path root.
package net.neoforged.fml.loading;

import net.minecraft.resources.ResourceLocation;

import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Stream;

public final class ClasspathResources {
    private ClasspathResources() {}

    // path is relative to the listed folder, with '/' separators.
    public record Found(String path, URL url) {
        public String read() {
            try (InputStream in = url.openStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new IllegalStateException("Reading " + url, e);
            }
        }
    }

    public static List<Found> list(String root) {
        List<Found> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClasspathResources.class.getClassLoader().getResources(root))) {
                if (url.openConnection() instanceof JarURLConnection jar) {
                    for (var e : jar.getJarFile().stream().filter(e -> !e.isDirectory() && e.getName().startsWith(root + "/")).toList())
                        out.add(new Found(e.getName().substring(root.length() + 1), new URL("jar:" + jar.getJarFileURL() + "!/" + e.getName())));
                } else {
                    Path base = Path.of(url.toURI());
                    try (Stream<Path> files = Files.walk(base)) {
                        for (Path f : files.filter(Files::isRegularFile).sorted().toList()) out.add(new Found(base.relativize(f).toString().replace('\\', '/'), f.toUri().toURL()));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Listing " + root + " on the class path", e);
        }
        return out;
    }

    // The files <namespace>/<dir>/<name>.json by id namespace:name; the first on the class path wins, as with packs.
    public static Map<ResourceLocation, Found> under(List<Found> files, String dir) {
        Map<ResourceLocation, Found> out = new LinkedHashMap<>();
        for (Found f : files) {
            int slash = f.path().indexOf('/');
            if (slash > 0 && f.path().startsWith("/" + dir + "/", slash) && f.path().endsWith(".json"))
                out.putIfAbsent(ResourceLocation.fromNamespaceAndPath(f.path().substring(0, slash), f.path().substring(slash + dir.length() + 2, f.path().length() - 5)), f);
        }
        return out;
    }
}
