// Stand-in for the Bukkit server API: tasks queued for the next tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private List<Runnable> queue = new ArrayList<Runnable>();

    /**
     * Ignores plugin; id is queue length, not unique.
     */
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
        queue.add(task);
        return queue.size();
    }

    /** Runs the tasks queued before this tick; one that throws is logged, as a server does. */
    public void tick() {
        List<Runnable> due = queue;
        queue = new ArrayList<Runnable>();
        for (Runnable task : due)
            try {
                task.run();
            } catch (RuntimeException e) {
                Logger.getLogger("Minecraft").log(Level.WARNING, "Task threw an exception", e);
            }
    }
}
