package ir.garsavio.cTChatControl.checks;

import ir.garsavio.cTChatControl.managers.ConfigManager;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class UnicodeChecker {

    private final ConfigManager configManager;

    /**
     * True when any code point of the text lies in one of the blocked Unicode blocks.
     */
    public boolean containsBlockedUnicode(String message) {
        return message.codePoints()
                .mapToObj(Character.UnicodeBlock::of)
                .anyMatch(configManager.getAntiUnicode().blocks()::contains);
    }
}
