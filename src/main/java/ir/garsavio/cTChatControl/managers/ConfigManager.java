/*
 * Reads config.yml and bannedwords.yml into typed fields that the anti-advertising, anti-unicode
 * and anti-swear managers fetch through getters each time they handle a message, so a later load
 * changes their behaviour from the next message on. Every call to load replaces each settings
 * object and refills the group map, in a fixed order: file update, disk reload, global options,
 * then formats, advertising, unicode and swear settings.
 */
package ir.garsavio.cTChatControl.managers;

import ir.garsavio.cTChatControl.CTChatControl;
import ir.garsavio.cTChatControl.enums.ClickEventType;
import ir.garsavio.cTChatControl.enums.SwearMode;
import ir.garsavio.cTChatControl.models.AntiAdvertisingSettings;
import ir.garsavio.cTChatControl.models.AntiSwearSettings;
import ir.garsavio.cTChatControl.models.AntiUnicodeSettings;
import ir.garsavio.cTChatControl.models.Groups;
import ir.garsavio.cTChatControl.utils.Color;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Lombok gives a getter for every field and a constructor taking only the plugin, since groups is
 * final but already initialised.
 */
@Getter
@RequiredArgsConstructor
public class ConfigManager {

    final CTChatControl plugin;

    private boolean deleteMessageEnabled;
    private String deleteMessagePrefix;

    /**
     * Keyed by the section name under formats, which is also stored as the group's name.
     */
    private final Map<String, Groups> groups = new HashMap<>();

    private AntiAdvertisingSettings chatAdvertising;
    private AntiAdvertisingSettings commandAdvertising;
    private AntiAdvertisingSettings signAdvertising;
    private List<String> advertisingWhitelist;

    private AntiUnicodeSettings antiUnicode;

    private AntiSwearSettings chatSwearing;
    private AntiSwearSettings commandSwearing;
    private AntiSwearSettings signSwearing;
    private List<String> swearingBannedWords;
    private List<String> swearingWhiteList;

    /**
     * Must run before any manager asks for settings, because every settings field is null until
     * the first call.
     */
    public void load(boolean update) {
        // Updating first means the reload below reads the updated file rather than the old one.
        if (update) {
            plugin.getConfigUtil().updateFile("config.yml");
        }

        // Without this reload, getConfig would keep returning values cached from the previous
        // read.
        plugin.reloadConfig();
        FileConfiguration config = plugin.getConfig();

        Color.setColorReplica(
                config.getBoolean("color-replica")
        );

        deleteMessageEnabled = config.getBoolean("delete-message.enable");
        deleteMessagePrefix = config.getString("delete-message.prefix");

        // An exception in any loader stops the rest, so later sections keep their old values, or
        // stay null on the first load.
        loadFormats(config);
        loadAntiADSetting(config);
        loadAntiUniCodeSetting(config);
        loadAntiSwearSettings(config);
    }

    private void loadFormats(FileConfiguration config) {
        // Clearing first drops groups whose sections were removed from the file since the last
        // load.
        groups.clear();

        ConfigurationSection formatSection = config.getConfigurationSection("formats");
        // With no formats section the map stays empty.
        if (formatSection == null)
            return;

        for (String name : formatSection.getKeys(false)) {

            ConfigurationSection section = formatSection.getConfigurationSection(name);
            if (section == null)
                continue;

            // ClickEventType.valueOf throws when click-event.type is missing or names no constant,
            // which ends the whole load.
            groups.put(name, Groups.builder()
                    .name(name)
                    .chatFormat(section.getString("chat"))
                    .hoverEnabled(section.getBoolean("hover.enable"))
                    .hover(section.getStringList("hover.lines"))
                    .clickEventEnabled(section.getBoolean("click-event.enable"))
                    .clickEventValue(section.getString("click-event.value"))
                    .clickEventType(ClickEventType.valueOf(section.getString("click-event.type")))
                    .build());
        }
    }

