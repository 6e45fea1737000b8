// Stand-in for NeoForge's FMLPaths: only the members Updraft calls.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    /** {@code config/} under the working directory, or the folder the system property {@code updraft.configDir} names. */
    CONFIGDIR;

    public Path get() {
        return Path.of(System.getProperty("updraft.configDir", "config"));
    }
}
