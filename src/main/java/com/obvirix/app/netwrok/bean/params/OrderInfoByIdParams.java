/*
 * Asks for one order's details by its id, given at construction under the order service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 按id查询订单详情请求参数
 */
public class OrderInfoByIdParams extends Params {

    private String orderId;// 订单id

    public OrderInfoByIdParams(String orderId) {
        this.orderId = orderId;
        setServiceType("order.");
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Quotes the order id for log output.
     */
    @Override
    public String toString() {
        return "OrderInfoByIdParams{" +
                "orderId='" + orderId + '\'' +
                '}';
    }
}
