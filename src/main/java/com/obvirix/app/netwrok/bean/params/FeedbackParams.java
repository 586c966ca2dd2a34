/*
 * Gathers one feedback entry with the buyer id, a vehicle field, a contact phone and the message
 * text, all set through setters under the feedback service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 意见反馈请求参数
 */
public class FeedbackParams extends Params {

    private String buyerId;//买家id

    private String carBrand;//车牌号

    private String phone;//联系电话

    private String content;//反馈内容

    /**
     * No field is checked or defaulted here; each stays null until set.
     */
    public FeedbackParams() {
        setServiceType("feedback.");
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
