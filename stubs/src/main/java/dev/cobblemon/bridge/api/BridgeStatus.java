// Stand-in for Cobblemon Bridge's BridgeStatus: ok, or failed with a reason.
package dev.cobblemon.bridge.api;

public final class BridgeStatus {
    private static final BridgeStatus OK = new BridgeStatus(true, null);

    private final boolean ok;
    private final String reason;

    private BridgeStatus(boolean ok, String reason) {
        this.ok = ok;
        this.reason = reason;
    }

    public static BridgeStatus ok() {
        return OK;
    }

    public static BridgeStatus failed(String reason) {
        return new BridgeStatus(false, reason);
    }

    public boolean isOk() {
        return ok;
    }

    /**
     * Null when ok.
     */
    public String reason() {
        return reason;
    }
}
