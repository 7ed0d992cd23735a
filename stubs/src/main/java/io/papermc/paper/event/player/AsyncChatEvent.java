// Stand-in for the Paper API's AsyncChatEvent, so the plug-in can run here: a signed chat message, its text and the
// renderer that turns it into a line for each viewer.
package io.papermc.paper.event.player;

import io.papermc.paper.chat.ChatRenderer;

import net.kyori.adventure.chat.SignedMessage;
import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class AsyncChatEvent extends Event implements Cancellable {

    private final Player player;
    private final SignedMessage signedMessage;
    private Component message;
    private ChatRenderer renderer = ChatRenderer.defaultRenderer();

    public AsyncChatEvent(Player player, Component message, SignedMessage signedMessage) {
        this.player = player;
        this.message = message;
        this.signedMessage = signedMessage;
    }

    public Player getPlayer() {
        return player;
    }

    public SignedMessage signedMessage() {
        return signedMessage;
    }

    public Component message() {
        return message;
    }

    public void message(Component message) {
        this.message = message;
    }

    public ChatRenderer renderer() {
        return renderer;
    }

    public void renderer(ChatRenderer renderer) {
        this.renderer = renderer;
    }
}
