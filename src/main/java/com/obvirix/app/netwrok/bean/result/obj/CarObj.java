/*
 * Holds one record of an int id and twelve string fields, and is the element type of LoginResult's
 * carList.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;

/**
 * 方法描述： 车辆信息对象
 */

public class CarObj implements Serializable {

    private String city;

    /**
     * A primitive int, so an absent value reads as 0 rather than null; this field alone cannot
     * tell a missing id from 0.
     */
    private int id;

    private String czxm;

    private String cphm;

    private String clpp;

    private String clxh;

    /**
     * sprq, ksrq, bxdqrq and clnjrq are plain strings; this class does no parsing or validation of
     * them.
     */
    private String sprq;

    private String ksrq;

    private String bxdqrq;

    private String clnjrq;

    private String cjhm;

    private String fdjh;

    /**
     * yhid is a String while id above is an int, so the two are not interchangeable.
     */
    private String yhid;

    public int getId() {
        return id;
    }

    /**
     * Accepts any int, including 0 and negative values, with no check.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getCzxm() {
        return czxm;
    }

    public void setCzxm(String czxm) {
        this.czxm = czxm;
    }

    public String getCphm() {
        return cphm;
    }

    public void setCphm(String cphm) {
        this.cphm = cphm;
    }

    public String getClpp() {
        return clpp;
    }

    public void setClpp(String clpp) {
        this.clpp = clpp;
    }

    public String getClxh() {
        return clxh;
    }

    public void setClxh(String clxh) {
        this.clxh = clxh;
    }

    public String getSprq() {
        return sprq;
    }

    public void setSprq(String sprq) {
        this.sprq = sprq;
    }

    public String getBxdqrq() {
        return bxdqrq;
    }

    public void setBxdqrq(String bxdqrq) {
        this.bxdqrq = bxdqrq;
    }

    public String getClnjrq() {
        return clnjrq;
    }

    public void setClnjrq(String clnjrq) {
        this.clnjrq = clnjrq;
    }

    public String getCjhm() {
        return cjhm;
    }

    public void setCjhm(String cjhm) {
        this.cjhm = cjhm;
    }

    public String getFdjh() {
        return fdjh;
    }

    public void setFdjh(String fdjh) {
        this.fdjh = fdjh;
    }

    public String getYhid() {
        return yhid;
    }

    public void setYhid(String yhid) {
        this.yhid = yhid;
    }

    public String getKsrq() {
        return ksrq;
    }

    public void setKsrq(String ksrq) {
        this.ksrq = ksrq;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String toString() {
        // Prints id without quotes and every other field quoted, in a different order from the
        // accessors, e.g. CarObj{city='null', id=0, czxm='null', ...} for a fresh object.
        return "CarObj{" +
                "city='" + city + '\'' +
                ", id=" + id +
                ", czxm='" + czxm + '\'' +
                ", cphm='" + cphm + '\'' +
                ", clpp='" + clpp + '\'' +
                ", clxh='" + clxh + '\'' +
                ", sprq='" + sprq + '\'' +
                ", ksrq='" + ksrq + '\'' +
                ", bxdqrq='" + bxdqrq + '\'' +
                ", clnjrq='" + clnjrq + '\'' +
                ", cjhm='" + cjhm + '\'' +
                ", fdjh='" + fdjh + '\'' +
                ", yhid='" + yhid + '\'' +
                '}';
    }
}
