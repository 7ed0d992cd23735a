// Stand-in for the Paper API's CommandExecutor, so the plug-in can run here.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, PluginCommand command, String label, String[] args);
}
