/*
 * Holds the wallet top-up order reply: the order number, commodity name, amount and notify address
 * that a payment step needs, with success decided by the base class from status and message.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

/**
 * 钱包充值下单返回对象
 */
public class RechargeResult extends Result {

    private String status;

    private String message;

    /**
     * 订单号
     */
    private String orderNo;

    /**
     * 商品名称
     */
    private String commodityName;

    /**
     * 支付金额（元）
     */
    private String alipayMoney;

    /**
     * 支付结果通知地址（农业银行为支付页面地址）
     */
    private String notifyUrl;

    @Override
    public boolean isSucceed(Context context) {
        return isSucceed(context, status, message);
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCommodityName() {
        return commodityName;
    }

    /**
     * The amount comes back as text here, so convert it before any sums. It is null when absent.
     */
    public String getAlipayMoney() {
        return alipayMoney;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }
}
