// Stand-in for the Paper API's SignChangeEvent, so the plug-in can run here: the four lines of an edited sign.
package org.bukkit.event.block;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class SignChangeEvent extends Event implements Cancellable {

    private final Player player;
    private final List<Component> lines;

    public SignChangeEvent(Player player, List<Component> lines) {
        this.player = player;
        this.lines = lines;
    }

    public Player getPlayer() {
        return player;
    }

    public List<Component> lines() {
        return lines;
    }

    public void line(int index, Component line) {
        lines.set(index, line);
    }
}
