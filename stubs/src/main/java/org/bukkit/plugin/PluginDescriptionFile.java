// Stand-in for the Paper API's PluginDescriptionFile, so the plug-in can run here: plugin.yml as read.
package org.bukkit.plugin;

import java.io.Reader;

import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile extends YamlConfiguration {

    public static PluginDescriptionFile of(Reader reader) {
        PluginDescriptionFile description = new PluginDescriptionFile();
        description.load(reader);
        return description;
    }

    public String getName() {
        return getString("name");
    }

    public String getVersion() {
        return getString("version");
    }
}
