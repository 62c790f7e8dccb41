// Stand-in for Fabric Loader's FabricLoader: only the config directory, taken from the
// "fabric.configDir" system property (default "run/config") each time it is asked for.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return () -> Path.of(System.getProperty("fabric.configDir", "run/config"));
    }

    Path getConfigDir();
}
