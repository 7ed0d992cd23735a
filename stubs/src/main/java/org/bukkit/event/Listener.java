// Stand-in for the Paper API's Listener, so the plug-in can run here.
package org.bukkit.event;

public interface Listener {
}
