/*
 * Registers the given plugin with bStats on construction, using the fixed plugin id held below.
 */
package ir.garsavio.cTChatControl.utils;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
   final int pluginId = 32762;

   public Metrics(JavaPlugin plugin) {
      new org.bstats.bukkit.Metrics(plugin, this.pluginId);
   }
}
