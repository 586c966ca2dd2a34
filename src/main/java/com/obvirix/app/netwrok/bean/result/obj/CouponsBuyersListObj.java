/*
 * Wraps a buyer's coupons in a single data list with no paging fields. toString appends the list's
 * own string form, which prints each CouponsBuyersObj in turn.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 买家优惠券列表
 */
public class CouponsBuyersListObj implements Serializable {

    private List<CouponsBuyersObj> data = new ArrayList<CouponsBuyersObj>();

    public List<CouponsBuyersObj> getData() {
        return data;
    }

    public void setData(List<CouponsBuyersObj> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CouponsBuyersListObj{" +
                "data=" + data +
                '}';
    }
}
