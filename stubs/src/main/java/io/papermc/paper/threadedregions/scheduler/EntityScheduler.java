// Stand-in for the Paper API's EntityScheduler, so the plug-in can run here: the task runs after the current event.
// Players never leave the stand-in, so the retired callback is never called.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class EntityScheduler {

    public ScheduledTask run(Plugin plugin, Consumer<ScheduledTask> task, Runnable retired) {
        ScheduledTask scheduled = new ScheduledTask() {};
        Bukkit.getServer().schedule(() -> task.accept(scheduled));
        return scheduled;
    }
}
