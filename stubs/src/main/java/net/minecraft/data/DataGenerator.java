// Stand-in for Minecraft's DataGenerator: only the members Updraft calls.
package net.minecraft.data;

import java.nio.file.Path;
import java.util.*;

public class DataGenerator {
    private final PackOutput packOutput;
    private final List<DataProvider> providersToRun = new ArrayList<>();

    public DataGenerator(Path outputFolder) { this.packOutput = new PackOutput(outputFolder); }
    public PackOutput getPackOutput() { return packOutput; }

    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) providersToRun.add(provider);
        return provider;
    }

    public void run() {
        for (DataProvider provider : providersToRun) {
            // Unlike the game's generator, this keeps no hash cache, so every file is rewritten.
            provider.run(CachedOutput.NO_CACHE).join();
            System.out.println("[data] " + provider.getName());
        }
    }
}
