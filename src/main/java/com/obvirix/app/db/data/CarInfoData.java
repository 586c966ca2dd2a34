/*
 * LitePal model for one car record, with twelve String fields and their getters and setters.
 * Records are persisted through the save, update and delete methods that DataSupport provides.
 */
package com.obvirix.app.db.data;

import org.litepal.crud.DataSupport;

public class CarInfoData extends DataSupport {
    /**
     * The only field without a label; like the rest it is a String that stays null until set.
     */
    private String   idid;
    private String czxm;      // 车主姓名
    private String cphm;      // 车牌号码
    private String clpp;      // 车辆品牌
    private String clxh;      // 车辆型号
    /**
     * The three date fields are plain Strings with no format enforced here. Any ordering on them
     * is text ordering, which matches date order only when every value uses the same fixed-width,
     * zero-padded layout.
     */
    private String sprq;      // 上牌日期
    private String ksrq;      // 开始日期
    private String bxdqrq;    // 保险到期日期
    private String cjhm;      // 车架号码
    private String fdjh;      // 发动机号
    /**
     * Both ids are text, so comparing them needs equals rather than ==.
     */
    private String yhid;      // 用户id
    private String city;      // 城市id

    public String getIdid() {
        return idid;
    }

    public void setIdid(String idid) {
        this.idid = idid;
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

    /**
     * Prints all twelve fields in declaration order, each quoted, so an unset one appears as
     * 'null'. For example, a record with only cphm set shows every other field as ='null'.
     */
    @Override
    public String toString() {
        return "CarInfoData{" +
                "idid='" + idid + '\'' +
                ", czxm='" + czxm + '\'' +
                ", cphm='" + cphm + '\'' +
                ", clpp='" + clpp + '\'' +
                ", clxh='" + clxh + '\'' +
                ", sprq='" + sprq + '\'' +
                ", ksrq='" + ksrq + '\'' +
                ", bxdqrq='" + bxdqrq + '\'' +
                ", cjhm='" + cjhm + '\'' +
                ", fdjh='" + fdjh + '\'' +
                ", yhid='" + yhid + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
}
