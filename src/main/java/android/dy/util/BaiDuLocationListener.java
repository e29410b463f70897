/*
 * Callback that receives one location result's region names, address, time and coordinates.
 */
package android.dy.util;

public interface BaiDuLocationListener {
    void result(String province, String city, String area, String address, String time, double longitude, double latitude);
}
