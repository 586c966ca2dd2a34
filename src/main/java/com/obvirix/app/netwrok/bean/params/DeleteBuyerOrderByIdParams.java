/*
 * Identifies one buyer order and its delete flag, with "order." as the service prefix set in both
 * constructors.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 删除单个订单请求参数
 */
public class DeleteBuyerOrderByIdParams extends Params {

    private String buyerId;//买家id
    /**
     * isDel is text, so the flag is the string "0" or "1", not a number.
     */
    private String isDel;//是否删除 0|是 1|否
    private String orderId;//订单id

    /**
     * This form leaves isDel null as well as both ids, so setters must supply each of them before
     * use.
     */
    public DeleteBuyerOrderByIdParams() {
        setServiceType("order.");
    }

    /**
     * Deletes the given order of the buyer, so isDel is set to "0".
     */
    public DeleteBuyerOrderByIdParams(String buyerId, String orderId) {
        setServiceType("order.");
        this.buyerId = buyerId;
        this.orderId = orderId;
        this.isDel = "0";
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        // Null fields print in quotes as 'null', which reads like a string value.
        return "DeleteBuyerOrderByIdParams{" +
                "buyerId='" + buyerId + '\'' +
                ", isDel='" + isDel + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
