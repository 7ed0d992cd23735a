// Stand-in for the Paper API's Event, so the plug-in can run here: it keeps the cancelled state that the
// Cancellable events answer.
package org.bukkit.event;

public abstract class Event {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
