/*
 * Callback receiving a chosen date and time as six strings.
 */
package android.dy.time;

public interface DyTimeListener {
    void onSelect(String strYear, String strMonth, String strDay, String strHour, String strMinute, String sec);
}
