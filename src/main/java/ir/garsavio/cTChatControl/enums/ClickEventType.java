/*
 * The four click actions a chat group can attach, each mapped in ChatListener.
 */
package ir.garsavio.cTChatControl.enums;

public enum ClickEventType {
    SUGGEST_COMMAND,
    RUN_COMMAND,
    COPY_TO_CLIPBOARD,
    OPEN_URL
}
