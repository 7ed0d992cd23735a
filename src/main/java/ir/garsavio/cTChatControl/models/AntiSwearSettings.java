/*
 * Immutable anti-swear settings: on/off toggles, a SwearMode, a command string and a whitelist of
 * strings.
 */
package ir.garsavio.cTChatControl.models;

import ir.garsavio.cTChatControl.enums.SwearMode;

import java.util.List;

public record AntiSwearSettings(
   boolean enabled,
   boolean notifyStaff,
   boolean executeCommand,
   SwearMode mode,
   String command,
   List<String> whitelist
) {
   /**
    * Sets the whitelist to List.of(), which is immutable, so adding entries to it throws
    * UnsupportedOperationException.
    */
   public AntiSwearSettings(boolean enabled, boolean notifyStaff, boolean executeCommand, SwearMode mode, String command) {
      this(enabled, notifyStaff, executeCommand, mode, command, List.of());
   }
}
