/*
 * Stand-in for Baidu's com.baidu.location.BDLocation (location SDK, not served by a registry):
 * one location result. The stand-in client has no positioning, so its results carry no fix:
 * coordinates 0 and no place names.
 */
package com.baidu.location;

public class BDLocation {

    private double latitude;
    private double longitude;
    private double altitude;
    private String province;
    private String city;
    private String district;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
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
}
