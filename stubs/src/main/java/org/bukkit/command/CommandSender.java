// Stand-in for the Paper API's CommandSender, so the plug-in can run here: an Adventure audience that keeps each
// message it gets and has the server print it in MiniMessage form.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;

public abstract class CommandSender implements Audience {

    private final List<Component> messages = new ArrayList<>();

    public abstract String getName();

    public abstract boolean hasPermission(String permission);

    public abstract boolean isOp();

    public Component name() {
        return Component.text(getName());
    }

    @Override
    public void sendMessage(Component message) {
        messages.add(message);
        Bukkit.getServer().print("[" + getName() + "] " + MiniMessage.miniMessage().serialize(message));
    }

    /**
     * Every message this sender got, oldest first.
     */
    public List<Component> getMessages() {
        return messages;
    }
}
