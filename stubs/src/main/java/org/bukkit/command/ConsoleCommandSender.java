// Stand-in for the Paper API's console, so the plug-in can run here: it holds every permission.
package org.bukkit.command;

public class ConsoleCommandSender extends CommandSender {

    @Override
    public String getName() {
        return "console";
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public boolean isOp() {
        return true;
    }
}
