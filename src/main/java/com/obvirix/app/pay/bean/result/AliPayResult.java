/*
 * Plain serializable record of a finished payment: the order's number, commodity name, amount and
 * notify address, plus a success flag. Each field is set separately and nothing ties them
 * together. A new instance therefore has null strings and success false until the setters run.
 */
package com.obvirix.app.pay.bean.result;

import java.io.Serializable;

/**
 * 支付宝支付结果：所付订单的信息加上是否支付成功
 */
public class AliPayResult implements Serializable {

    private String orderNo;

    private String commodityName;

    private String money;

    private String notifyUrl;

    private boolean success;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
