// Stand-in for the Baidu location SDK (com.baidu.location), written from this app's calls.
package com.baidu.location;

/**
 * One location fix: coordinates from android.location, address parts from the platform
 * Geocoder when an address was asked for and could be found (otherwise null).
 */
public class BDLocation {

    double latitude;
    double longitude;
    String province;
    String city;
    String district;
    String addrStr;
    /** Administrative division code; the platform geocoder has none, so it stays null. */
    String adCode;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getAdCode() {
        return adCode;
    }
}
