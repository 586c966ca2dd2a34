package com.obvirix.app.db.data.model;

import java.io.Serializable;

/**
 * 投保驾驶员信息, 作为Intent的extra在页面间传递, 不做本地存储
 */
public class DriverInfo implements Serializable {

    /**
     * 驾驶员姓名
     */
    private String name;
    /**
     * 性别 0:男 其他:女
     */
    private int gender;
    /**
     * 驾驶证号
     */
    private String licenseNum;
    /**
     * 初次领证日期
     */
    private String licenseDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getLicenseNum() {
        return licenseNum;
    }

    public void setLicenseNum(String licenseNum) {
        this.licenseNum = licenseNum;
    }

    public String getLicenseDate() {
        return licenseDate;
    }

    public void setLicenseDate(String licenseDate) {
        this.licenseDate = licenseDate;
    }
}
