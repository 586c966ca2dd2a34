package com.obvirix.app.db.data;

import org.litepal.crud.DataSupport;

/**
 * 最近一次定位结果（LitePal 模型，BaiduLocationProvider 只保留一行）
 */
public class BaiduLocationData extends DataSupport {

    private float radius;        // 精度半径（米）
    private boolean hasAdder;    // 是否带地址
    private String city;
    private String citycode;
    private String district;
    private double latitude;
    private double longitude;
    private String province;
    private String adress;       // 详细地址
    private String street;

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public boolean isHasAdder() {
        return hasAdder;
    }

    public void setHasAdder(boolean hasAdder) {
        this.hasAdder = hasAdder;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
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

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    @Override
    public String toString() {
        return "BaiduLocationData{" +
                "radius=" + radius +
                ", hasAdder=" + hasAdder +
                ", city='" + city + '\'' +
                ", citycode='" + citycode + '\'' +
                ", district='" + district + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", province='" + province + '\'' +
                ", adress='" + adress + '\'' +
                ", street='" + street + '\'' +
                '}';
    }
}
