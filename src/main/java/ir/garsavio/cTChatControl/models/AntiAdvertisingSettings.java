/*
 * Immutable anti-advertising settings: on/off toggles, a command string and a whitelist of
 * strings.
 */
package ir.garsavio.cTChatControl.models;

import java.util.List;

public record AntiAdvertisingSettings(
   boolean enabled,
   boolean notifyStaff,
   boolean executeCommand,
   String command,
   List<String> whitelist
) {
   /**
    * Sets the whitelist to an empty immutable list (List.of()) rather than null.
    */
   public AntiAdvertisingSettings(boolean enabled, boolean notifyStaff, boolean executeCommand, String command) {
      this(enabled, notifyStaff, executeCommand, command, List.of());
   }
}
