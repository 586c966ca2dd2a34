/*
 * Holds an order reply made of couponsNumber and preferential strings, one OrderObj and its list
 * of OrderDetailObj lines, with success read from status alone.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

import com.obvirix.app.netwrok.bean.result.obj.OrderDetailObj;
import com.obvirix.app.netwrok.bean.result.obj.OrderObj;

import java.util.ArrayList;
import java.util.List;

public class BuyerOrderInfoByWashResult extends Result {

    private String couponsNumber;

    private String status;
    
    private String message;

    private String preferential;

    private OrderObj Order;

    /**
     * Starts as an empty list, so getOrderDetail returns null only after setOrderDetail is given
     * null; the getter hands back this same list, so a caller's changes show here.
     */
    private List<OrderDetailObj> OrderDetail = new ArrayList<>();

    @Override
    public boolean isSucceed(Context context) {
        // True only when status is exactly "1", via Result's shared check; message is not used for
        // the outcome.
        return isSucceed(context, status, message);
    }

    public String getCouponsNumber() {
        return couponsNumber;
    }

    public void setCouponsNumber(String couponsNumber) {
        this.couponsNumber = couponsNumber;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public OrderObj getOrder() {
        return Order;
    }

    public void setOrder(OrderObj order) {
        // The field name differs from the parameter only by case, so this assigns the field
        // without this.; renaming the field to lowercase would make the line assign the parameter
        // to itself.
        Order = order;
    }

    public List<OrderDetailObj> getOrderDetail() {
        return OrderDetail;
    }

    public void setOrderDetail(List<OrderDetailObj> orderDetail) {
        OrderDetail = orderDetail;
    }

    public String getPreferential() {
        return preferential;
    }

    public void setPreferential(String preferential) {
        this.preferential = preferential;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "BuyerOrderInfoByWashResult{" +
                "couponsNumber='" + couponsNumber + '\'' +
                ", status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", preferential='" + preferential + '\'' +
                ", Order=" + Order +
                ", OrderDetail=" + OrderDetail +
                '}';
    }
}
