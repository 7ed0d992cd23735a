package ir.garsavio.cTChatControl.managers;

import ir.garsavio.cTChatControl.CTChatControl;
import ir.garsavio.cTChatControl.checks.UnicodeChecker;
import ir.garsavio.cTChatControl.models.AntiUnicodeSettings;
import ir.garsavio.cTChatControl.utils.Perms;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Blocks messages containing characters from the configured Unicode blocks. A single settings
 * object covers every source, and each source needs both the global enable flag and its own source
 * flag.
 */
public class AntiUnicodeManager {

    private final CTChatControl plugin;
    private final LangManager langManager;
    private final UnicodeChecker checker;

    public AntiUnicodeManager(CTChatControl plugin) {
        this.plugin = plugin;
        this.langManager = plugin.getLangManager();
        this.checker = new UnicodeChecker(plugin.getConfigManager());
    }

    /**
     * Text is checked as sent, with no normalization.
     */
    private boolean isUseUnicode(String message) {
        return checker.containsBlockedUnicode(message);
    }

    /**
     * Handles Unicode detection and moderation in chat messages.
     *
     * @param event     the Cancelable event
     * @param player    the player sending the message
     * @param component the chat message component
     */
    public void handleChat(Cancellable event, Player player, Component component) {
        AntiUnicodeSettings setting = plugin.getConfigManager().getAntiUnicode();

        if (!setting.enabled() || !setting.chat()) return;
        // Staff are exempt, and they are also the only recipients of alerts.
        if (player.hasPermission(Perms.STAFF)) return;

        String message = PlainTextComponentSerializer.plainText().serialize(component);
        if (!isUseUnicode(message)) return;

        handleViolation(event, player, message, "chat", setting);
    }

    /**
     * Handles Unicode detection and moderation in command messages.
     *
     * @param event   the Cancelable event
     * @param player  the player executing the command
     * @param message the full command string
     */
    public void handleCommand(Cancellable event, Player player, String message) {
        AntiUnicodeSettings setting = plugin.getConfigManager().getAntiUnicode();

        // Commands are checked in full, command name and arguments alike, and there is no
        // whitelist.
        if (!setting.enabled() || !setting.commandSource()) return;
        if (player.hasPermission(Perms.STAFF)) return;
        if (!isUseUnicode(message)) return;

        handleViolation(event, player, message, "command", setting);
    }

    /**
     * Handles Unicode detection and moderation in sign messages.
     *
     * @param event    the Cancelable event
     * @param player   the player editing the sign
     * @param messages the lines of the sign as components
     */
    public void handleSign(Cancellable event, Player player, List<Component> messages) {
        AntiUnicodeSettings setting = plugin.getConfigManager().getAntiUnicode();

        if (!setting.enabled() || !setting.sign()) return;
        if (player.hasPermission(Perms.STAFF)) return;

        for (Component component : messages) {
            String message = PlainTextComponentSerializer.plainText().serialize(component);
            if (isUseUnicode(message)) {
                handleViolation(event, player, message, "sign", setting);
                // One violation per sign: the first offending line is reported, and the remaining
                // lines are not checked.
                break;
            }
        }
    }

    /**
     * Applies punishments and alerts staff for a blocked Unicode violation.
     *
     * @param event   the Cancelable event
     * @param player  the player who triggered the violation
     * @param message the message that contained blocked Unicode characters
     * @param source  the message source (chat, command, or sign)
     */
    private void handleViolation(Cancellable event, Player player, String message, String source, AntiUnicodeSettings setting){
        // There is no censor mode here, so a detected message is always cancelled.
        event.setCancelled(true);
        player.sendMessage(langManager.get("UNICODE_BLOCKED", true, true));
        punish(player, setting);

        if (setting.notifyStaff())
            notifyStaff(player, message, source);
    }

    /**
     * Executes a configured punishment command if enabled.
     *
     * @param player the player to punish
     */
    private void punish(Player player, AntiUnicodeSettings setting) {
        if (!setting.executeCommand()) return;

        String command = setting.command().replace("<player>", player.getName());
        // The command runs as console on the player's scheduler, not inline. With no retired
        // callback, it is skipped if the player is removed first.
        player.getScheduler().run(
                plugin,
                scheduledTask -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command),
                null);
    }

    /**
     * Notifies all staff with appropriate permissions about the violation.
     *
     * @param offender the player who sent the message
     * @param message  the message content
     * @param source   the source of the message (chat, command, or sign)
     */
    private void notifyStaff(Player offender, String message, String source) {
        Component notify = langManager.get("UNICODE_STAFF", true, true,
                "<player>", offender.getName(),
                "<message>", message,
                "<source>", source);

        Bukkit.getOnlinePlayers().stream()
                .filter(p -> p.hasPermission(Perms.STAFF))
                .forEach(p -> {
                    // The blank lines before and after set the alert apart from surrounding chat.
                    p.sendMessage(Component.empty());
                    p.sendMessage(notify);
                    p.sendMessage(Component.empty());
                });
    }
}
