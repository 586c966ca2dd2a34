package com.obvirix.app.db.data;

import org.litepal.crud.DataSupport;

/**
 * 新车投保时用户填写的信息(本地草稿, 只保留一条)
 */
public class CarInsuranceNewData extends DataSupport {

    /**
     * 车主姓名
     */
    private String name;
    /**
     * 手机号
     */
    private String phone;
    /**
     * 购车日期 yyyy-MM-dd
     */
    private String buyDate;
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

    public String getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(String buyDate) {
        this.buyDate = buyDate;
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
