/*
 * Holds the test order reply with the same payment fields as RechargeResult: order number,
 * commodity name, amount as text and notify address, all read-only, plus status and message for
 * the base class check.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

/**
 * 测试下单返回结果
 */
public class TestGetOrderResult extends Result {

    private String status;

    private String message;

    private String orderNo;//订单号

    private String commodityName;//商品名称

    private String alipayMoney;//金额（元）

    private String notifyUrl;//支付结果通知地址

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
     * Text, not a number, so parse it before use; null when absent.
     */
    public String getAlipayMoney() {
        return alipayMoney;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }
}
