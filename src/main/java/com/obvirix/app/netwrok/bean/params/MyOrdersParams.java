/*
 * Holds a buyer id, a page number and an order status filter for an order list request, with
 * "order." as the service prefix in both constructors.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 获取订单列表请求参数
 */
public class MyOrdersParams extends Params {
    private String buyerId;//买家id
    private int cpage;//当前页码
    private int orderStatus;//订单状态

    /**
     * Here cpage and orderStatus both start at 0, so a caller that sets only buyerId sends page 0
     * and status 0.
     */
    public MyOrdersParams() {
        setServiceType("order.");
    }

    public MyOrdersParams(String buyerId, int cpage, int orderStatus) {
        this.buyerId = buyerId;
        this.cpage = cpage;
        this.orderStatus = orderStatus;
        setServiceType("order.");
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public int getCpage() {
        return cpage;
    }

    public void setCpage(int cpage) {
        this.cpage = cpage;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    @Override
    public String toString() {
        // cpage and orderStatus are quoted even though they are ints, giving for example
        // cpage='2'.
        return "MyOrdersParams{" +
                "buyerId='" + buyerId + '\'' +
                ", cpage='" + cpage + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                '}';
    }
}
