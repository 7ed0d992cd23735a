/*
 * At highest priority, runs sign lines through the unicode, advertising and swear managers. If the
 * event is not cancelled, it writes each returned line back by index; a cancelled edit keeps its
 * lines.
 */
package ir.garsavio.cTChatControl.listeners;

import ir.garsavio.cTChatControl.CTChatControl;

import java.util.List;

import lombok.RequiredArgsConstructor;

import net.kyori.adventure.text.Component;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

@RequiredArgsConstructor
public class SignListener implements Listener {

    private final CTChatControl plugin;

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onSignEdit(SignChangeEvent event) {
        plugin.getAntiUnicodeManager().handleSign(event, event.getPlayer(), event.lines());
        plugin.getAntiAdvertisingManager().handleSign(event, event.getPlayer(), event.lines());
        List<Component> censored = plugin.getAntiSwearManager().handleSign(event, event.getPlayer(), event.lines());
        // Lines beyond the size of the returned list are left unchanged.
        if (!event.isCancelled()) for (int i = 0; i < censored.size(); i++) event.line(i, censored.get(i));

    }
}
