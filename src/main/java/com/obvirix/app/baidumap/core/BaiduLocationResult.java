/*
 * Mutable value object for one located position, holding coordinates, accuracy, address parts and
 * a flag, each filled through its setter. A fresh instance reads as latitude and longitude 0 with
 * null strings and the flag false. A reader therefore cannot tell an unset position from a real
 * 0,0 fix using this object alone.
 */
package com.obvirix.app.baidumap.core;

public class BaiduLocationResult {

    /**
     * Accuracy is a float and defaults to 0.
     */
    private float accuracy = 0F;
    private String address = null;
    private String city = null;
    private String cityCode = null;
    private String district = null;
    /**
     * Coordinates are doubles that default to 0; nothing here checks their range.
     */
    private double latitude = 0;
    private double longitude = 0;
    private String province = null;
    private String street = null;
    /**
     * Defaults to false and changes only when the setter is called.
     */
    private boolean hasAdder = false;

    /**
     * The no-argument constructor keeps every default, so values come only from the setters.
     */
    public BaiduLocationResult() {
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public boolean isHasAdder() {
        return hasAdder;
    }

    public void setHasAdder(boolean hasAdder) {
        this.hasAdder = hasAdder;
    }

    /**
     * Lists every field except accuracy and quotes the strings, so a null part prints as 'null',
     * for example city='null'.
     */
    @Override
    public String toString() {
        return "BaiduLocationResult{" +
                "adress='" + address + '\'' +
                ", city='" + city + '\'' +
                ", citycode='" + cityCode + '\'' +
                ", district='" + district + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", province='" + province + '\'' +
                ", street='" + street + '\'' +
                ", hasAdder=" + hasAdder +
                '}';
    }
}
