// Stand-in for Fabric Loader's ModInitializer: the common entry point a mod implements.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
