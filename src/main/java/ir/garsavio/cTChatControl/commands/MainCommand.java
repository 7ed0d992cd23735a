/*
 * Admin command whose reload subcommand rereads the config and language files and confirms to the
 * sender; the anti managers stay the same objects.
 */
package ir.garsavio.cTChatControl.commands;

import ir.garsavio.cTChatControl.CTChatControl;
import ir.garsavio.cTChatControl.utils.Perms;
import ir.garsavio.ctcommand.CommandBase;
import ir.garsavio.ctcommand.annotation.Command;
import ir.garsavio.ctcommand.annotation.SubCommand;
import ir.garsavio.ctcommand.annotation.access.HasPermission;

import lombok.RequiredArgsConstructor;

import org.bukkit.command.CommandSender;

@RequiredArgsConstructor
@Command(name = "ctchatcontrol")
@HasPermission(Perms.ADMIN)
public class MainCommand extends CommandBase {

    private final CTChatControl plugin;

    @SubCommand("reload")
    public void reload(CommandSender sender, String[] args) {
        // Passes false where onEnable passes true; config is reloaded before language.
        plugin.getConfigManager().load(false);
        plugin.getLangManager().load(false);
        sender.sendMessage(plugin.getLangManager().get("RELOADED", true, true));
    }

    @Override
    public void onNoPermission(CommandSender sender) {
        // Uses the same NO_PERM key as ClearChatCommand, fetched from the plugin's current
        // language manager.
        sender.sendMessage(plugin.getLangManager().get("NO_PERM", true, true));
    }

}
