/*
 * Asks to pay again for an existing order on behalf of a buyer, both ids given at construction
 * under the order service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 重新支付请求参数
 */
public class PayAgainParams extends Params {

    private String orderId;// 订单id
    private String buyerId;// 买家id

    /**
     * Neither id is checked; null or empty values are stored as given.
     */
    public PayAgainParams(String orderId, String buyerId) {
        this.orderId = orderId;
        this.buyerId = buyerId;
        setServiceType("order.");
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    /**
     * Quotes both ids for log output.
     */
    @Override
    public String toString() {
        return "PayAgainParams{" +
                "orderId='" + orderId + '\'' +
                ", buyerId='" + buyerId + '\'' +
                '}';
    }
}
