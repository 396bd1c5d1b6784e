package com.talnedor.lysmk.model;

/**
 * One location fix: coordinates and the city name.
 */
public class LocationInfo {
    public double latitude;
    public double longitude;
    public String address;
}
