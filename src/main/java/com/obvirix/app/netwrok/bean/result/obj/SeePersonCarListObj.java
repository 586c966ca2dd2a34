/*
 * Holds one vehicle record for a logged-in user: owner and vehicle identity, several dates with
 * matching reminder fields, and a city. Every field is a String that starts as null and is
 * returned exactly as set, with no parsing, formatting or validation. Being Serializable, a whole
 * record can pass through Java object serialization as one unit.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;

public class SeePersonCarListObj implements Serializable {
    private String id;//问题数据id
    private String czxm;//登陆用户姓名用户
    private String cphm;//车牌号码
    private String clpp;//车辆品牌
    private String clxh;//车辆型号
    /**
     * The approval, start, insurance-expiry and inspection dates are plain Strings. Comparing or
     * ordering them therefore depends on the format the data arrives in, because nothing here
     * parses them.
     */
    private String sprq;//审批日期
    private String ksrq;//开始日期
    private String bxdqrq;//保险到期日期
    /**
     * The reminder fields are Strings too, not booleans or dates, and their values pass through
     * unchanged.
     */
    private String cxdqtx;//保险到期日期提醒
    private String clnjrq;//车辆年检日期
    private String njdqtx;//车辆年检到期日期提醒
    /**
     * Frame and engine numbers stay Strings, so letters and leading zeros survive untouched.
     */
    private String cjhm;//车辆车架号码
    private String fdjh;//车辆发动机号
    private String yhid;//登陆用户id
    private String city;//城市

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public String getKsrq() {
        return ksrq;
    }

    public void setKsrq(String ksrq) {
        this.ksrq = ksrq;
    }

    public String getBxdqrq() {
        return bxdqrq;
    }

    public void setBxdqrq(String bxdqrq) {
        this.bxdqrq = bxdqrq;
    }

    public String getCxdqtx() {
        return cxdqtx;
    }

    public void setCxdqtx(String cxdqtx) {
        this.cxdqtx = cxdqtx;
    }

    public String getClnjrq() {
        return clnjrq;
    }

    public void setClnjrq(String clnjrq) {
        this.clnjrq = clnjrq;
    }

    public String getNjdqtx() {
        return njdqtx;
    }

    public void setNjdqtx(String njdqtx) {
        this.njdqtx = njdqtx;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String toString() {
        return "SeePersonCarListObj{" +
                "id='" + id + "" + czxm + "" + cphm + "" + clpp + "" + clxh +
                "" + sprq + "" + ksrq + "" + bxdqrq + "" + cxdqtx + "" + clnjrq +
                "" + njdqtx + "" + cjhm + "" + fdjh +
                "', yhid='" + yhid +
                "', city='" + city + "'" +
                '}';
    }
}
