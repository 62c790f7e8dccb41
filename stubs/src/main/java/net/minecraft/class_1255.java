// Stand-in for Minecraft's ThreadExecutor (class_1255): work runs at once on the owning thread and is queued from any other.
package net.minecraft;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public abstract class class_1255<R extends Runnable> implements Executor {
    private final Thread thread = Thread.currentThread();
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public boolean method_18854() {
        return Thread.currentThread() == thread;
    }

    @Override
    public void execute(Runnable task) {
        if (method_18854() && tasks.isEmpty()) {
            task.run();
        } else {
            tasks.add(task);
        }
    }

    /** Stand-in only: queues work for the next runTasks, as work arriving from another thread (a packet) is. */
    public void queue(Runnable task) {
        tasks.add(task);
    }

    /** Stand-in only: runs the queued work, as the game loop does between ticks. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }
}
