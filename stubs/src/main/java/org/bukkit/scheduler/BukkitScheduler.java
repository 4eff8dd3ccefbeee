// Stand-in for the Bukkit API: runs repeating tasks on the server's main thread, counted in ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public final class BukkitScheduler {

    private static final class Task {
        private final Runnable runnable;
        private final long period;
        private long due;

        private Task(Runnable runnable, long period, long due) {
            this.runnable = runnable;
            this.period = period;
            this.due = due;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    /**
     * No task is returned, so unlike Bukkit's BukkitTask, a timer here cannot be cancelled.
     */
    public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, period, currentTick + delay));
    }

    /** Called by the stand-in server once a tick. */
    public void tick() {
        currentTick++;
        for (Task task : List.copyOf(tasks)) {
            if (task.due > currentTick) continue;
            task.due = currentTick + task.period;
            task.runnable.run();
        }
    }
}
