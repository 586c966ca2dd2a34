/*
 * Carries a buyer, a buyer type flag, a shop and two lists of item numbers and order detail ids
 * for an amount and discount calculation, with "order." as the service prefix. The constructor and
 * the list setters store the caller's ArrayList references as they are, so later changes to those
 * lists by the caller show up in this object. toString prints the lists in ArrayList form, such as
 * orderDetailNo=[A1, A2].
 */
package com.obvirix.app.netwrok.bean.params;

import java.util.ArrayList;

/**
 * 计算金额及商家优惠信息参数
 */
public class CountAndBalanceParams extends Params {

    private String buyerId;// 买家id
    private int type;// 0|非平台买家, 1|平台买家
    private String shopId;// 商家id
    /**
     * The constructor replaces this empty list with its argument, so a null argument leaves the
     * field null.
     */
    private ArrayList<String> orderDetailNo = new ArrayList<String>();// 商品编号
    private ArrayList<String> orderDetailId = new ArrayList<String>();// 订单明细Id

    public CountAndBalanceParams(String buyerId, int type, String shopId,
                                 ArrayList<String> orderDetailNo, ArrayList<String> orderDetailId) {
        this.buyerId = buyerId;
        this.type = type;
        this.shopId = shopId;
        this.orderDetailNo = orderDetailNo;
        this.orderDetailId = orderDetailId;
        setServiceType("order.");
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public ArrayList<String> getOrderDetailNo() {
        return orderDetailNo;
    }

    public void setOrderDetailNo(ArrayList<String> orderDetailNo) {
        this.orderDetailNo = orderDetailNo;
    }

    public ArrayList<String> getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(ArrayList<String> orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    @Override
    public String toString() {
        return "CountAndBalanceParams{" + "buyerId='" + buyerId + '\''
                + ", type=" + type + ", shopId='" + shopId + '\''
                + ", orderDetailNo=" + orderDetailNo + ", orderDetailId="
                + orderDetailId + '}';
    }
}
