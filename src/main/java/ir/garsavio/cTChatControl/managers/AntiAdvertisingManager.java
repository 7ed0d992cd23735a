package ir.garsavio.cTChatControl.managers;

import ir.garsavio.cTChatControl.CTChatControl;
import ir.garsavio.cTChatControl.checks.AdvertisementChecker;
import ir.garsavio.cTChatControl.models.AntiAdvertisingSettings;
import ir.garsavio.cTChatControl.utils.Perms;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Handles advertising detection and actions for chat, commands, and signs.
 * Uses {@link AdvertisementChecker} for detection and applies appropriate sanctions.
 */
public class AntiAdvertisingManager {

    private final CTChatControl plugin;
    private final LangManager langManager;
    private final AdvertisementChecker checker;

    public AntiAdvertisingManager(CTChatControl plugin) {
        this.plugin = plugin;
        this.langManager = plugin.getLangManager();
        this.checker = new AdvertisementChecker(plugin.getConfigManager());
    }

    /**
     * Detection runs on the normalized text, but callers keep the original string, so staff alerts
     * show what the player actually typed.
     */
    private boolean isAdvertising(String message) {
        return checker.isAdvertising(normalizeMessage(message));
    }

    /**
     * Handles advertising in chat messages.
     *
     * @param event     the Cancelable event being processed
     * @param player    the player sending the message
     * @param component the chat message as a Component
     */
    public void handleChat(Cancellable event, Player player, Component component) {
        AntiAdvertisingSettings chatSetting = plugin.getConfigManager().getChatAdvertising();

        if (!chatSetting.enabled()) return;
        // Holders of the staff permission are exempt here and are also the only alert recipients,
        // so an offender never receives an alert about themselves.
        if (player.hasPermission(Perms.STAFF)) return;

        String message = PlainTextComponentSerializer.plainText().serialize(component);
        if (!isAdvertising(message)) return;

        handleViolation(event, player, message, "chat", chatSetting);
    }

    /**
     * Handles advertising in commands (e.g., /tell or /me).
     *
     * @param event   the Cancelable event being processed
     * @param player  the player executing the command
     * @param message the full command string
     */
    public void handleCommand(Cancellable event, Player player, String message) {
        AntiAdvertisingSettings commandSetting = plugin.getConfigManager().getCommandAdvertising();

        if (!commandSetting.enabled()) return;
        if (player.hasPermission(Perms.STAFF)) return;

        // Only the first word is compared with the whitelist. A message with no space yields the
        // whole string. When nothing matches, the full command, arguments included, is checked.
        String firstWord = message.split(" ", 2)[0].toLowerCase();
        if (commandSetting.whitelist().stream().map(String::toLowerCase).anyMatch(firstWord::equals)) return;
        if (!isAdvertising(message)) return;

        handleViolation(event, player, message, "command", commandSetting);
    }

    /**
     * Handles advertising in signs.
     *
     * @param event    the Cancelable event being processed
     * @param player   the player editing or placing the sign
     * @param messages the list of lines on the sign as components
     */
    public void handleSign(Cancellable event, Player player, List<Component> messages) {
        AntiAdvertisingSettings signSetting = plugin.getConfigManager().getSignAdvertising();

        if (!signSetting.enabled()) return;
        if (player.hasPermission(Perms.STAFF)) return;

        for (Component component : messages) {
            String message = PlainTextComponentSerializer.plainText().serialize(component);
            if (isAdvertising(message)) {
                handleViolation(event, player, message, "sign", signSetting);
                // One violation per sign: the first offending line is reported and punished, and
                // later lines are not checked.
                break;
            }
        }
    }

    /**
     * Normalizes a message by removing common obfuscation techniques.
     *
     * @param message the original message
     * @return the normalized message
     */
    private String normalizeMessage(String message) {
        // Lowercasing comes first so "(DOT)" also matches, and " dot " is replaced before
        // whitespace is removed because it needs its spaces. Example: "My Serrver (dot) Net"
        // becomes "my serrver . net", then "my server . net", then "myserver.net". Collapsing runs
        // also shortens real doubled letters, so "www" becomes "w".
        return message
                .toLowerCase()
                .replace("(dot)", ".")
                .replace("[.]", ".")
                .replace(" dot ", ".")
                .replace("،", ".")
                .replace(",", ".")
                .replace("/", "")
                .replaceAll("(.)\\1+", "$1")
                .replaceAll("\\s+", "");
    }

    /**
     * Applies punishment and notifies staff after a violation.
     *
     * @param event   the cancelable event
     * @param player  the violating player
     * @param message the message content
     * @param source  where the message came from (chat, command, or sign)
     */
    private void handleViolation(Cancellable event, Player player, String message, String source, AntiAdvertisingSettings setting) {
        // There is no censor mode for advertising, so a detected message is always cancelled.
        event.setCancelled(true);
        player.sendMessage(langManager.get("ADVERTISING_BLOCKED", true, true));
        punish(player, setting);

        if (setting.notifyStaff())
            notifyStaff(player, message, source);
    }

    /**
     * Runs a punishment command if configured.
     *
     * @param player the violating player
     */
    private void punish(Player player, AntiAdvertisingSettings setting) {
        if (!setting.executeCommand()) return;

        // Every occurrence of <player> is replaced with the offender's name.
        String command = setting.command().replace("<player>", player.getName());
        // The command runs as console on the player's scheduler, not inside this handler. Because
        // no retired callback is given, it is skipped if the player is removed before it runs.
        player.getScheduler().run(
                plugin,
                scheduledTask -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command),
                null);
    }

    /**
     * Sends a staff alert when advertising is detected.
     *
     * @param offender the violating player
     * @param message  the violating message
     * @param source   the context of the message (chat/command/sign)
     */
    private void notifyStaff(Player offender, String message, String source) {
        Component notify = langManager.get("ADVERTISING_STAFF", true, true,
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
