/*
 * The two swear handling modes: blocking or censoring.
 */
package ir.garsavio.cTChatControl.enums;

public enum SwearMode {
    BLOCK,
    CENSOR
}
