// Stand-in for the Paper API's Cancellable, so the plug-in can run here.
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
