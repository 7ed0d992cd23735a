/*
 * At highest priority, passes each command line through the unicode, advertising and swear
 * managers. It writes back the command returned by the swear manager only if the event is still
 * not cancelled, so a cancelled command keeps its original text.
 */
package ir.garsavio.cTChatControl.listeners;

import ir.garsavio.cTChatControl.CTChatControl;

import lombok.RequiredArgsConstructor;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

@RequiredArgsConstructor
public class CommandListener implements Listener {

    private final CTChatControl plugin;

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onCommand(PlayerCommandPreprocessEvent event) {
        plugin.getAntiUnicodeManager().handleCommand(event, event.getPlayer(), event.getMessage());
        plugin.getAntiAdvertisingManager().handleCommand(event, event.getPlayer(), event.getMessage());
        String cmd = plugin.getAntiSwearManager().handleCommand(event, event.getPlayer(), event.getMessage());
        if (!event.isCancelled()) event.setMessage(cmd);
    }
}
