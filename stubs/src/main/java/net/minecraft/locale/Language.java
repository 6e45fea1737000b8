// Stand-in for Minecraft's Language: the en_us.json files of every namespace on the class path.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import net.neoforged.fml.loading.ClasspathResources;

import java.util.HashMap;
import java.util.Map;

public abstract class Language {
    private static Language instance;

    public static synchronized Language getInstance() {
        if (instance != null) return instance;
        Map<String, String> map = new HashMap<>();
        // A key repeated across namespaces keeps the first file's value; vanilla's default reads
        // only the minecraft namespace's file.
        for (ClasspathResources.Found f : ClasspathResources.list("assets"))
            if (f.path().matches("[^/]+/lang/en_us\\.json")) JsonParser.parseString(f.read()).getAsJsonObject().asMap().forEach((k, v) -> map.putIfAbsent(k, v.getAsString()));
        return instance = new Language() {
            @Override public String getOrDefault(String key, String fallback) { return map.getOrDefault(key, fallback); }
            @Override public boolean has(String key) { return map.containsKey(key); }
        };
    }

    public abstract String getOrDefault(String key, String fallback);

    public abstract boolean has(String key);

    public String getOrDefault(String key) { return getOrDefault(key, key); }
}
