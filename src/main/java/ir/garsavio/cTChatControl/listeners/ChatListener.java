/*
 * Filters each async chat message through the unicode, advertising and swear managers, then
 * installs a renderer that builds a per-viewer line from the sender's group format. The swear
 * manager's result replaces the event message. The renderer looks up the group, picks how to parse
 * the text from the sender's permissions, fills the group format, and adds optional hover, click
 * and delete-prefix parts. Because rendering happens per viewer, only viewers with the delete
 * permission see the delete prefix.
 */
package ir.garsavio.cTChatControl.listeners;

import io.papermc.paper.event.player.AsyncChatEvent;

import ir.garsavio.cTChatControl.CTChatControl;
import ir.garsavio.cTChatControl.models.Groups;
import ir.garsavio.cTChatControl.utils.Color;
import ir.garsavio.cTChatControl.utils.Perms;

import lombok.RequiredArgsConstructor;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

@RequiredArgsConstructor
public class ChatListener implements Listener {

    private final CTChatControl plugin;

    @EventHandler
    void onPlayerChat(AsyncChatEvent event) {
        plugin.getAntiUnicodeManager().handleChat(event, event.getPlayer(), event.message());
        plugin.getAntiAdvertisingManager().handleChat(event, event.getPlayer(), event.message());
        // Replacing the message here means event.message(), read inside the renderer, holds the
        // swear manager's output.
        event.message(plugin.getAntiSwearManager().handleChat(event, event.getPlayer(), event.message()));
        event.renderer((player, playerName, message, viewer) -> {
            Groups group = plugin.getConfigManager().getGroups().get(plugin.getPlayerPrimaryGroup(player));
            if (group == null) {
                group = plugin.getConfigManager().getGroups().get("default");
                // With no matching group and no "default" group, the line is just name, colon and
                // message, without any format.
                if (group == null) return Component.textOfChildren(playerName, Component.text(": "), message);
            }
            // The message is flattened to plain text so it can be parsed again; any styling
            // already on the component is lost.
            String plainMessage = PlainTextComponentSerializer.plainText().serialize(message);
            Component messageComponent = event.message();
            // With both permissions the text goes through colorComponent, with one alone it uses
            // that one's parser, and with neither the event message is shown unparsed.
            if (player.hasPermission(Perms.CHAT_MINI_MESSAGE) && player.hasPermission(Perms.CHAT_COLOR)) {
                messageComponent = Color.colorComponent(plainMessage, player);
            } else if (player.hasPermission(Perms.CHAT_MINI_MESSAGE)) {
                messageComponent = Color.parseMiniMessage(plainMessage, player);
            } else if (player.hasPermission(Perms.CHAT_COLOR)) {
                messageComponent = Color.parseLegacy(plainMessage, player);
            }
            // The group format gets <message> and <player> placeholders; player is filled with the
            // name component.
            Component base = Color.colorComponent(group.getChatFormat(), player, Placeholder.component("message", messageComponent), Placeholder.component("player", player.name()));
            if (group.isHoverEnabled()) {
                Component hover = Component.empty();
                // Each hover line is followed by a newline, so the tooltip ends with an empty
                // line.
                for (String line : group.getHover()) {
                    hover = hover.append(Color.colorComponent(line, player)).appendNewline();
                }
                base = base.hoverEvent(hover);
            }
            if (group.isClickEventEnabled()) {
                // In every click type, <player> in the configured value becomes the sender's name.
                switch (group.getClickEventType()) {
                    case RUN_COMMAND ->
                            base = base.clickEvent(ClickEvent.runCommand(group.getClickEventValue().replace("<player>", player.getName())));
                    case SUGGEST_COMMAND ->
                            base = base.clickEvent(ClickEvent.suggestCommand(group.getClickEventValue().replace("<player>", player.getName())));
                    case OPEN_URL ->
                            base = base.clickEvent(ClickEvent.openUrl(group.getClickEventValue().replace("<player>", player.getName())));
                    case COPY_TO_CLIPBOARD ->
                            base = base.clickEvent(ClickEvent.copyToClipboard(group.getClickEventValue().replace("<player>", player.getName())));
                }
            }
            // Viewers allowed to delete messages get a clickable prefix that removes the signed message
            if (plugin.getConfigManager().isDeleteMessageEnabled() && viewer instanceof Player viewerPlayer) {
                if (viewerPlayer.hasPermission(Perms.DELETE_CHAT)) {
                    Component deleteCrossBase = Color.colorComponent(plugin.getConfigManager().getDeleteMessagePrefix(), player);
                    // The callback asks the server to delete the event's signed message, whichever
                    // viewer clicks it.
                    Component deleteCross = deleteCrossBase.hoverEvent(Component.text("Click to delete message!", NamedTextColor.RED)).clickEvent(ClickEvent.callback(audience -> {
                        Bukkit.getServer().deleteMessage(event.signedMessage());
                    }));
                    return deleteCross.appendSpace().append(base);
                }
            }
            return base;
        });
    }

}
