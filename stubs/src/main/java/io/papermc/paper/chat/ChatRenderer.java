// Stand-in for the Paper API's ChatRenderer, so the plug-in can run here: it renders a chat line for one viewer.
package io.papermc.paper.chat;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

@FunctionalInterface
public interface ChatRenderer {

    Component render(Player source, Component sourceDisplayName, Component message, Audience viewer);

    static ChatRenderer defaultRenderer() {
        return (source, name, message, viewer) -> Component.textOfChildren(Component.text("<"), name, Component.text("> "), message);
    }
}
