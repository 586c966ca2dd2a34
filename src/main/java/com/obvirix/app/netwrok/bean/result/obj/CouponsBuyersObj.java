/*
 * One coupon with its value, rules, expiry and usage state, all kept as raw server values.
 * Splitting rules and formatting endTime are left to the caller.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;

/**
 * 一张买家优惠券
 */
public class CouponsBuyersObj implements Serializable {

    /**
     * A boxed Double, so it can be null, and unboxing it to double without a null check throws
     * NullPointerException.
     */
    private Double money;// 面额（元）

    /**
     * 使用规则，"T" 分隔各条
     */
    private String rules;

    /**
     * 有效期截止时间，形如 "2016-05-01T00:00:00"
     */
    private String endTime;

    /**
     * A plain int, so an unset value reads as 0, which is neither 1 nor 2 and so falls into the
     * last group of the codes.
     */
    private int status;// 1|已使用 2|未使用 其他|已过期

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "CouponsBuyersObj{" +
                "money=" + money +
                ", rules='" + rules + '\'' +
                ", endTime='" + endTime + '\'' +
                ", status=" + status +
                '}';
    }
}
