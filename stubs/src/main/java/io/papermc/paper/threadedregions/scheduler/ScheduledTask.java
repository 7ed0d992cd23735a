// Stand-in for the Paper API's ScheduledTask, so the plug-in can run here; nothing reads it.
package io.papermc.paper.threadedregions.scheduler;

public interface ScheduledTask {
}
