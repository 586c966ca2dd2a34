package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: one location fix, with its address when the
 * client asked for one.
 */
public class BDLocation {

    private double latitude;
    private double longitude;
    private float radius;
    private boolean hasAddr;
    private String province;
    private String city;
    private String district;
    private String street;
    private String cityCode;

    /**
     * Package-private here, so only this package builds fixes, unlike the SDK's BDLocation, which
     * has a public no-argument constructor and setters for its fields.
     */
    BDLocation(double latitude, double longitude, float radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    void setAddress(String province, String city, String district, String street, String cityCode) {
        this.hasAddr = true;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.cityCode = cityCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public boolean hasAddr() {
        return hasAddr;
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

    public String getStreet() {
        return street;
    }

    public String getCityCode() {
        return cityCode;
    }

    /**
     * 完整地址：省市区街道
     */
    public String getAddrStr() {
        if (!hasAddr) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{province, city, district, street}) {
            if (part != null) {
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
