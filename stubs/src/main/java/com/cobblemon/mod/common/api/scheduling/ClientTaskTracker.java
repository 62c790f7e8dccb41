// Stand-in for Cobblemon's ClientTaskTracker (a Kotlin object): the client-side scheduling tracker.
package com.cobblemon.mod.common.api.scheduling;

public final class ClientTaskTracker extends SchedulingTracker implements Schedulable {
    public static final ClientTaskTracker INSTANCE = new ClientTaskTracker();

    private ClientTaskTracker() {
    }

    @Override
    public SchedulingTracker getSchedulingTracker() {
        return this;
    }
}
