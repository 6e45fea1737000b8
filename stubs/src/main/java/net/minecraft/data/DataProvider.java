// Stand-in for Minecraft's DataProvider: only the members Updraft calls.
package net.minecraft.data;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import com.google.gson.*;
import com.mojang.serialization.*;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.RegistryOps;

public interface DataProvider {
    CompletableFuture<?> run(CachedOutput output);

    String getName();

    static CompletableFuture<?> saveStable(CachedOutput output, JsonElement json, Path path) {
        try {
            // Keeps keys in insertion order and writes at once; Minecraft sorts object keys and
            // writes on a background thread.
            String text = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(json) + "\n";
            output.writeIfNeeded(path, text.getBytes(StandardCharsets.UTF_8));
            return CompletableFuture.completedFuture(null);
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    static <T> CompletableFuture<?> saveStable(CachedOutput output, HolderLookup.Provider registries, Codec<T> codec,
                                               T value, Path path) {
        JsonElement json = codec.encodeStart(RegistryOps.create(JsonOps.INSTANCE, registries), value)
                .getOrThrow(message -> new IllegalStateException("Cannot encode " + path + ": " + message));
        return saveStable(output, json, path);
    }
}
