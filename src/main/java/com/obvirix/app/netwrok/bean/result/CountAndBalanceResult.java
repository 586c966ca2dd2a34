/*
 * Carries the reply that prices an order and reports the account balance: order id, total, balance
 * and the coupons usable on it. isSucceed gives status and message to the base class check. All
 * money values are kept as strings, and every field has a setter that overwrites it without
 * checks.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

import com.obvirix.app.netwrok.bean.result.obj.CountAndBalanceObj;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算金额及账户余额返回对象，作为 Intent 附加数据在下单、收银台和选券页面之间传递
 */
public class CountAndBalanceResult extends Result {

    private String status;

    private String message;

    private String orderId;// 订单id

    /**
     * 订单总额，数字字符串
     */
    private String totalMoney;

    /**
     * 账户余额，可能为空
     */
    private String balance;

    /**
     * 本单可用的优惠券
     */
    private List<CountAndBalanceObj> coupons = new ArrayList<CountAndBalanceObj>();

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

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Returned as text, so callers parse it, for example into a BigDecimal, before any arithmetic.
     * A null or non-numeric value makes that parse fail.
     */
    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    /**
     * Check for null before parsing this or comparing it with the total.
     */
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * An empty list by default. setCoupons stores the caller's list object itself, so later
     * changes to that list show here too.
     */
    public List<CountAndBalanceObj> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CountAndBalanceObj> coupons) {
        this.coupons = coupons;
    }

    /**
     * Lists every field for logging; coupons prints through the list's own toString.
     */
    @Override
    public String toString() {
        return "CountAndBalanceResult{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", orderId='" + orderId + '\'' +
                ", totalMoney='" + totalMoney + '\'' +
                ", balance='" + balance + '\'' +
                ", coupons=" + coupons +
                '}';
    }
}
