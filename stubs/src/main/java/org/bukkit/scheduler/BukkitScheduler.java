// Stand-in for the Paper API's BukkitScheduler, so bStats can run here: a task runs after the current event.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

    BukkitTask runTask(Plugin plugin, Runnable task);
}
