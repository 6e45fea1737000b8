// Stand-in host helper (FML's resource finder): lists the files under a folder of every class path root.
package net.neoforged.fml.loading;

import net.minecraft.resources.ResourceLocation;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Stream;

public final class ClasspathResources {
    private ClasspathResources() {}

    public record Found(String path, URL url) {
        public String read() {
            try (InputStream in = url.openStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public static List<Found> list(String root) {
        List<Found> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClasspathResources.class.getClassLoader().getResources(root))) {
                if (url.getProtocol().equals("file")) {
                    Path base = Path.of(url.toURI());
                    try (Stream<Path> files = Files.walk(base)) {
                        for (Path f : files.filter(Files::isRegularFile).sorted().toList())
                            out.add(new Found(base.relativize(f).toString().replace('\\', '/'), f.toUri().toURL()));
                    }
                } else if (url.openConnection() instanceof JarURLConnection jar) {
                    for (var e : jar.getJarFile().stream().filter(e -> !e.isDirectory() && e.getName().startsWith(root + "/")).sorted((a, b) -> a.getName().compareTo(b.getName())).toList())
                        out.add(new Found(e.getName().substring(root.length() + 1), new URL("jar:" + jar.getJarFileURL() + "!/" + e.getName())));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Listing " + root + " on the class path", e);
        }
        return out;
    }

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
