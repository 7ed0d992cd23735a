package ir.garsavio.cTChatControl.utils;

import java.text.Normalizer;
import java.util.Locale;

public final class TextNormalizer {

   private TextNormalizer() {}

   /**
    * Order matters: repeats collapse before separators are stripped, so "aa" becomes "a" but "a.a"
    * ends as "aa". Null text throws.
    */
   public static String normalize(String text) {

      // Convert fancy fonts → normal form
      text = Normalizer.normalize(text, Normalizer.Form.NFKC);

      // Lowercase
      text = text.toLowerCase(Locale.ROOT);

      // Common obfuscations
      text = text
              .replace("(dot)", ".")
              .replace("[.]", ".")
              .replace(" dot ", ".")
              .replace("\u060c", ".")
              .replace(",", ".");

      // Remove repeated characters (aaaa → a)
      text = text.replaceAll("(.)\\1+", "$1");

      // Remove symbols used as separators
      text = text.replaceAll("[\\s\\p{Punct}_]+", "");

      return text;
   }
}
