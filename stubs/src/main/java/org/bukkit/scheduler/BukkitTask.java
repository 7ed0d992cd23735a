// Stand-in for the Paper API's BukkitTask, so bStats can run here; nothing reads it.
package org.bukkit.scheduler;

public interface BukkitTask {
}
