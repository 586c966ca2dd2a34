package com.obvirix.app.db.data;

import org.litepal.crud.DataSupport;

/**
 * 已上牌车辆投保时用户填写的信息(本地草稿), 以车牌号+车主姓名+手机号区分
 */
public class CarInsuranceOldData extends DataSupport {

    /**
     * 车牌号(省份简称+号码)
     */
    private String license;
    /**
     * 车主姓名
     */
    private String name;
    /**
     * 手机号
     */
    private String phone;
    /**
     * 车辆是否修改过
     */
    private boolean car;
    /**
     * 注册日期 yyyy-MM-dd
     */
    private String date;
    /**
     * 品牌型号
     */
    private String brand;
    /**
     * 发动机号
     */
    private String num;
    /**
     * 车架号
     */
    private String cheNum;

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isCar() {
        return car;
    }

    public void setCar(boolean car) {
        this.car = car;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCheNum() {
        return cheNum;
    }

    public void setCheNum(String cheNum) {
        this.cheNum = cheNum;
    }
}
