package ir.garsavio.cTChatControl.managers;

import ir.garsavio.cTChatControl.CTChatControl;
import ir.garsavio.cTChatControl.utils.Color;

import java.io.File;

import lombok.RequiredArgsConstructor;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Every reply of the plug-in comes from lang.yml through here.
 */
@RequiredArgsConstructor
public class LangManager {

    private final CTChatControl plugin;

    private FileConfiguration lang;

    public void load(boolean update) {
        if (update) {
            // As in ConfigManager: keys added to the file first are read below.
            plugin.getConfigUtil().updateFile("lang.yml");
        }

        lang = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "lang.yml"));
    }

    /**
     * The key's text, after the PREFIX text when prefix is set. Replacements are pairs of placeholder and value,
     * e.g. "<player>", "Steve"; a value is inserted as plain text, so tags a player typed are not parsed.
     */
    public Component get(String key, boolean prefix, boolean color, String... replacements) {
        String text = (prefix ? lang.getString("PREFIX") : "") + lang.getString(key);

        for (int i = 0; i + 1 < replacements.length; i += 2) {
            String value = color ? MiniMessage.miniMessage().escapeTags(replacements[i + 1]) : replacements[i + 1];
            text = text.replace(replacements[i], value);
        }

        return color ? Color.colorComponent(text, null) : Component.text(text);
    }
}
