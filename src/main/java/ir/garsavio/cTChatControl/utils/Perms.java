/*
 * Permission node strings kept as constants, all starting with ctchatcontrol, so every use of a
 * node shares one spelling.
 */
package ir.garsavio.cTChatControl.utils;

public class Perms {
   /**
    * Most nodes follow ctchatcontrol.area.action; STAFF and ADMIN sit directly under the root, and
    * the silence node is nested one level deeper.
    */
   public static final String DELETE_CHAT = "ctchatcontrol.chat.delete";
   public static final String CHAT_COLOR = "ctchatcontrol.color.color";
   public static final String CHAT_MINI_MESSAGE = "ctchatcontrol.color.minimessage";
   public static final String CLEAR_CHAT_BYPASS = "ctchatcontrol.clearchat.bypass";
   public static final String CMD_CLEAR_CHAT = "ctchatcontrol.command.clearchat";
   public static final String CMD_CLEAR_CHAT_SILENCE = "ctchatcontrol.command.clearchat.silence";
   public static final String STAFF = "ctchatcontrol.staff";
   public static final String ADMIN = "ctchatcontrol.admin";
}
