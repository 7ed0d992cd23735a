// Stand-in for the Paper API's TabCompleter, so the plug-in can run here.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, PluginCommand command, String label, String[] args);
}
