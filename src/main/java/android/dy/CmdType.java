/*
 * CIPHER sets the mode byte to 1 in ICC and SE frames.
 */
package android.dy;

public enum CmdType {
    PLAIN,
    CIPHER
}
