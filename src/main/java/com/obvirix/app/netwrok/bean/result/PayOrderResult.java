/*
 * Holds the reply to paying an order, with what a third-party payment step needs: notify address,
 * commodity name, order number and amount. isSucceed passes status and message to the base class.
 * Unlike RechargeResult, the amount here is a double rather than text.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

/**
 * 订单支付返回对象。thirdParty 为 2 时余下金额需第三方支付，其他值表示已付清。
 */
public class PayOrderResult extends Result {

    private String status;

    private String message;

    private int thirdParty;// 2|需第三方支付

    private String notifyUrl;// 第三方支付通知地址（农行为支付页面）

    private String commodityName;// 商品名称

    private String orderNo;// 订单号

    private double alipayMoney;// 第三方支付金额（元）

    @Override
    public boolean isSucceed(Context context) {
        return isSucceed(context, status, message);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns 0 when the reply left the field unset, because an int defaults to 0.
     */
    public int getThirdParty() {
        return thirdParty;
    }

    public void setThirdParty(int thirdParty) {
        this.thirdParty = thirdParty;
    }

    /**
     * Null when absent; nothing here ties it to the value of thirdParty.
     */
    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Returned as a double, so amounts such as 0.1 have no exact binary value. Format it, or
     * convert it to BigDecimal, before display or sums.
     */
    public double getAlipayMoney() {
        return alipayMoney;
    }

    public void setAlipayMoney(double alipayMoney) {
        this.alipayMoney = alipayMoney;
    }

    /**
     * Prints all seven fields for logging, including the notify address.
     */
    @Override
    public String toString() {
        return "PayOrderResult{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", thirdParty=" + thirdParty +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", commodityName='" + commodityName + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", alipayMoney=" + alipayMoney +
                '}';
    }
}
