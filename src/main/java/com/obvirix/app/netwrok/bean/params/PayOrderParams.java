/*
 * Describes how one order is paid, possibly split over several methods, as two parallel lists of
 * type codes and ids under the order service type.
 */
package com.obvirix.app.netwrok.bean.params;

import java.util.ArrayList;

/**
 * 订单支付请求参数
 */
public class PayOrderParams extends Params {

    private String orderId;// 订单id
    /**
     * 支付方式编号：4 优惠券，1 余额，2 支付宝，7 微信，3 农行。与 payIds 一一对应。
     */
    private ArrayList<String> payTypes = new ArrayList<String>();
    /**
     * 优惠券为券号，其余为 "0"
     */
    private ArrayList<String> payIds = new ArrayList<String>();

    /**
     * The passed lists replace the empty defaults and are kept by reference, so later changes by
     * the caller show here; a null argument leaves that field null.
     */
    public PayOrderParams(String orderId, ArrayList<String> payTypes, ArrayList<String> payIds) {
        this.orderId = orderId;
        this.payTypes = payTypes;
        this.payIds = payIds;
        setServiceType("order.");
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Entries pair by index, so both lists must stay the same length: paying with a coupon then
     * balance gives payTypes [4, 1] and payIds [the coupon number, 0].
     */
    public ArrayList<String> getPayTypes() {
        return payTypes;
    }

    public void setPayTypes(ArrayList<String> payTypes) {
        this.payTypes = payTypes;
    }

    public ArrayList<String> getPayIds() {
        return payIds;
    }

    public void setPayIds(ArrayList<String> payIds) {
        this.payIds = payIds;
    }

    @Override
    public String toString() {
        return "PayOrderParams{" +
                "orderId='" + orderId + '\'' +
                ", payTypes=" + payTypes +
                ", payIds=" + payIds +
                '}';
    }
}
