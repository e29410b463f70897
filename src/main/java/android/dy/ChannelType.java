/*
 * Picks which framing createTlvOpt applies: ICC, SE or AC.
 */
package android.dy;

public enum ChannelType {
    AC,
    SE,
    ICC
}
