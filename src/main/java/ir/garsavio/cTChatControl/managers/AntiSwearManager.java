package ir.garsavio.cTChatControl.managers;

import ir.garsavio.cTChatControl.CTChatControl;
import ir.garsavio.cTChatControl.checks.SwearChecker;
import ir.garsavio.cTChatControl.enums.SwearMode;
import ir.garsavio.cTChatControl.models.AntiSwearSettings;
import ir.garsavio.cTChatControl.utils.Perms;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Handles swearing filters for chat, commands, and signs.
 * <p>
 * Each source (chat, command, sign) has its own configuration.
 * Violations can result in message blocking, censoring, punishments, or staff alerts.
 */
public class AntiSwearManager {

    private final CTChatControl plugin;
    private final LangManager langManager;
    private final SwearChecker checker;

    public AntiSwearManager(CTChatControl plugin) {
        this.plugin = plugin;
        this.langManager = plugin.getLangManager();
        this.checker = new SwearChecker(plugin.getConfigManager());
    }

    /**
     * Unlike advertising, the text is checked exactly as sent, with no normalization.
     */
    private boolean isSwearing(String message) {
        return checker.isSwearing(message);
    }

    /**
     * Handles swear detection and moderation in chat messages.
     *
     * @param event     the Cancelable event
     * @param player    the player sending the message
     * @param component the chat message component
     */
    public Component handleChat(Cancellable event, Player player, Component component) {
        AntiSwearSettings chatSettings = plugin.getConfigManager().getChatSwearing();

        if (!chatSettings.enabled()) return component;
        if (player.hasPermission(Perms.STAFF)) return component;

        String message = PlainTextComponentSerializer.plainText().serialize(component);
        if (!isSwearing(message)) return component;

        // BLOCK cancels the event and returns an empty component. Any other mode lets the event
        // proceed and returns the censored text as a plain text component, so the original styling
        // is not kept.
        if (chatSettings.mode().equals(SwearMode.BLOCK)) {
            handleViolation(event, player, message, "chat", chatSettings, true);
            return Component.empty();
        }

        // Censoring still warns the sender, may run the punishment command, and may alert staff;
        // only cancellation is skipped.
        handleViolation(event, player, message, "chat", chatSettings, false);
        return Component.text(checker.censor(message, '*'));
    }

    /**
     * Handles swear detection and moderation in command messages.
     *
     * @param event   the Cancelable event
     * @param player  the player executing the command
     * @param message the full command string
     */
    public String handleCommand(Cancellable event, Player player, String message) {
        AntiSwearSettings commandSettings = plugin.getConfigManager().getCommandSwearing();

        if (!commandSettings.enabled()) return message;
        if (player.hasPermission(Perms.STAFF)) return message;

        // Only the first word is compared with the whitelist. Otherwise the whole command string,
        // arguments included, is checked and censored.
        String firstWord = message.split(" ", 2)[0].toLowerCase();
        if (commandSettings.whitelist().stream().map(String::toLowerCase).anyMatch(firstWord::equals))
            return message;

        if (!isSwearing(message)) return message;

        if (commandSettings.mode().equals(SwearMode.BLOCK)) {
                handleViolation(event, player, message, "command", commandSettings, true);
                // In BLOCK mode the event is already cancelled, and the empty string stands for
                // the removed command.
                return "";
        }

        handleViolation(event, player, message, "command", commandSettings, false);
        return checker.censor(message, '*');
    }

    /**
     * Handles swear detection and moderation in sign messages.
     *
     * @param event    the Cancelable event
     * @param player   the player editing the sign
     * @param messages the lines of the sign as components
     */
    public List<Component> handleSign(Cancellable event, Player player, List<Component> messages) {
        AntiSwearSettings signSettings = plugin.getConfigManager().getSignSwearing();

        if (!signSettings.enabled()) return messages;
        if (player.hasPermission(Perms.STAFF)) return messages;

        // Lines are added in their original order so the result lines up with the sign; clean
        // lines keep their original component.
        var censored = new ArrayList<Component>();

        for (Component component : messages) {
            String message = PlainTextComponentSerializer.plainText().serialize(component);
            if (!isSwearing(message)) {
                censored.add(component);
                continue;
            }

            if (signSettings.mode().equals(SwearMode.BLOCK)) {
                handleViolation(event, player, message, "sign", signSettings, true);
                // In BLOCK mode the method returns null rather than a list, and any lines already
                // censored are discarded.
                return null;
            }

            // Outside BLOCK mode each offending line counts as a separate violation, so two bad
            // lines mean two warnings, two punishment runs and two staff alerts.
            handleViolation(event, player, message, "sign", signSettings, false);
            censored.add(Component.text(checker.censor(message, '*')));
        }

        return censored;
    }

    /**
     * Applies punishments and alerts staff for a swear violation.
     *
     * @param event   the Cancelable event
     * @param player  the player who triggered the violation
     * @param message the message that contained swear words
     * @param source  the message source (chat, command, or sign)
     * @param cancel  whether to cancel the event
     */
    private void handleViolation(Cancellable event, Player player, String message, String source, AntiSwearSettings settings, boolean cancel) {
        // Only BLOCK mode cancels; in censor mode the event proceeds with the replaced text.
        if (cancel)
            event.setCancelled(true);

        player.sendMessage(langManager.get("SWEAR_BLOCKED", true, true));
        punish(player, settings);

        if (settings.notifyStaff())
            notifyStaff(player, message, source);
    }

    /**
     * Executes a configured punishment command if enabled.
     *
     * @param player the player to punish
     */
    private void punish(Player player, AntiSwearSettings settings) {
        if (!settings.executeCommand()) return;

        String command = settings.command().replace("<player>", player.getName());
        // The command runs as console on the player's scheduler after this handler returns. With
        // no retired callback, it is skipped if the player is removed first.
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
        Component notify = langManager.get("SWEAR_STAFF", true, true,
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
