/*
 * A mutable holder for one location fix: longitude and latitude as floats, speed as an int,
 * country, province and city names, and a long time value. It has only setters, so any field that
 * is never set keeps its Java default of 0 or null.
 */
package com.dalnolia.uplus.buriedpoint.bean;

/**
 * Last known location handed to BuriedPoint.onLocationChange.
 */
public class BpLoc {
    private float lon;
    private float lat;
    private int speed;
    private String country;
    private String province;
    private String city;
    private long time;

    public void setLon(float lon) {
        this.lon = lon;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
