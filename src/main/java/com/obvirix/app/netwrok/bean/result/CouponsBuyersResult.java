/*
 * Holds the buyer coupon list reply: status and message feed the base class success check, and
 * list wraps the coupon page in a CouponsBuyersListObj.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

import com.obvirix.app.netwrok.bean.result.obj.CouponsBuyersListObj;

/**
 * 买家优惠券列表返回对象
 */
public class CouponsBuyersResult extends Result {

    private String status;

    private String message;

    private CouponsBuyersListObj list;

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
     * Null until set, because the field has no default value.
     */
    public CouponsBuyersListObj getList() {
        return list;
    }

    public void setList(CouponsBuyersListObj list) {
        this.list = list;
    }

    /**
     * Builds a debug string from all three fields. list prints through CouponsBuyersListObj's
     * toString, and null values print as null.
     */
    @Override
    public String toString() {
        return "CouponsBuyersResult{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", list=" + list +
                '}';
    }
}
