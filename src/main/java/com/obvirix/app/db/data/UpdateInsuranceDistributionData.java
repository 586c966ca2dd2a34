package com.obvirix.app.db.data;

import org.litepal.crud.DataSupport;

/**
 * 被保人及保单配送信息(本地保存, 只保留一条)
 */
public class UpdateInsuranceDistributionData extends DataSupport {

    /**
     * 被保人姓名
     */
    private String name;
    /**
     * 手机号
     */
    private String phone;
    /**
     * 身份证号码
     */
    private String idCard;
    /**
     * 电子邮箱
     */
    private String email;
    /**
     * 详细地址(列名按此拼写)
     */
    private String adress;
    /**
     * 配送省
     */
    private String province;
    /**
     * 配送市
     */
    private String city;
    /**
     * 1:网上投保 2:配送保险
     */
    private int payType;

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

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
