// Stand-in for Cobblemon's SchedulingTracker: advances a clock by the seconds it is updated with (no tasks are run).
package com.cobblemon.mod.common.api.scheduling;

public class SchedulingTracker {
    private float elapsedSeconds;

    public void update(float deltaSeconds) {
        elapsedSeconds += deltaSeconds;
    }

    public float getElapsedSeconds() {
        return elapsedSeconds;
    }
}
