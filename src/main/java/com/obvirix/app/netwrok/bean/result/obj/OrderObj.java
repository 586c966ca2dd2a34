/*
 * Header of one car wash order: who bought it, which shop, how it stands and what it costs. Every
 * field has a plain getter and setter, and toString prints all twelve in declaration order.
 * orderStatus and payAgain are primitives, so unset values read as 0 and false.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;

/**
 * 洗车订单头信息
 */
public class OrderObj implements Serializable {

    private String id;// 订单id

    private String buyerId;// 买家id

    private String buyerPhone;// 买家手机

    private String shopId;// 商户id

    private String shopName;// 商户名称

    /**
     * Kept apart from mobile, so either phone number may be set or null on its own.
     */
    private String tel;// 商户电话

    private String mobile;// 商户手机

    /**
     * An unset value reads as 0, which is none of the listed codes.
     */
    private int orderStatus;// 1|已完成 2|失败 3|未完成

    /**
     * A primitive boolean, so an unset value reads as false.
     */
    private boolean payAgain;// 是否可以重新支付

    /**
     * Kept as text, so summing or comparing amounts needs parsing first.
     */
    private String totalMoney;// 订单金额

    private String orderNo;// 订单号

    /**
     * 下单时间，形如 "2016-05-01T10:20:30"
     */
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getBuyerPhone() {
        return buyerPhone;
    }

    public void setBuyerPhone(String buyerPhone) {
        this.buyerPhone = buyerPhone;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * The getter uses the is prefix, the JavaBeans form for booleans, so the property is still
     * exposed as payAgain.
     */
    public boolean isPayAgain() {
        return payAgain;
    }

    public void setPayAgain(boolean payAgain) {
        this.payAgain = payAgain;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Strings are wrapped in single quotes, while the int and boolean are not, e.g. orderStatus=3,
     * payAgain=true.
     */
    @Override
    public String toString() {
        return "OrderObj{" +
                "id='" + id + '\'' +
                ", buyerId='" + buyerId + '\'' +
                ", buyerPhone='" + buyerPhone + '\'' +
                ", shopId='" + shopId + '\'' +
                ", shopName='" + shopName + '\'' +
                ", tel='" + tel + '\'' +
                ", mobile='" + mobile + '\'' +
                ", orderStatus=" + orderStatus +
                ", payAgain=" + payAgain +
                ", totalMoney='" + totalMoney + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
