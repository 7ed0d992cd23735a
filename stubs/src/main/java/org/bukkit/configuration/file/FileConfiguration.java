// Stand-in for the Paper API's FileConfiguration, so the plug-in can run here: values read from a file, falling
// back to defaults that were added.
package org.bukkit.configuration.file;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {

    protected final ConfigurationSection defaults = new ConfigurationSection();

    public void addDefault(String path, Object value) {
        defaults.set(path, value);
    }

    @Override
    public Object get(String path) {
        Object value = super.get(path);
        return value != null ? value : defaults.get(path);
    }

    @Override
    public boolean isSet(String path) {
        return super.get(path) != null;
    }
}
