// Stand-in for Vault's Chat service, so the plug-in can run here: a player's primary group is the one they joined with.
package net.milkbowl.vault.chat;

import org.bukkit.entity.Player;

public class Chat {

    public String getPrimaryGroup(Player player) {
        return player.getGroup();
    }
}
