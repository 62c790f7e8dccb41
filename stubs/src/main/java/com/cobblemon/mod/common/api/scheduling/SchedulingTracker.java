// Stand-in for Cobblemon's SchedulingTracker: nothing is scheduled on it, so an update has no work to run.
package com.cobblemon.mod.common.api.scheduling;

public class SchedulingTracker {
    public void update(float deltaSeconds) {
    }
}
