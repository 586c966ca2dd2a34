/*
 * Models the insurance order detail reply by pairing an Order with the BuyerOrderInsuranceObj
 * policy data. isSucceed passes status and message to the base class check. The order and
 * insurance fields have no defaults and stay null unless they are set. The nested Order implements
 * Serializable by itself, so it can be written out without this outer object.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

import com.obvirix.app.netwrok.bean.result.obj.BuyerOrderInsuranceObj;

import java.io.Serializable;

/**
 * 保险订单详情返回: 订单信息及投保信息
 */
public class BuyerOrderByInsuranceResult extends Result {

    private String status;
    private String message;
    /**
     * Null until a setter or the parser assigns it; nothing in this class fills it in.
     */
    private Order order;
    /**
     * Also null until assigned. Check it separately from order, because one can be present without
     * the other.
     */
    private BuyerOrderInsuranceObj insurance;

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

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public BuyerOrderInsuranceObj getInsurance() {
        return insurance;
    }

    public void setInsurance(BuyerOrderInsuranceObj insurance) {
        this.insurance = insurance;
    }

    /**
     * 保险订单
     */
    public static class Order implements Serializable {

        private String orderId;// 订单id
        private String orderNo;// 订单号
        /**
         * 1:完成 2:失败 3:未完成
         */
        private int orderStatus;
        /**
         * 是否可以重新支付
         */
        private boolean payAgain;
        private String payUrl;// 重新支付的页面地址
        /**
         * 下单时间, 格式 yyyy-MM-ddTHH:mm:ss
         */
        private String time;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        /**
         * Returns the raw code unchanged, including values outside 1 to 3. An unset field reads as
         * 0, which is none of the documented codes.
         */
        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        /**
         * Defaults to false when the reply leaves it unset. payUrl is only meaningful for a retry
         * when this is true.
         */
        public boolean isPayAgain() {
            return payAgain;
        }

        public void setPayAgain(boolean payAgain) {
            this.payAgain = payAgain;
        }

        /**
         * Null when absent; nothing here checks it against payAgain.
         */
        public String getPayUrl() {
            return payUrl;
        }

        public void setPayUrl(String payUrl) {
            this.payUrl = payUrl;
        }

        /**
         * Returns the raw text with the literal T between date and time. A parser expecting a
         * space there will reject it.
         */
        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
