package ir.garsavio.cTChatControl.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Setter;

import me.clip.placeholderapi.PlaceholderAPI;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.text.serializer.legacy.LegacyFormat;

import org.bukkit.entity.Player;

/**
 * Turns formats, messages and coloured chat into components. The player may be null; PlaceholderAPI placeholders are
 * filled first only when PlaceholderAPI is present and a player is given.
 */
public final class Color {

   private static final Pattern LEGACY_CODE = Pattern.compile("&(#[0-9a-fA-F]{6}|[0-9a-fk-orA-FK-OR])");
   private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.builder()
           .character('&').hexColors().build();

   @Setter
   private static boolean papi;

   @Setter
   private static boolean colorReplica;

   private Color() {}

   /**
    * MiniMessage with the resolvers; with color-replica on, & codes and &#rrggbb are first made into MiniMessage tags.
    */
   public static Component colorComponent(String text, Player player, TagResolver... resolvers) {
      text = placeholders(text, player);
      return MiniMessage.miniMessage().deserialize(colorReplica ? legacyToTags(text) : text, resolvers);
   }

   public static Component parseMiniMessage(String text, Player player) {
      return MiniMessage.miniMessage().deserialize(placeholders(text, player));
   }

   public static Component parseLegacy(String text, Player player) {
      return LEGACY.deserialize(placeholders(text, player));
   }

   private static String placeholders(String text, Player player) {
      return papi && player != null ? PlaceholderAPI.setPlaceholders(player, text) : text;
   }

   // "&c" becomes "<red>", "&l" "<bold>", "&r" "<reset>" and "&#ff0000" "<#ff0000>".
   private static String legacyToTags(String text) {
      Matcher matcher = LEGACY_CODE.matcher(text);
      StringBuilder result = new StringBuilder();
      while (matcher.find()) {
         String code = matcher.group(1).toLowerCase();
         LegacyFormat format = LegacyComponentSerializer.parseChar(code.charAt(0));
         String tag = code.startsWith("#") ? code
                 : format.color() != null ? NamedTextColor.NAMES.key((NamedTextColor) format.color())
                 : format.decoration() != null ? format.decoration().toString() : "reset";
         matcher.appendReplacement(result, "<" + tag + ">");
      }
      matcher.appendTail(result);
      return result.toString();
   }
}
