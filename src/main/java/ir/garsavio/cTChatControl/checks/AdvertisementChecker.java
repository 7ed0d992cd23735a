package ir.garsavio.cTChatControl.checks;

import ir.garsavio.cTChatControl.managers.ConfigManager;

import java.util.regex.Pattern;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class AdvertisementChecker {

    // An IPv4 address, or a name, a dot and a common top-level domain. The text arrives without spaces, so a domain
    // followed by another word ("evil.netnow") is still found.
    private static final Pattern ADVERTISEMENT = Pattern.compile(
            "\\d{1,3}(\\.\\d{1,3}){3}"
                    + "|[a-z0-9-]+\\.(com|net|org|ir|io|gg|me|co|xyz|info|club|online|site|tv)");

    private final ConfigManager configManager;

    /**
     * Gets the text as AntiAdvertisingManager normalized it: lowercased, runs of one letter collapsed, no spaces.
     * Whitelisted domains, normalized the same way, are taken out first, so another domain in the text is still
     * caught.
     */
    public boolean isAdvertising(String message) {
        for (String domain : configManager.getAdvertisingWhitelist()) {
            message = message.replace(domain.toLowerCase().replaceAll("(.)\\1+", "$1").replaceAll("\\s+", ""), "");
        }
        return ADVERTISEMENT.matcher(message).find();
    }
}
