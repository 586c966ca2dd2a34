/*
 * Requests a buyer's coupon list filtered by one status code, both fixed at construction under the
 * coupons service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 买家优惠券列表请求参数
 */
public class CouponsBuyersParams extends Params {

    private String userId;// 用户id
    private int status;// 1|已使用 2|未使用 3|已过期

    /**
     * The status is not checked against 1, 2 or 3; any int is stored and returned as given.
     */
    public CouponsBuyersParams(String userId, int status) {
        this.userId = userId;
        this.status = status;
        setServiceType("coupons.");
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Quotes userId but prints the numeric status bare.
     */
    @Override
    public String toString() {
        return "CouponsBuyersParams{" +
                "userId='" + userId + '\'' +
                ", status=" + status +
                '}';
    }
}
