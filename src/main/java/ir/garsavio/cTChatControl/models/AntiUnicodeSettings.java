/*
 * Immutable anti-Unicode settings: toggles, a command string, chat/command/sign flags and a list
 * of Character.UnicodeBlock values.
 */
package ir.garsavio.cTChatControl.models;

import java.util.List;

public record AntiUnicodeSettings(
   boolean enabled,
   boolean notifyStaff,
   boolean executeCommand,
   String command,
   boolean chat,
   boolean commandSource,
   boolean sign,
   List<Character.UnicodeBlock> blocks
) {}