    private void loadAntiADSetting(FileConfiguration config) {
        // Chat and sign settings use the four-argument form; only the command settings carry a
        // whitelist, matched by AntiAdvertisingManager against the lowercased first word of the
        // command.
        chatAdvertising = new AntiAdvertisingSettings(
                config.getBoolean("anti-advertising.chat.enable"),
                config.getBoolean("anti-advertising.chat.notify-staff"),
                config.getBoolean("anti-advertising.chat.execute-command.enable"),
                config.getString("anti-advertising.chat.execute-command.command")
        );

        commandAdvertising = new AntiAdvertisingSettings(
                config.getBoolean("anti-advertising.commands.enable"),
                config.getBoolean("anti-advertising.commands.notify-staff"),
                config.getBoolean("anti-advertising.commands.execute-command.enable"),
                config.getString("anti-advertising.commands.execute-command.command"),
                config.getStringList("anti-advertising.commands.whitelist")
        );

        signAdvertising = new AntiAdvertisingSettings(
                config.getBoolean("anti-advertising.signs.enable"),
                config.getBoolean("anti-advertising.signs.notify-staff"),
                config.getBoolean("anti-advertising.signs.execute-command.enable"),
                config.getString("anti-advertising.signs.execute-command.command")
        );

        // This global list is separate from the command whitelist above.
        advertisingWhitelist = config.getStringList("anti-advertising.whitelist");
    }

    private void loadAntiUniCodeSetting(FileConfiguration config) {
        List<Character.UnicodeBlock> blocks = new ArrayList<>();

        // Each name goes through Character.UnicodeBlock.forName; for the list BASIC_LATIN and foo,
        // one block is kept and foo logs a warning instead of failing the load.
        for (String block : config.getStringList("anti-unicode.blocked-blocks")) {
            try {
                blocks.add(Character.UnicodeBlock.forName(block));
            } catch (Exception ex) {
                plugin.getLogger().warning(block + " is not valid in anti-unicode setting.");
            }
        }

        // One settings object serves every source, and AntiUnicodeManager checks the chat, command
        // and sign flags together with the enable flag.
        antiUnicode = new AntiUnicodeSettings(
                config.getBoolean("anti-unicode.enable"),
                config.getBoolean("anti-unicode.notify-staff"),
                config.getBoolean("anti-unicode.execute-command.enable"),
                config.getString("anti-unicode.execute-command.command"),
                config.getBoolean("anti-unicode.source.chat"),
                config.getBoolean("anti-unicode.source.command"),
                config.getBoolean("anti-unicode.source.sign"),
                blocks
        );
    }

    private void loadAntiSwearSettings(FileConfiguration config) {
        // SwearMode.valueOf throws on a missing or unknown mode, as the click type does, so a bad
        // mode stops the load here.
        chatSwearing = new AntiSwearSettings(
                config.getBoolean("anti-swear.chat.enable"),
                config.getBoolean("anti-swear.chat.notify-staff"),
                config.getBoolean("anti-swear.chat.execute-command.enable"),
                SwearMode.valueOf(config.getString("anti-swear.chat.mode")),
                config.getString("anti-swear.chat.execute-command.command")
        );

        commandSwearing = new AntiSwearSettings(
                config.getBoolean("anti-swear.commands.enable"),
                config.getBoolean("anti-swear.commands.notify-staff"),
                config.getBoolean("anti-swear.commands.execute-command.enable"),
                SwearMode.valueOf(config.getString("anti-swear.commands.mode")),
                config.getString("anti-swear.commands.execute-command.command"),
                config.getStringList("anti-swear.commands.whitelist")
        );

        signSwearing = new AntiSwearSettings(
                config.getBoolean("anti-swear.signs.enable"),
                config.getBoolean("anti-swear.signs.notify-staff"),
                config.getBoolean("anti-swear.signs.execute-command.enable"),
                SwearMode.valueOf(config.getString("anti-swear.signs.mode")),
                config.getString("anti-swear.signs.execute-command.command")
        );

        swearingWhiteList = config.getStringList("anti-swear.whitelist");

        // bannedwords.yml sits in the plugin data folder; saveResource with false copies the
        // bundled file only when none exists, so edits made by an admin persist.
        File file = new File(plugin.getDataFolder(), "bannedwords.yml");
        if (!file.exists()) {
            plugin.saveResource("bannedwords.yml", false);
        }

        // Reads the words list afresh on each load; a file without that key gives an empty list.
        swearingBannedWords = YamlConfiguration.loadConfiguration(file).getStringList("words");
    }
}
