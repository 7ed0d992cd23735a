package ir.garsavio.cTChatControl.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import lombok.RequiredArgsConstructor;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

@RequiredArgsConstructor
public class ConfigUtil {

   private final JavaPlugin plugin;

   /**
    * A file missing from the data folder is saved from the jar. Otherwise every key that the bundled copy has and the
    * file lacks is added with the bundled value; the owner's values stay, and the file is saved only when a key was
    * added.
    */
   public void updateFile(String name) {
      File file = new File(plugin.getDataFolder(), name);
      if (!file.exists()) {
         plugin.saveResource(name, false);
         return;
      }

      YamlConfiguration current = YamlConfiguration.loadConfiguration(file);
      YamlConfiguration bundled = YamlConfiguration.loadConfiguration(
              new InputStreamReader(plugin.getResource(name), StandardCharsets.UTF_8));
      boolean added = false;

      for (String key : bundled.getKeys(true)) {
         if (bundled.isConfigurationSection(key) || current.isSet(key)) continue;
         current.set(key, bundled.get(key));
         added = true;
      }
      if (!added) return;

      try {
         current.save(file);
      } catch (IOException ex) {
         plugin.getLogger().warning("Could not update " + name + ": " + ex.getMessage());
      }
   }
}
