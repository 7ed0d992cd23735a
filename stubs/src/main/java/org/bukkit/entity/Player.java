// Stand-in for the Paper API's Player, so the plug-in can run here: a player joins with a name, a primary group and
// permissions; the permission "*" holds them all and makes the player op.
package org.bukkit.entity;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;

import java.util.List;

import net.kyori.adventure.chat.SignedMessage;
import net.kyori.adventure.text.Component;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

    private final String name;
    private final String group;
    private final List<String> permissions;
    private final EntityScheduler scheduler = new EntityScheduler();

    public Player(String name, String group, List<String> permissions) {
        this.name = name;
        this.group = group;
        this.permissions = permissions;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * The primary group the player joined with, as the stand-in Vault answers it.
     */
    public String getGroup() {
        return group;
    }

    @Override
    public boolean hasPermission(String permission) {
        return isOp() || permissions.contains(permission);
    }

    @Override
    public boolean isOp() {
        return permissions.contains("*");
    }

    public EntityScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public void deleteMessage(SignedMessage.Signature signature) {
        sendMessage(Component.text("(message deleted)"));
    }
}
