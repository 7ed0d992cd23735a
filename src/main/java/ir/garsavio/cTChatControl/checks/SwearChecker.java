package ir.garsavio.cTChatControl.checks;

import ir.garsavio.cTChatControl.managers.ConfigManager;
import ir.garsavio.cTChatControl.utils.TextNormalizer;

import java.text.Normalizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class SwearChecker {

    private final ConfigManager configManager;

    /**
     * The message and each banned word pass through the same TextNormalizer step before they are
     * compared.
     */
    public boolean isSwearing(String message) {
        String normalizedMessage = TextNormalizer.normalize(message);

        for (String word : configManager.getSwearingBannedWords()) {
            String normalizedWord = TextNormalizer.normalize(word);

            if (normalizedMessage.contains(normalizedWord)) {

                // Whitelisted entries are taken out of the message first, so only a hit outside
                // them counts: "shiitake" clears the "shit" inside it, not one elsewhere.
                if (isOutsideWhitelist(normalizedMessage, normalizedWord)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Works on the message with regex patterns instead of normalized text, after fancy fonts are
     * turned into plain letters as isSwearing sees them; each banned word runs on the previous
     * word's output.
     */
    public String censor(String message, char censorChar) {
        String result = Normalizer.normalize(message, Normalizer.Form.NFKC);

        for (String word : configManager.getSwearingBannedWords()) {
            Pattern pattern = createPattern(word);
            String normalizedWord = TextNormalizer.normalize(word);
            Matcher matcher = pattern.matcher(result);
            StringBuffer sb = new StringBuffer();

            while (matcher.find()) {
                String match = matcher.group();
                // A hit inside a whitelisted word stays as typed, as isSwearing lets it through.
                int from = result.lastIndexOf(' ', matcher.start()) + 1;
                int to = result.indexOf(' ', matcher.end());
                String around = result.substring(from, to < 0 ? result.length() : to);
                if (!isOutsideWhitelist(TextNormalizer.normalize(around), normalizedWord)) {
                    matcher.appendReplacement(sb, Matcher.quoteReplacement(match));
                    continue;
                }
                // Separators are left out of the star count: "b a-d" matches five characters but
                // becomes "***".
                String replacement = String.valueOf(censorChar).repeat(
                        match.replaceAll("[\\s\\p{Punct}_]", "").length()
                );
                matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
            }
            matcher.appendTail(sb);
            result = sb.toString();
        }
        return result;
    }

    // Whether the normalized word is still found once each whitelisted entry is cut out
    private boolean isOutsideWhitelist(String normalizedText, String normalizedWord) {
        for (String allowed : configManager.getSwearingWhiteList()) {
            normalizedText = normalizedText.replace(TextNormalizer.normalize(allowed), "\0");
        }
        return normalizedText.contains(normalizedWord);
    }

    // Matches the word with repeated letters and separators between its letters
    private Pattern createPattern(String word) {
        StringBuilder regex = new StringBuilder();

        for (int i = 0; i < word.length(); i++) {
            // For "bad" this gives b+, a+, d+ with optional separators between, so "baaad" also
            // matches.
            regex.append(Pattern.quote(String.valueOf(word.charAt(i)))).append("+");
            if (i < word.length() - 1) {
                regex.append("[\\s\\p{Punct}_]*");
            }
        }

        return Pattern.compile(regex.toString(), Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
    }

}
