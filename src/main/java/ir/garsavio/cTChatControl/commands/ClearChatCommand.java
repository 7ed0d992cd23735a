/*
 * Clears chat for everyone online by flooding them with empty lines. An optional silent mode skips
 * the announcement and needs its own permission.
 */
package ir.garsavio.cTChatControl.commands;

import ir.garsavio.cTChatControl.managers.LangManager;
import ir.garsavio.cTChatControl.utils.Perms;
import ir.garsavio.ctcommand.CommandBase;
import ir.garsavio.ctcommand.annotation.Command;
import ir.garsavio.ctcommand.annotation.Completer;
import ir.garsavio.ctcommand.annotation.DefaultCommand;
import ir.garsavio.ctcommand.annotation.access.HasPermission;

import java.util.List;

import lombok.RequiredArgsConstructor;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@RequiredArgsConstructor
@Command(name = "ctclearchat")
@HasPermission(Perms.CMD_CLEAR_CHAT)
public class ClearChatCommand extends CommandBase {

    private final LangManager langManager;

    @DefaultCommand
    public void execute(CommandSender sender, String[] args) {
        // Only a single argument equal to "-s", in any case, means silent; "-s extra" or no
        // argument clears with the announcement.
        if (args.length == 1 && args[0].equalsIgnoreCase("-s")) {
            if (!sender.hasPermission(Perms.CMD_CLEAR_CHAT_SILENCE)) {
                // Without the silence permission, nothing is cleared at all.
                onNoPermission(sender);
                return;
            }
            clear(true, sender.getName());
        } else clear(false, sender.getName());
    }

    @Completer("ctclearchat")
    public List<String> completer(CommandSender sender, String[] args) {
        // Suggests "-s" only for the first argument, and only to senders allowed to use it.
        if (args.length == 1 && sender.hasPermission(Perms.CMD_CLEAR_CHAT_SILENCE)) return List.of("-s");
        return List.of();
    }

    @Override
    public void onNoPermission(CommandSender sender) {
        sender.sendMessage(langManager.get("NO_PERM", true, true));
    }

    private void clear(boolean silence, String sender) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (!player.hasPermission(Perms.CLEAR_CHAT_BYPASS)) {
                // Sends 199 blank lines, i from 1 to 199, pushing older messages out of view.
                for (int i = 1; i < 200; i++) {
                    player.sendMessage(Component.empty());
                }
            }
            // Bypass holders keep their history but still get the announcement unless the clear is
            // silent.
            if (!silence) {
                player.sendMessage(langManager.get("CLEAR_CHAT", true, true, "<player>", sender));
            }
        }
    }
}
