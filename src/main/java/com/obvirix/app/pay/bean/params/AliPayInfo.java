/*
 * Plain holder for one payment request, keeping the order number, commodity name, notify address,
 * amount and pay type as strings. The setters named after the payment interface write into the
 * same fields: setOutTradeNo, setSubject and setTotalAmount overwrite orderNo, commodityName and
 * totalFee. Whichever setter runs last wins.
 */
package com.obvirix.app.pay.bean.params;

import java.io.Serializable;

/**
 * 微信支付参数。totalFee 以分为单位；outTradeNo/subject/totalAmount 是 orderNo/commodityName/totalFee 的别名。
 */
public class AliPayInfo implements Serializable {

    private String orderNo;//商户订单号

    private String commodityName;//商品名称

    private String notifyUrl;//服务器异步通知地址

    private String totalFee;//金额（分）

    private String payType;//支付方式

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

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * These are alias setters only and have no matching getters, so the values are read back
     * through getOrderNo, getCommodityName and getTotalFee.
     */
    public void setOutTradeNo(String outTradeNo) {
        this.orderNo = outTradeNo;
    }

    public void setSubject(String subject) {
        this.commodityName = subject;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalFee = totalAmount;
    }
}
