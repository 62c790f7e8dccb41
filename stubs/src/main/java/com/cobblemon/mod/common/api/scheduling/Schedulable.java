// Stand-in for Cobblemon's Schedulable: something that owns a scheduling tracker.
package com.cobblemon.mod.common.api.scheduling;

public interface Schedulable {
    SchedulingTracker getSchedulingTracker();
}
