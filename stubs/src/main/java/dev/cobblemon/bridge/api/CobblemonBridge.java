// Stand-in for Cobblemon Bridge's CobblemonBridge: holds the one registered provider for consumers.
package dev.cobblemon.bridge.api;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

public final class CobblemonBridge {
    private static final AtomicReference<CobblemonBridgeApi> PROVIDER = new AtomicReference<>();

    /**
     * Replaces any provider registered before.
     */
    public static void register(CobblemonBridgeApi provider) {
        PROVIDER.set(provider);
    }

    /**
     * Removes the provider only when it is this same one.
     */
    public static void unregister(CobblemonBridgeApi provider) {
        PROVIDER.compareAndSet(provider, null);
    }

    public static Optional<CobblemonBridgeApi> provider() {
        return Optional.ofNullable(PROVIDER.get());
    }

    private CobblemonBridge() {
    }
}
