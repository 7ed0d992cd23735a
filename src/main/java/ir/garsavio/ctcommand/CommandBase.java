package ir.garsavio.ctcommand;

import net.kyori.adventure.text.Component;

import org.bukkit.command.CommandSender;

/**
 * The base of every command class; CommandManager reads its annotations and runs its methods, which take
 * (CommandSender, String[]).
 */
public abstract class CommandBase {

    /**
     * Sent when @HasPermission or @OpOnly refuses the sender; commands override it with their own message.
     */
    public void onNoPermission(CommandSender sender) {
        sender.sendMessage(Component.text("You do not have permission to use this command."));
    }
}
